package collections;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import functions.ElementTransform;

/**
 * Static entry points forwarding to CollectionOps, ListBuilders, ListOps, IterableOps and
 * CollectionMutators. No argument is checked or altered here.
 */
public final class CollectionsKt extends CollectionOps {
    public static int[] toIntArray( Collection<java.lang.Integer> $this$toIntArray)  {
        return CollectionOps.toIntArray($this$toIntArray);
    }
    
    public static <T extends Object> java.util.List<T> toList( Iterable<? extends T> $this$toList)  {
        return CollectionOps.toList($this$toList);
    }
    
    public static <T extends Object> java.util.Set<T> toSet( Iterable<? extends T> $this$toSet)  {
        return CollectionOps.toSet($this$toSet);
    }
    
    /**
     * size, step and partialWindows reach CollectionOps.chunked in this order; swapping size and
     * step would still compile.
     */
    public static <T extends Object> java.util.List<java.util.List<T>> chunked( Iterable<? extends T> $this$chunked,  int size,  int step,  boolean partialWindows)  {
        return CollectionOps.chunked($this$chunked, size, step, partialWindows);
    }
    
    public static <T extends Object> java.util.List<T> plusItems( Iterable<? extends T> $this$plus,  Iterable<? extends T> elements)  {
        return CollectionOps.plusItems($this$plus, elements);
    }
    
    public static  <T extends Object> java.util.List<T> listOfItem( T element)  {
        return ListBuilders.listOfItem(element);
    }
    
    public static  <T extends Object> java.util.List<T> emptyListValue()  {
        return ListOps.emptyListValue();
    }
    
    public static  <T extends Object> int lastIndex( List<? extends T> $this$lastIndex)  {
        return ListOps.lastIndex($this$lastIndex);
    }
    
    public static  <T extends Object> java.util.List<T> listOfItems( T... elements)  {
        return ListOps.listOfItems(elements);
    }
    
    public static  <T extends Object> java.util.List<T> asReversed( List<? extends T> $this$asReversed)  {
        return ListOps.asReversed($this$asReversed);
    }
    
    /**
     * Takes no arguments and returns nothing; all effect lies in ListOps.shuffleHelper.
     */
    public static void shuffleHelper()  {
        ListOps.shuffleHelper();
    }
    
    /**
     * Returns an int from IterableOps.elementIndex, not an element of type T.
     */
    public static <T extends Object> int elementIndex( Iterable<? extends T> $this$elementAt,  int index)  {
        return IterableOps.elementIndex($this$elementAt, index);
    }
    
    /**
     * The boolean result comes from CollectionMutators.addAllFrom; the receiver may hold any
     * supertype of T.
     */
    public static <T extends Object> boolean addAllFrom( Collection<? super T> $this$addAll,  Iterable<? extends T> elements)  {
        return CollectionMutators.addAllFrom($this$addAll, elements);
    }
    
    public static <T extends Object> boolean containsItem( Iterable<? extends T> $this$contains,  T element)  {
        return CollectionOps.containsItem($this$contains, element);
    }
    
    public static <T extends Object> T firstItem( List<? extends T> $this$first)  {
        return CollectionOps.firstItem($this$first);
    }
    
    public static <T extends Object> T lastItem( List<? extends T> $this$last)  {
        return CollectionOps.lastItem($this$last);
    }
    
    public static <T extends Object> T itemAt( List<? extends T> $this$get,  int index)  {
        return CollectionOps.itemAt($this$get, index);
    }
    
    /**
     * Returns the same Appendable type A that was passed in as buffer, so callers keep its
     * concrete type.
     */
    public static <T extends Object, A extends java.lang.Appendable> A joinTo( Iterable<? extends T> $this$joinTo,  A buffer,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler)  {
        return CollectionOps.joinTo($this$joinTo, buffer, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static <T extends Object> String joinToText( Iterable<? extends T> $this$joinToString,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler)  {
        return CollectionOps.joinToText($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    /**
     * T must be Comparable to itself or to a supertype.
     */
    public static <T extends java.lang.Comparable<? super T>> T maxOfItems( Iterable<? extends T> $this$max)  {
        return CollectionOps.maxOfItems($this$max);
    }
    
    /**
     * The receiver must be a Collection, while elements may be any Iterable.
     */
    public static <T extends Object> java.util.List<T> minusItems( Collection<? extends T> $this$minus,  Iterable<? extends T> elements)  {
        return CollectionOps.minusItems($this$minus, elements);
    }
    
    public static <T extends Object> T singleItem( Iterable<? extends T> $this$single)  {
        return CollectionOps.singleItem($this$single);
    }
    
    public static <T extends Object> java.util.List<T> takeItems( Iterable<? extends T> $this$take,  int n)  {
        return CollectionOps.takeItems($this$take, n);
    }
    
    /**
     * Conversion from boxed Byte elements to byte[] is done by CollectionOps.toByteArray.
     */
    public static byte[] toByteArray( Collection<java.lang.Byte> $this$toByteArray)  {
        return CollectionOps.toByteArray($this$toByteArray);
    }
}
