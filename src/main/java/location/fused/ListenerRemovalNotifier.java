/*
 * Notifier used when a listener registration ends: delivering it marks the owning stub's
 * registration removed, and a failed delivery does nothing.
 */
package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

final class ListenerRemovalNotifier implements ListenerHolder.Notifier<LocationListener> {
    final LocationListenerStub owner;

    ListenerRemovalNotifier(LocationListenerStub stub) {
        this.owner = stub;
    }

    @Override 
    public final void notifyListener(LocationListener listener) {
        // The listener argument is ignored; only the owner's registration changes.
        LocationListenerStub.getRegistration(this.owner).markRemoved();
    }

    @Override 
    public final void onNotifyListenerFailed() {
    }
}
