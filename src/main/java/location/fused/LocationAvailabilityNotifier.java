package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;

/**
 * Delivers one LocationAvailability change to a listener of type LocationCallback. The stub argument is
 * accepted but not stored.
 */
final class LocationAvailabilityNotifier implements ListenerHolder.Notifier<LocationCallback> {
    LocationAvailabilityNotifier(LocationCallbackStub stub, LocationAvailability locationAvailability) {
        this.locationAvailability = locationAvailability;
    }

    final LocationAvailability locationAvailability;

    @Override 
    public final void notifyListener(LocationCallback listener) {
        listener.onLocationAvailability(locationAvailability);
    }

    @Override 
    public final void onNotifyListenerFailed() {
    }
}
