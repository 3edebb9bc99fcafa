/*
 * Receives callbacks through its zzv overrides and hands each to the listener held by the shared
 * registration: zzd wraps a LocationResult, zze wraps a LocationAvailability, and zzf sends a
 * removal notice that marks the registration removed. The holder is fetched from the registration
 * on every call, so a holder swapped in by withListener applies from the next callback on, and
 * release clears whichever holder is current at that moment.
 */
package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.zzv;

final class LocationCallbackStub extends zzv {
    private final ListenerRegistry<LocationCallback> registration;

    LocationCallbackStub(ListenerRegistry<LocationCallback> registration) {
        this.registration = registration;
    }

    @Override 
    public final void zzd(LocationResult locationResult) {
        this.registration.getListenerHolder().notifyListener(new LocationResultNotifier(this, locationResult));
    }

    /**
     * Returns this so the holder swap can be chained at the call site.
     */
    final LocationCallbackStub withListener(ListenerHolder<LocationCallback> listenerHolder) {
        this.registration.setListenerHolder(listenerHolder);
        return this;
    }

    @Override 
    public final void zze(LocationAvailability locationAvailability) {
        this.registration.getListenerHolder().notifyListener(new LocationAvailabilityNotifier(this, locationAvailability));
    }

    @Override 
    public final void zzf() {
        this.registration.getListenerHolder().notifyListener(new CallbackRemovalNotifier(this));
    }

    final void release() {
        this.registration.getListenerHolder().clear();
    }

    /**
     * Static accessor that CallbackRemovalNotifier uses to reach the private registration.
     */
    static ListenerRegistry<LocationCallback> getRegistration(LocationCallbackStub stub) {
        return stub.registration;
    }
}
