package location.fused;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Forwards a location-update request for one registration to the client.
 */
public final class LocationRequestTask implements RemoteCall<FusedLocationClient, TaskCompletionSource<Void>> {
    public final ListenerRegistration<LocationCallback> holder;
    public final LocationRequest request;

    public LocationRequestTask(ListenerRegistration<LocationCallback> holder, LocationRequest request) {
        this.holder = holder;
        this.request = request;
    }

    @Override 
    public final void accept(FusedLocationClient client, TaskCompletionSource<Void> completion) {
        client.requestLocationUpdates(this.holder, this.request, completion);
    }
}
