package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Tracks one registration's current holder and active flag. Access to both is synchronized on
 * this.
 */
final class ListenerRegistration<L> implements RemoteCall<FusedLocationClient, TaskCompletionSource<Boolean>>, ListenerRegistry<L> {
    private final ListenerRegistrar listenerRemover;
    private boolean active;
    private ListenerHolder<L> listenerHolder;
    final FusedLocationApi api;

    ListenerRegistration(FusedLocationApi api, ListenerHolder<L> holder, ListenerRegistrar listenerRemover) {
        this.api = api;
        this.active = true;
        this.listenerHolder = holder;
        this.listenerRemover = listenerRemover;
    }

    @Override 
    public final synchronized void setListenerHolder(ListenerHolder<L> holder) {
        if (this.listenerHolder != holder) {
            this.listenerHolder.clear();
            this.listenerHolder = holder;
        }
    }

    @Override
    public final void accept(FusedLocationClient client, TaskCompletionSource<Boolean> completion) {
        ListenerHolder.ListenerKey<L> listenerKey;
        boolean active;
        // The key and active flag are read together under the lock, and removal runs outside it.
        synchronized (this) {
            listenerKey = this.listenerHolder.getListenerKey();
            active = this.active;
            this.listenerHolder.clear();
        }
        // A null key means there is nothing to remove, so the task completes with false.
        if (listenerKey == null) {
            completion.setResult(Boolean.FALSE);
        } else {
            this.listenerRemover.remove(client, listenerKey, active, completion);
        }
    }

    @Override 
    public final synchronized ListenerHolder<L> getListenerHolder() {
        return this.listenerHolder;
    }

    @Override 
    public final void markRemoved() {
        ListenerHolder.ListenerKey<L> listenerKey;
        synchronized (this) {
            // active is cleared before unregistering, so a later accept() removes with active false.
            this.active = false;
            listenerKey = this.listenerHolder.getListenerKey();
        }
        if (listenerKey != null) {
            this.api.unregisterListener(listenerKey, 2441);
        }
    }
}
