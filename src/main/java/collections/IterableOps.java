/*
 * Static forwarder that sizes an Iterable: the exact size for a Collection, otherwise the caller's
 * default, without iterating.
 */
package collections;

/**
 * Iterable functions of the Kotlin standard library under the names that {@link CollectionsKt}
 * calls.
 */
public final class IterableOps {
    /** The size of iterable when it is a Collection, else defaultSize. */
    public static <T> int elementIndex(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
