package location.fused;

import android.app.PendingIntent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Asks the client to stop updates delivered through this PendingIntent. The outcome is reported
 * through the TaskCompletionSource passed as source.
 */
public final class RemoveIntentUpdatesTask implements com.google.android.gms.common.api.internal.q_2 {
    public final PendingIntent pendingIntent;

    public RemoveIntentUpdatesTask(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override 
    public final void b(Object receiver, Object source) {
        PendingIntent pendingIntent = this.pendingIntent;
        FusedLocationClient client = (FusedLocationClient) receiver;
        TaskCompletionSource completion = (TaskCompletionSource) source;
        com.google.android.gms.common.api.a_2 tag = FusedLocationApi.API;
        client.removeLocationUpdates(pendingIntent, completion, null);
    }
}
