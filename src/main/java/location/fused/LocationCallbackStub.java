package location.fused;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Routes each event through the registration's current holder, read at call time, so a holder
 * swapped by withListener gets later events.
 */
final class LocationCallbackStub extends com.google.android.gms.location.w_2 {
    private final ListenerRegistry holder;

    LocationCallbackStub(ListenerRegistry holder) {
        this.holder = holder;
    }

    @Override 
    public final void F1(LocationResult locationResult) {
        this.holder.getListenerHolder().c(new LocationResultNotifier(this, locationResult));
    }

    final LocationCallbackStub withListener(com.google.android.gms.common.api.internal.k_2 listenerHolder) {
        this.holder.setListenerHolder(listenerHolder);
        return this;
    }

    @Override 
    public final void h2(LocationAvailability locationAvailability) {
        this.holder.getListenerHolder().c(new LocationAvailabilityNotifier(this, locationAvailability));
    }

    @Override 
    public final void zzf() {
        this.holder.getListenerHolder().c(new CallbackRemovalNotifier(this));
    }

    /**
     * Acts on whichever holder is current now, not the one first registered.
     */
    final void release() {
        this.holder.getListenerHolder().a();
    }

    static ListenerRegistry getHolder(LocationCallbackStub stub) {
        return stub.holder;
    }
}
