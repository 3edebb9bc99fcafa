/*
 * Static forwarder to Kotlin's single-element listOf, giving a read-only list of size one.
 */
package collections;

import java.util.List;

/**
 * List builders of the Kotlin standard library under the names that {@link CollectionsKt} calls.
 */
public final class ListBuilders {
    /** An immutable list holding element alone. */
    public static <T> List<T> listOfItem(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
