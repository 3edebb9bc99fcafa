/*
 * Extends the read-only iterator to list iterators: add and set always throw
 * UnsupportedOperationException and are final, so subclasses implement only the navigation methods
 * such as next, previous and the index methods.
 */
package location.fused;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends UnmodifiableIterator implements ListIterator {
    protected UnmodifiableListIterator() {
    }

    @Override // java.util.ListIterator
    @Deprecated
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    @Deprecated
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
