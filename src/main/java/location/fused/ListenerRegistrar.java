package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Registers a listener key on the client. flag carries the registration's active state.
 */
interface ListenerRegistrar {
    void register(FusedLocationClient client, ListenerHolder.ListenerKey<?> listener, boolean flag, TaskCompletionSource<Boolean> completion);
}
