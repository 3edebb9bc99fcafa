package location.fused;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

/**
 * Delivers one Location to a listener of type LocationListener. The stub argument is not stored.
 */
final class LocationChangedNotifier implements ListenerHolder.Notifier<LocationListener> {
    LocationChangedNotifier(LocationListenerStub stub, Location location) {
        this.location = location;
    }

    final Location location;

    @Override 
    public final void notifyListener(LocationListener listener) {
        listener.onLocationChanged(location);
    }

    @Override 
    public final void onNotifyListenerFailed() {
    }
}
