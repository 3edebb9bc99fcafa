package location.fused;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Asks the client to remove the given callback registration. Completion is reported through the
 * TaskCompletionSource passed as source.
 */
public final class RemoveCallbackTask implements com.google.android.gms.common.api.internal.q_2 {
    public final com.google.android.gms.location.d_2 callback;

    public RemoveCallbackTask(com.google.android.gms.location.d_2 callback) {
        this.callback = callback;
    }

    @Override 
    public final void b(Object receiver, Object source) {
        com.google.android.gms.location.d_2 callback = this.callback;
        FusedLocationClient client = (FusedLocationClient) receiver;
        TaskCompletionSource completion = (TaskCompletionSource) source;
        com.google.android.gms.common.api.a_2 tag = FusedLocationApi.API;
        client.removeCallback(callback, completion);
    }
}
