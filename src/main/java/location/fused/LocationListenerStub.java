/*
 * Receives callbacks through its zzy overrides and hands them to the listener held by the shared
 * registration: zzd delivers a Location, and zze sends a removal notice that marks the
 * registration removed. The holder is looked up on each call, so a swap made by withListener
 * applies to later callbacks, and release clears the holder that is current.
 */
package location.fused;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.zzy;

final class LocationListenerStub extends zzy {
    private final ListenerRegistry<LocationListener> registration;

    LocationListenerStub(ListenerRegistry<LocationListener> registration) {
        this.registration = registration;
    }

    @Override 
    public final void zzd(Location location) {
        this.registration.getListenerHolder().notifyListener(new LocationChangedNotifier(this, location));
    }

    final LocationListenerStub withListener(ListenerHolder<LocationListener> listenerHolder) {
        this.registration.setListenerHolder(listenerHolder);
        return this;
    }

    final void release() {
        this.registration.getListenerHolder().clear();
    }

    @Override 
    public final void zze() {
        this.registration.getListenerHolder().notifyListener(new ListenerRemovalNotifier(this));
    }

    static ListenerRegistry<LocationListener> getRegistration(LocationListenerStub stub) {
        return stub.registration;
    }
}
