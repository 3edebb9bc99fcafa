package collections;

/**
 * Iterable functions of the Kotlin standard library under the names that {@link CollectionsKt}
 * calls.
 */
public final class IterableOps {
    /** The size of iterable when it is a Collection, else index (the library's default size). */
    public static <T> int elementIndex(Iterable<? extends T> iterable, int index) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, index);
    }
}
