package location.fused;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for the immutable list that Google Play services bundles: a list that refuses every
 * change (AbstractList's add, set and remove throw). RegularImmutableList is its array-backed form.
 */
abstract class ImmutableList extends AbstractList {
    static ImmutableList of() {
        return RegularImmutableList.EMPTY;
    }

    static ImmutableList copyOf(List list) {
        // Unlike Guava's ImmutableList, which throws NullPointerException on null elements, this
        // copyOf accepts null elements.
        Object[] elements = list.toArray();
        return new RegularImmutableList(elements, elements.length);
    }

    /** Copies the elements into destination from offset on; returns the index after the last. */
    abstract int copyInto(Object[] destination, int offset);

    /** The backing array, and the range of it that holds the elements. */
    abstract Object[] getArray();

    abstract int getStartIndex();

    abstract int getLength();

    /** Whether the backing array holds more than this list's elements. */
    abstract boolean isPartialView();
}
