package location.fused;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Registers a listener key on the client. flag carries the registration's active state.
 */
interface ListenerRegistrar {
    void register(FusedLocationClient client, com.google.android.gms.common.api.internal.k_2.a_2 listener, boolean flag, TaskCompletionSource<Boolean> completion);
}
