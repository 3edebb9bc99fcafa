package location.fused;

import android.location.Location;

/**
 * Delivers one Location to a listener of type LocationListener. The stub argument is not stored.
 */
final class LocationChangedNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
    LocationChangedNotifier(LocationListenerStub stub, Location location) {
        this.location = location;
    }

    final Location location;

    @Override 
    public final void a(Object listener) {
        com.google.android.gms.location.LocationListener call = (com.google.android.gms.location.LocationListener) listener;
        call.onLocationChanged(location);
    }

    @Override 
    public final void b() {
    }
}
