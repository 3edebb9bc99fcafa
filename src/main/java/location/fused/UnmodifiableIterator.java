/*
 * Base for iterators that only read: remove always throws UnsupportedOperationException, and
 * because it is final subclasses cannot re-enable it.
 */
package location.fused;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator {
    protected UnmodifiableIterator() {
    }

    @Override // java.util.Iterator
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
