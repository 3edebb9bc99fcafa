/*
 * When the call runs, accept passes the stored registration, the request and completion to
 * FusedLocationClient.requestLocationUpdates, which is responsible for finishing the task.
 */
package location.fused;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Forwards a location-update request for one registration to the client.
 */
public final class LocationRequestTask implements RemoteCall<FusedLocationClient, TaskCompletionSource<Void>> {
    /**
     * The same registration object given to the client for this request.
     */
    public final ListenerRegistration<LocationCallback> registration;
    public final LocationRequest request;

    public LocationRequestTask(ListenerRegistration<LocationCallback> registration, LocationRequest request) {
        this.registration = registration;
        this.request = request;
    }

    @Override 
    public final void accept(FusedLocationClient client, TaskCompletionSource<Void> completion) {
        client.requestLocationUpdates(this.registration, this.request, completion);
    }
}
