/*
 * Static forwarders to Kotlin's list functions for empty lists, last index, varargs lists,
 * reversed views and the index-overflow error.
 */
package collections;

import java.util.List;

/**
 * List functions of the Kotlin standard library under the names that {@link CollectionsKt} calls.
 */
public final class ListOps {
    public static <T> List<T> emptyListValue() {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    public static <T> int lastIndex(List<? extends T> list) {
        // size - 1, so an empty list gives -1.
        return kotlin.collections.CollectionsKt.getLastIndex(list);
    }

    public static <T> List<T> listOfItems(T... elements) {
        return kotlin.collections.CollectionsKt.<T>listOf(elements);
    }

    /** A read-only view of list in reverse order. */
    public static <T> List<T> asReversed(List<? extends T> list) {
        // The view reflects later changes to list; index 0 of the view is the list's last element.
        return kotlin.collections.CollectionsKt.asReversed(list);
    }

    /**
     * The library's one argument-less, resultless list function that index-counting loops call when
     * an index overflows: throws ArithmeticException.
     */
    public static void shuffleHelper() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
