package location.fused;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Requests a single current location and passes the cancellation token on to the client. The
 * result lands in the TaskCompletionSource passed as source.
 */
public final class CurrentLocationTask implements com.google.android.gms.common.api.internal.q_2 {
    public final com.google.android.gms.location.CurrentLocationRequest request;
    public final CancellationToken cancellationToken;

    public CurrentLocationTask(com.google.android.gms.location.CurrentLocationRequest request, CancellationToken cancellationToken) {
        this.request = request;
        this.cancellationToken = cancellationToken;
    }

    @Override 
    public final void b(Object receiver, Object source) {
        com.google.android.gms.location.CurrentLocationRequest request = this.request;
        CancellationToken cancellationToken = this.cancellationToken;
        FusedLocationClient client = (FusedLocationClient) receiver;
        TaskCompletionSource completion = (TaskCompletionSource) source;
        com.google.android.gms.common.api.a_2 tag = FusedLocationApi.API;
        client.getCurrentLocation(request, cancellationToken, completion);
    }
}
