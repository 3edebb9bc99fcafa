/*
 * Static forwarder to Kotlin's addAll, appending all elements of an Iterable to a mutable
 * collection.
 */
package collections;

import java.util.Collection;

/**
 * Mutable-collection functions of the Kotlin standard library under the names that
 * {@link CollectionsKt} calls.
 */
public final class CollectionMutators {
    /** Adds every element; true when the collection changed. */
    public static <T> boolean addAllFrom(Collection<? super T> collection, Iterable<? extends T> elements) {
        return kotlin.collections.CollectionsKt.addAll(collection, elements);
    }
}
