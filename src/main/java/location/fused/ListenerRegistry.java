package location.fused;

/**
 * Owns the current listener holder for one registration, which markRemoved ends.
 */
public interface ListenerRegistry {
    void markRemoved();
    void setListenerHolder(com.google.android.gms.common.api.internal.k_2 holder);

    com.google.android.gms.common.api.internal.k_2 getListenerHolder();
}
