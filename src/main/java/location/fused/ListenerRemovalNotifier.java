package location.fused;

/**
 * On listener removal, marks the owner's registration removed. The listener itself is not invoked.
 */
final class ListenerRemovalNotifier implements com.google.android.gms.common.api.internal.k_2.b_2 {
    final LocationListenerStub owner;

    ListenerRemovalNotifier(LocationListenerStub stub) {
        this.owner = stub;
    }

    @Override 
    public final void a(Object listener) {
        com.google.android.gms.location.LocationListener call = (com.google.android.gms.location.LocationListener) listener;
        LocationListenerStub.getHolder(this.owner).markRemoved();
    }

    @Override 
    public final void b() {
    }
}
