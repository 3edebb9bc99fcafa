package location.fused;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.e_2;

/**
 * Delivers one LocationResult to a listener of type e_2. The stub argument is not kept.
 */
final class LocationResultNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
    LocationResultNotifier(LocationCallbackStub stub, LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    final LocationResult locationResult;

    @Override 
    public final void a(Object listener) {
        e_2 call = (e_2) listener;
        call.b(locationResult);
    }

    @Override 
    public final void b() {
    }
}
