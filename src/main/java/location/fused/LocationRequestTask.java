package location.fused;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Forwards a location-update request for one registration to the client. The receiver must be a
 * FusedLocationClient and the source a TaskCompletionSource, or the casts throw.
 */
public final class LocationRequestTask implements com.google.android.gms.common.api.internal.q_2 {
    public final ListenerRegistration holder;
    public final LocationRequest request;

    public LocationRequestTask(ListenerRegistration holder, LocationRequest request) {
        this.holder = holder;
        this.request = request;
    }

    @Override 
    public final void b(Object receiver, Object source) {
        ListenerRegistration holder = this.holder;
        LocationRequest request = this.request;
        FusedLocationClient client = (FusedLocationClient) receiver;
        TaskCompletionSource completion = (TaskCompletionSource) source;
        com.google.android.gms.common.api.a_2 tag = FusedLocationApi.API;
        client.requestLocationUpdates(holder, request, completion);
    }
}
