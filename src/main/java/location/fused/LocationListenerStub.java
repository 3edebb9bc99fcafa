package location.fused;

import android.location.Location;

/**
 * Forwards location and removal events through the registration's current holder, looked up at
 * call time, so withListener swaps take effect at once.
 */
final class LocationListenerStub extends com.google.android.gms.location.z_2 {
    private final ListenerRegistry holder;

    LocationListenerStub(ListenerRegistry holder) {
        this.holder = holder;
    }

    @Override 
    public final void f0(Location location) {
        this.holder.getListenerHolder().c(new LocationChangedNotifier(this, location));
    }

    final LocationListenerStub withListener(com.google.android.gms.common.api.internal.k_2 listenerHolder) {
        this.holder.setListenerHolder(listenerHolder);
        return this;
    }

    final void release() {
        this.holder.getListenerHolder().a();
    }

    @Override 
    public final void zze() {
        this.holder.getListenerHolder().c(new ListenerRemovalNotifier(this));
    }

    static ListenerRegistry getHolder(LocationListenerStub stub) {
        return stub.holder;
    }
}
