/*
 * Static forwarders to Kotlin's array functions for joining, single-element access, list views,
 * taking the last items, removing duplicates and finding the first item or the maximum. The join
 * methods resolve their six optional arguments through CollectionOps.argument before calling
 * joinToString: a set bit gives separator ", ", empty prefix and postfix, limit -1, truncated
 * "..." or a null transform. A limit of -1 joins every element, and with a null transform each
 * element's default text is appended.
 */
package collections;

import java.io.IOException;
import java.util.List;

import functions.ElementTransform;

import static collections.CollectionOps.argument;

/**
 * Array functions of the Kotlin standard library (kotlin.collections.ArraysKt) under the names
 * that {@link ArraysKt} calls. Bits of $mask in the join methods: 1 separator, 2 prefix, 4 postfix,
 * 8 limit, 16 truncated, 32 transform.
 */
public class ArrayOps {
    public static String joinDoubles(double[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) throws IOException {
        // For example, $mask 62 joins {1.5, 2.0} with the separator passed and all other arguments
        // defaulted, so separator "; " gives "1.5; 2.0".
        return kotlin.collections.ArraysKt.joinToString(array, argument($mask, 1, separator, ", "), argument($mask, 2, prefix, ""), argument($mask, 4, postfix, ""), argument($mask, 8, limit, -1), argument($mask, 16, truncated, "..."), argument($mask, 32, transform, null));
    }

    public static String joinFloats(float[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) throws IOException {
        // Same argument defaults as the other joins, applied to a float array.
        return kotlin.collections.ArraysKt.joinToString(array, argument($mask, 1, separator, ", "), argument($mask, 2, prefix, ""), argument($mask, 4, postfix, ""), argument($mask, 8, limit, -1), argument($mask, 16, truncated, "..."), argument($mask, 32, transform, null));
    }

    public static String joinInts(int[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) throws IOException {
        // A limit of 2 with truncated "..." joins {1, 2, 3} as "1, 2, ..." when the separator bit
        // is set.
        return kotlin.collections.ArraysKt.joinToString(array, argument($mask, 1, separator, ", "), argument($mask, 2, prefix, ""), argument($mask, 4, postfix, ""), argument($mask, 8, limit, -1), argument($mask, 16, truncated, "..."), argument($mask, 32, transform, null));
    }

    public static String joinLongs(long[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) throws IOException {
        return kotlin.collections.ArraysKt.joinToString(array, argument($mask, 1, separator, ", "), argument($mask, 2, prefix, ""), argument($mask, 4, postfix, ""), argument($mask, 8, limit, -1), argument($mask, 16, truncated, "..."), argument($mask, 32, transform, null));
    }

    public static String joinObjects(Object[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) throws IOException {
        return kotlin.collections.ArraysKt.joinToString(array, argument($mask, 1, separator, ", "), argument($mask, 2, prefix, ""), argument($mask, 4, postfix, ""), argument($mask, 8, limit, -1), argument($mask, 16, truncated, "..."), argument($mask, 32, transform, null));
    }

    public static String joinShorts(short[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int $mask, Object $handler) throws IOException {
        return kotlin.collections.ArraysKt.joinToString(array, argument($mask, 1, separator, ", "), argument($mask, 2, prefix, ""), argument($mask, 4, postfix, ""), argument($mask, 8, limit, -1), argument($mask, 16, truncated, "..."), argument($mask, 32, transform, null));
    }

    public static char singleChar(char[] array) {
        // Throws when the array is empty or holds more than one element, rather than returning a
        // default.
        return kotlin.collections.ArraysKt.single(array);
    }

    public static <T> T singleObject(T[] array) {
        // Same rule as singleChar: exactly one element or an exception.
        return kotlin.collections.ArraysKt.single(array);
    }

    /** The as*List methods return views that write through to the array. */
    public static List<Byte> asByteList(byte[] array) {
        // Writes through the returned list change the array, and changes to the array show in the
        // list.
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static List<Double> asDoubleList(double[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static List<Float> asFloatList(float[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static List<Integer> asIntList(int[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static List<Long> asLongList(long[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static <E> List<E> asObjectList(E[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static List<Short> asShortList(short[] array) {
        return kotlin.collections.ArraysKt.asList(array);
    }

    public static <T> List<T> takeLastItems(T[] array, int n) {
        // A negative n throws IllegalArgumentException; an n at least the array's length returns
        // all elements.
        return kotlin.collections.ArraysKt.takeLast(array, n);
    }

    public static <T> List<T> distinctItems(T[] array) {
        // Keeps the first occurrence of each equal element, in array order.
        return kotlin.collections.ArraysKt.distinct(array);
    }

    public static <T> T firstItemOrNull(T[] array) {
        // Null for an empty array; also null when the first element is itself null.
        return kotlin.collections.ArraysKt.firstOrNull(array);
    }

    public static Integer maxIntOrNull(int[] array) {
        // Null only for an empty array; otherwise the largest int, boxed.
        return kotlin.collections.ArraysKt.maxOrNull(array);
    }
}
