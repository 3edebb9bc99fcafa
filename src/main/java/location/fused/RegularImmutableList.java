/*
 * Array-backed list whose items are the first length slots of elements; any slots beyond length
 * are ignored. EMPTY is one shared instance of length zero.
 */
package location.fused;

import java.util.Objects;

final class RegularImmutableList extends ImmutableList {
    final transient Object[] elements;
    private final transient int length;
    static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);

    RegularImmutableList(Object[] elements, int length) {
        this.elements = elements;
        this.length = length;
    }

    @Override 
    public final Object get(int index) {
        // Throws IndexOutOfBoundsException unless 0 <= index < length, so slots past length are
        // never read; a null slot makes get throw NullPointerException.
        Objects.checkIndex(index, this.length);
        Object element = this.elements[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override 
    public final int size() {
        return this.length;
    }

    @Override 
    final int copyInto(Object[] destination, int offset) {
        System.arraycopy(this.elements, 0, destination, offset, this.length);
        // Returns the next free index: length 3 copied at offset 2 fills slots 2 to 4 and returns
        // 5.
        return offset + this.length;
    }

    @Override 
    final int getLength() {
        return this.length;
    }

    @Override 
    final int getStartIndex() {
        return 0;
    }

    @Override 
    final Object[] getArray() {
        return this.elements;
    }

    @Override 
    final boolean isPartialView() {
        return false;
    }
}
