/*
 * Static helpers over Iterables, Collections and Lists: converting to arrays, lists and sets,
 * windowing into chunks, concatenating and subtracting, building and reversing lists, reading
 * first, last or indexed items, joining to text and finding a maximum. The class holds no state
 * and contains no logic. Every method forwards its arguments unchanged to a static method of
 * CollectionOps, which it extends, or of ListBuilders, ListOps, IterableOps or CollectionMutators,
 * and returns that call's result. Behaviour on empty or null input is therefore decided in those
 * classes.
 */
package collections;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import functions.ElementTransform;

public final class CollectionsKt extends CollectionOps {
    public static int[] toIntArray( Collection<java.lang.Integer> collection)  {
        return CollectionOps.toIntArray(collection);
    }
    
    public static <T extends Object> java.util.List<T> toList( Iterable<? extends T> iterable)  {
        return CollectionOps.toList(iterable);
    }
    
    public static <T extends Object> java.util.Set<T> toSet( Iterable<? extends T> iterable)  {
        return CollectionOps.toSet(iterable);
    }
    
    /**
     * size, step and partialWindows are forwarded as given; this wrapper does not check them.
     */
    public static <T extends Object> java.util.List<java.util.List<T>> chunked( Iterable<? extends T> iterable,  int size,  int step,  boolean partialWindows)  {
        return CollectionOps.chunked(iterable, size, step, partialWindows);
    }
    
    public static <T extends Object> java.util.List<T> plusItems( Iterable<? extends T> iterable,  Iterable<? extends T> elements)  {
        return CollectionOps.plusItems(iterable, elements);
    }
    
    /**
     * listOfItem goes to ListBuilders, while emptyListValue through shuffleHelper go to ListOps.
     */
    public static  <T extends Object> java.util.List<T> listOfItem( T element)  {
        return ListBuilders.listOfItem(element);
    }
    
    public static  <T extends Object> java.util.List<T> emptyListValue()  {
        return ListOps.emptyListValue();
    }
    
    public static  <T extends Object> int lastIndex( List<? extends T> list)  {
        return ListOps.lastIndex(list);
    }
    
    public static  <T extends Object> java.util.List<T> listOfItems( T... elements)  {
        return ListOps.listOfItems(elements);
    }
    
    public static  <T extends Object> java.util.List<T> asReversed( List<? extends T> list)  {
        return ListOps.asReversed(list);
    }
    
    /**
     * Takes no arguments and returns nothing; it only runs ListOps.shuffleHelper.
     */
    public static void shuffleHelper()  {
        ListOps.shuffleHelper();
    }
    
    /**
     * Forwards to IterableOps with defaultSize unchanged.
     */
    public static <T extends Object> int elementIndex( Iterable<? extends T> iterable,  int defaultSize)  {
        return IterableOps.elementIndex(iterable, defaultSize);
    }
    
    /**
     * Forwards to CollectionMutators, the delegate used for adding into the given collection; its
     * boolean result is returned unchanged.
     */
    public static <T extends Object> boolean addAllFrom( Collection<? super T> collection,  Iterable<? extends T> elements)  {
        return CollectionMutators.addAllFrom(collection, elements);
    }
    
    public static <T extends Object> boolean containsItem( Iterable<? extends T> iterable,  T element)  {
        return CollectionOps.containsItem(iterable, element);
    }
    
    public static <T extends Object> T firstItem( List<? extends T> list)  {
        return CollectionOps.firstItem(list);
    }
    
    public static <T extends Object> T lastItem( List<? extends T> list)  {
        return CollectionOps.lastItem(list);
    }
    
    public static <T extends Object> T itemAt( List<? extends T> list,  int index)  {
        return CollectionOps.itemAt(list, index);
    }
    
    /**
     * joinTo takes the caller's buffer and returns a value typed as that same Appendable type A,
     * while joinToText below returns a String; unlike ArraysKt's join methods, neither declares
     * IOException.
     */
    public static <T extends Object, A extends java.lang.Appendable> A joinTo( Iterable<? extends T> iterable,  A buffer,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler)  {
        return CollectionOps.joinTo(iterable, buffer, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static <T extends Object> String joinToText( Iterable<? extends T> iterable,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler)  {
        return CollectionOps.joinToText(iterable, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    /**
     * The bound requires T to be Comparable with itself or with a supertype.
     */
    public static <T extends java.lang.Comparable<? super T>> T maxOfItems( Iterable<? extends T> iterable)  {
        return CollectionOps.maxOfItems(iterable);
    }
    
    public static <T extends Object> java.util.List<T> minusItems( Collection<? extends T> collection,  Iterable<? extends T> elements)  {
        return CollectionOps.minusItems(collection, elements);
    }
    
    public static <T extends Object> T singleItem( Iterable<? extends T> iterable)  {
        return CollectionOps.singleItem(iterable);
    }
    
    public static <T extends Object> java.util.List<T> takeItems( Iterable<? extends T> iterable,  int n)  {
        return CollectionOps.takeItems(iterable, n);
    }
    
    /**
     * Takes a Collection of boxed Byte values; this wrapper does no unboxing or null handling
     * itself, leaving both to CollectionOps.toByteArray.
     */
    public static byte[] toByteArray( Collection<java.lang.Byte> collection)  {
        return CollectionOps.toByteArray(collection);
    }
}
