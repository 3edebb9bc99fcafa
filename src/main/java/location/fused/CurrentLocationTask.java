package location.fused;

import android.location.Location;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Requests a single current location and passes the cancellation token on to the client. The
 * result lands in the TaskCompletionSource passed as completion.
 */
public final class CurrentLocationTask implements RemoteCall<FusedLocationClient, TaskCompletionSource<Location>> {
    public final com.google.android.gms.location.CurrentLocationRequest request;
    public final CancellationToken cancellationToken;

    public CurrentLocationTask(com.google.android.gms.location.CurrentLocationRequest request, CancellationToken cancellationToken) {
        this.request = request;
        this.cancellationToken = cancellationToken;
    }

    @Override 
    public final void accept(FusedLocationClient client, TaskCompletionSource<Location> completion) {
        client.getCurrentLocation(this.request, this.cancellationToken, completion);
    }
}
