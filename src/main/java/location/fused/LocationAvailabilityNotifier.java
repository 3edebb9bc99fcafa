package location.fused;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;

/**
 * Delivers one LocationAvailability change to a listener of type LocationCallback. The stub argument is
 * accepted but not stored.
 */
final class LocationAvailabilityNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
    LocationAvailabilityNotifier(LocationCallbackStub stub, LocationAvailability locationAvailability) {
        this.locationAvailability = locationAvailability;
    }

    final LocationAvailability locationAvailability;

    @Override 
    public final void a(Object listener) {
        LocationCallback call = (LocationCallback) listener;
        call.onLocationAvailability(locationAvailability);
    }

    @Override 
    public final void b() {
    }
}
