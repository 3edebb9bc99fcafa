package location.fused;

import android.app.PendingIntent;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Asks the client to stop updates delivered through this PendingIntent. The outcome is reported
 * through the TaskCompletionSource passed as completion.
 */
public final class RemoveIntentUpdatesTask implements RemoteCall<FusedLocationClient, TaskCompletionSource<Boolean>> {
    public final PendingIntent pendingIntent;

    public RemoveIntentUpdatesTask(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override 
    public final void accept(FusedLocationClient client, TaskCompletionSource<Boolean> completion) {
        client.removeLocationUpdates(this.pendingIntent, completion, null);
    }
}
