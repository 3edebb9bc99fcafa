package location.fused;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Tracks one registration's current holder and active flag. Access to both is synchronized on
 * this.
 */
final class ListenerRegistration implements RemoteCall<FusedLocationClient, TaskCompletionSource<Boolean>>, ListenerRegistry {
    private final ListenerRegistrar listenerFactory;
    private boolean active;
    private com.google.android.gms.common.api.internal.k_2 listenerHolder;
    final FusedLocationApi api;

    ListenerRegistration(FusedLocationApi api, com.google.android.gms.common.api.internal.k_2 holder, ListenerRegistrar listenerFactory) {
        this.api = api;
        this.active = true;
        this.listenerHolder = holder;
        this.listenerFactory = listenerFactory;
    }

    @Override 
    public final synchronized void setListenerHolder(com.google.android.gms.common.api.internal.k_2 holder) {
        com.google.android.gms.common.api.internal.k_2 listenerHolder = this.listenerHolder;
        if (listenerHolder != holder) {
            listenerHolder.a();
            this.listenerHolder = holder;
        }
    }

    @Override
    public final void accept(FusedLocationClient client, TaskCompletionSource<Boolean> completion) {
        com.google.android.gms.common.api.internal.k_2.a_2 listenerKey;
        boolean active;
        // The key and active flag are read together under the lock, and registration runs outside
        // it.
        synchronized (this) {
            listenerKey = this.listenerHolder.b();
            active = this.active;
            this.listenerHolder.a();
        }
        // A null key means there is nothing to register, so the task completes with false.
        if (listenerKey == null) {
            completion.setResult(Boolean.FALSE);
        } else {
            this.listenerFactory.register(client, listenerKey, active, completion);
        }
    }

    @Override 
    public final synchronized com.google.android.gms.common.api.internal.k_2 getListenerHolder() {
        return this.listenerHolder;
    }

    @Override 
    public final void markRemoved() {
        com.google.android.gms.common.api.internal.k_2.a_2 listenerKey;
        synchronized (this) {
            // active is cleared before unregistering, so a later accept() registers with active false.
            this.active = false;
            listenerKey = this.listenerHolder.b();
        }
        if (listenerKey != null) {
            this.api.unregisterListener(listenerKey, 2441);
        }
    }
}
