package location.fused;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Delivers one LocationResult to a listener of type LocationCallback. The stub argument is not kept.
 */
final class LocationResultNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
    LocationResultNotifier(LocationCallbackStub stub, LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    final LocationResult locationResult;

    @Override 
    public final void a(Object listener) {
        LocationCallback call = (LocationCallback) listener;
        call.onLocationResult(locationResult);
    }

    @Override 
    public final void b() {
    }
}
