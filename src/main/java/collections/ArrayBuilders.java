/*
 * Static forwarders to the Kotlin standard library's array copy and fill functions. The masked
 * variants resolve each optional argument through CollectionOps.argument, so a set bit swaps in
 * the Kotlin default.
 */
package collections;

import java.util.List;

import static collections.CollectionOps.argument;

/**
 * Array copying and filling of the Kotlin standard library (kotlin.collections.ArraysKt) under the
 * names that {@link ArraysKt} calls.
 */
public final class ArrayBuilders {
    /** A read-only copy of the array's elements. */
    public static <T> List<T> toImmutableList(T[] array) {
        return kotlin.collections.ArraysKt.toList(array);
    }

    /**
     * Copies array[startIndex, endIndex) into destination from offset and returns destination.
     * Bits of $mask: 2 startIndex (default 0), 4 endIndex (default array.length), 8 offset
     * (default 0).
     */
    public static <T, U extends T> U[] copyRange(T[] array, U[] destination, int startIndex, int endIndex, int offset, int $mask, Object $handler) {
        // copyInto takes the destination offset before the source range, so the arguments are
        // reordered here; with $mask 12 and startIndex 3, it copies array[3, array.length) to
        // destination[0...].
        kotlin.collections.ArraysKt.copyInto(array, destination,
                argument($mask, 8, offset, 0),
                argument($mask, 2, startIndex, 0),
                argument($mask, 4, endIndex, array.length));
        return destination;
    }

    public static <T> void fillArray(T[] array, T element, int fromIndex, int toIndex) {
        kotlin.collections.ArraysKt.fill(array, element, fromIndex, toIndex);
    }

    /** Bits of $mask: 2 fromIndex (default 0), 4 toIndex (default array.length). */
    public static <T> void fillRangeArray(T[] array, T element, int fromIndex, int toIndex, int $mask, Object $handler) {
        // With $mask 6, the whole array is filled whatever fromIndex and toIndex hold; with $mask
        // 4, the fill runs from fromIndex to the end.
        kotlin.collections.ArraysKt.fill(array, element, argument($mask, 2, fromIndex, 0), argument($mask, 4, toIndex, array.length));
    }
}
