package location.fused;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.e_2;

/**
 * Delivers one LocationAvailability change to a listener of type e_2. The stub argument is
 * accepted but not stored.
 */
final class LocationAvailabilityNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
    LocationAvailabilityNotifier(LocationCallbackStub stub, LocationAvailability locationAvailability) {
        this.locationAvailability = locationAvailability;
    }

    final LocationAvailability locationAvailability;

    @Override 
    public final void a(Object listener) {
        e_2 call = (e_2) listener;
        call.a(locationAvailability);
    }

    @Override 
    public final void b() {
    }
}
