package location.fused;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.zzw;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Asks the client to remove the given callback registration. Completion is reported through the
 * TaskCompletionSource passed as completion.
 */
public final class RemoveCallbackTask implements RemoteCall<FusedLocationClient, TaskCompletionSource<Boolean>> {
    public final zzw callback;

    public RemoveCallbackTask(zzw callback) {
        this.callback = callback;
    }

    @Override 
    public final void accept(FusedLocationClient client, TaskCompletionSource<Boolean> completion) {
        client.removeCallback(this.callback, completion);
    }
}
