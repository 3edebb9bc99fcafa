package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Removes the registration under a listener key from the client. active carries the registration's
 * active state.
 */
interface ListenerRegistrar {
    void remove(FusedLocationClient client, ListenerHolder.ListenerKey<?> listenerKey, boolean active, TaskCompletionSource<Boolean> completion);
}
