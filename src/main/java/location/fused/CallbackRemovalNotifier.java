package location.fused;

import com.google.android.gms.location.LocationCallback;

/**
 * On callback removal, marks the owner's registration removed. The listener itself is not called.
 */
final class CallbackRemovalNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
    final LocationCallbackStub owner;

    CallbackRemovalNotifier(LocationCallbackStub stub) {
        this.owner = stub;
    }

    @Override 
    public final void a(Object listener) {
        LocationCallback call = (LocationCallback) listener;
        LocationCallbackStub.getHolder(this.owner).markRemoved();
    }

    @Override 
    public final void b() {
    }
}
