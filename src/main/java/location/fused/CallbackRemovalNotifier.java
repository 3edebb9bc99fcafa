/*
 * Notifier used when a callback registration ends: delivering it marks the owning stub's
 * registration removed, and a failed delivery does nothing.
 */
package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

final class CallbackRemovalNotifier implements ListenerHolder.Notifier<LocationCallback> {
    final LocationCallbackStub owner;

    CallbackRemovalNotifier(LocationCallbackStub stub) {
        this.owner = stub;
    }

    @Override 
    public final void notifyListener(LocationCallback listener) {
        // The listener argument is ignored; only the owner's registration changes.
        LocationCallbackStub.getRegistration(this.owner).markRemoved();
    }

    @Override 
    public final void onNotifyListenerFailed() {
    }
}
