package collections;

import java.io.IOException;
import java.util.List;

import functions.ElementTransform;

/**
 * Static entry points that forward each call unchanged to ArrayOps or ArrayBuilders. Results, null
 * handling and exceptions all come from those classes.
 */
public final class ArraysKt extends ArrayOps {
    /**
     * The join methods pass $mask and $handler through as received and let IOException from
     * ArrayOps propagate.
     */
    public static String joinDoubles( double[] $this$joinToString,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinDoubles($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinFloats( float[] $this$joinToString,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinFloats($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinInts( int[] $this$joinToString,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinInts($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinLongs( long[] $this$joinToString,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinLongs($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinObjects( Object[] $this$joinToString,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinObjects($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinShorts( short[] $this$joinToString,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinShorts($this$joinToString, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    /**
     * No check of array length is made here; ArrayOps decides the outcome for empty or
     * multi-element arrays.
     */
    public static char singleChar( char[] $this$single)  {
        return ArrayOps.singleChar($this$single);
    }
    
    public static <T extends Object> T singleObject( T[] $this$single)  {
        return ArrayOps.singleObject($this$single);
    }
    
    /**
     * The as*List methods return ArrayOps' list for the given array; whether it shares the array's
     * storage is decided there.
     */
    public static  List<java.lang.Byte> asByteList(byte[] theArray)  {
        return ArrayOps.asByteList(theArray);
    }
    
    public static  List<java.lang.Double> asDoubleList(double[] theArray)  {
        return ArrayOps.asDoubleList(theArray);
    }
    
    public static  List<java.lang.Float> asFloatList(float[] theArray)  {
        return ArrayOps.asFloatList(theArray);
    }
    
    public static  List<java.lang.Integer> asIntList(int[] theArray)  {
        return ArrayOps.asIntList(theArray);
    }
    
    public static  List<java.lang.Long> asLongList(long[] theArray)  {
        return ArrayOps.asLongList(theArray);
    }
    
    public static  <E extends Object> List<E> asObjectList(E[] theArray)  {
        return ArrayOps.asObjectList(theArray);
    }
    
    public static  List<java.lang.Short> asShortList(short[] theArray)  {
        return ArrayOps.asShortList(theArray);
    }
    
    /**
     * toImmutableList, copyRange, fillArray and fillRangeArray go to ArrayBuilders instead of
     * ArrayOps.
     */
    public static <T extends Object> java.util.List<T> toImmutableList( T[] $this$toImmutableList)  {
        return ArrayBuilders.toImmutableList($this$toImmutableList);
    }
    
    /**
     * Destination element type U must be a subtype of the source type T, so the returned array is
     * typed as the destination.
     */
    public static <T extends Object, U extends T> U[] copyRange( T[] $this$copyRangeInto,  U[] destination,  int startIndex,  int endIndex,  int offset,  int $mask,  Object $handler)  {
        return ArrayBuilders.copyRange($this$copyRangeInto, destination, startIndex, endIndex, offset, $mask, $handler);
    }
    
    public static <T extends Object> void fillArray( T[] $this$fillArray,  T element,  int fromIndex,  int toIndex)  {
        ArrayBuilders.fillArray($this$fillArray, element, fromIndex, toIndex);
    }
    
    /**
     * Unlike fillArray, this variant also carries $mask and $handler through to ArrayBuilders.
     */
    public static <T extends Object> void fillRangeArray( T[] $this$fillRangeArray,  T element,  int fromIndex,  int toIndex,  int $mask,  Object $handler)  {
        ArrayBuilders.fillRangeArray($this$fillRangeArray, element, fromIndex, toIndex, $mask, $handler);
    }
    
    public static <T extends Object> List<T> takeLastItems( T[] $this$takeLast,  int n)  {
        return ArrayOps.takeLastItems($this$takeLast, n);
    }
    
    public static <T extends Object> java.util.List<T> distinctItems( T[] $this$distinct)  {
        return ArrayOps.distinctItems($this$distinct);
    }
    
    public static <T extends Object> T firstItemOrNull( T[] $this$firstOrNull)  {
        return ArrayOps.firstItemOrNull($this$firstOrNull);
    }
    
    /**
     * The boxed Integer return type lets the result be null.
     */
    public static java.lang.Integer maxIntOrNull( int[] $this$maxOrNull)  {
        return ArrayOps.maxIntOrNull($this$maxOrNull);
    }
}
