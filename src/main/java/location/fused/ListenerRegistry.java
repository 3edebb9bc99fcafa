/*
 * Lets a stub read or swap its ListenerHolder and record that the registration was removed.
 */
package location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;

public interface ListenerRegistry<L> {
    void markRemoved();
    void setListenerHolder(ListenerHolder<L> holder);

    ListenerHolder<L> getListenerHolder();
}
