package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Delivers one LocationResult to a listener of type LocationCallback. The stub argument is not kept.
 */
final class LocationResultNotifier implements ListenerHolder.Notifier<LocationCallback> {
    LocationResultNotifier(LocationCallbackStub stub, LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    final LocationResult locationResult;

    @Override 
    public final void notifyListener(LocationCallback listener) {
        listener.onLocationResult(locationResult);
    }

    @Override 
    public final void onNotifyListenerFailed() {
    }
}
