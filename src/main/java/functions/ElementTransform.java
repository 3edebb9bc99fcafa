package functions;

import kotlin.jvm.functions.Function1;

/**
 * Turns an element into the text that the join methods of collections.CollectionsKt and
 * collections.ArraysKt append: the Kotlin standard library's transform type under this name.
 */
public interface ElementTransform extends Function1<Object, CharSequence> {
}
