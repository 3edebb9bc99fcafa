/*
 * Static forwarders to Kotlin's collection functions, plus argument, which every masked forwarder
 * in the package uses to rebuild a call with defaults. Masked methods pass each optional parameter
 * together with its bit and its Kotlin default, so a caller encodes "use the default" as a bit in
 * $mask instead of a value.
 */
package collections;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import functions.ElementTransform;

/**
 * Collection functions of the Kotlin standard library (kotlin.collections.CollectionsKt) under the
 * names that {@link CollectionsKt} calls.
 */
public class CollectionOps {
    /**
     * The argument a Kotlin {@code $default} call hands on: the parameter's default when its bit is
     * set in $mask, else the value passed.
     */
    static <V> V argument(int $mask, int bit, V value, V defaultValue) {
        // Example: argument(6, 2, "x", ", ") returns ", " because 6 & 2 is 2, while argument(6, 1,
        // "x", ", ") returns "x" because 6 & 1 is 0.
        return ($mask & bit) != 0 ? defaultValue : value;
    }

    public static int[] toIntArray(Collection<Integer> collection) {
        return kotlin.collections.CollectionsKt.toIntArray(collection);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.toList(iterable);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        // The result keeps the order in which elements were first met and drops duplicates.
        return kotlin.collections.CollectionsKt.toSet(iterable);
    }

    /** Windows of size elements, each starting step elements after the last. */
    public static <T> List<List<T>> chunked(Iterable<? extends T> iterable, int size, int step, boolean partialWindows) {
        // Example: [1, 2, 3, 4, 5] with size 2 and step 2 gives [[1, 2], [3, 4], [5]] when
        // partialWindows is true, and [[1, 2], [3, 4]] when it is false.
        return kotlin.collections.CollectionsKt.windowed(iterable, size, step, partialWindows);
    }

    public static <T> List<T> plusItems(Iterable<? extends T> iterable, Iterable<? extends T> elements) {
        // Returns a new list: the elements of iterable followed by those of elements; neither
        // input is changed.
        return kotlin.collections.CollectionsKt.<T>plus(iterable, elements);
    }

    public static <T> boolean containsItem(Iterable<? extends T> iterable, T element) {
        return kotlin.collections.CollectionsKt.contains(iterable, element);
    }

    public static <T> T firstItem(List<? extends T> list) {
        // An empty list throws NoSuchElementException rather than returning null.
        return kotlin.collections.CollectionsKt.first(list);
    }

    public static <T> T lastItem(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.last(list);
    }

    public static <T> T itemAt(List<? extends T> list, int index) {
        // An index outside [0, size) throws IndexOutOfBoundsException.
        return kotlin.collections.CollectionsKt.elementAt(list, index);
    }

    /** Bits of $mask: 2 separator, 4 prefix, 8 postfix, 16 limit, 32 truncated, 64 transform. */
    public static <T, A extends Appendable> A joinTo(Iterable<? extends T> iterable, A buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) {
        // The bits are shifted one place from joinToText's because buffer comes before separator;
        // with $mask 126 every option is defaulted, so [1, 2, 3] is appended to buffer as "1, 2,
        // 3", and buffer itself is returned.
        return kotlin.collections.CollectionsKt.joinTo(iterable, buffer,
                argument($mask, 2, separator, ", "),
                argument($mask, 4, prefix, ""),
                argument($mask, 8, postfix, ""),
                argument($mask, 16, limit, -1),
                argument($mask, 32, truncated, "..."),
                argument($mask, 64, transform, null));
    }

    /** Bits of $mask: 1 separator, 2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform. */
    public static <T> String joinToText(Iterable<? extends T> iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) {
        return kotlin.collections.CollectionsKt.joinToString(iterable,
                argument($mask, 1, separator, ", "),
                argument($mask, 2, prefix, ""),
                argument($mask, 4, postfix, ""),
                argument($mask, 8, limit, -1),
                argument($mask, 16, truncated, "..."),
                argument($mask, 32, transform, null));
    }

    public static <T extends Comparable<? super T>> T maxOfItems(Iterable<? extends T> iterable) {
        // Throws NoSuchElementException for an empty iterable.
        return kotlin.collections.CollectionsKt.maxOrThrow(iterable);
    }

    public static <T> List<T> minusItems(Collection<? extends T> collection, Iterable<? extends T> elements) {
        // Every occurrence of each value found in elements is removed, not just one; the result is
        // a new list.
        return kotlin.collections.CollectionsKt.<T>minus(collection, elements);
    }

    public static <T> T singleItem(Iterable<? extends T> iterable) {
        return kotlin.collections.CollectionsKt.single(iterable);
    }

    public static <T> List<T> takeItems(Iterable<? extends T> iterable, int n) {
        // A negative n throws; an n beyond the size returns every element.
        return kotlin.collections.CollectionsKt.take(iterable, n);
    }

    public static byte[] toByteArray(Collection<Byte> collection) {
        return kotlin.collections.CollectionsKt.toByteArray(collection);
    }
}
