/*
 * Static entry points for primitive and object arrays: joining elements into a String, picking
 * single or first elements, wrapping arrays as Lists, copying and filling ranges, and taking last,
 * distinct or maximum values. No method here holds state or computes anything itself. Each one
 * forwards its arguments unchanged and in the same order to a static method of ArrayOps, which
 * this class extends, or of ArrayBuilders, and returns that result. Checks on null arrays, empty
 * input or index ranges therefore live in those classes, not here.
 */
package collections;

import java.io.IOException;
import java.util.List;

import functions.ElementTransform;

public final class ArraysKt extends ArrayOps {
    /**
     * Like the other join methods, passes $mask and $handler through untouched alongside the
     * formatting arguments and declares IOException, so callers must handle whatever checked
     * exception ArrayOps.joinDoubles raises while building the text.
     */
    public static String joinDoubles( double[] array,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinDoubles(array, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinFloats( float[] array,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinFloats(array, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinInts( int[] array,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinInts(array, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinLongs( long[] array,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinLongs(array, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinObjects( Object[] array,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinObjects(array, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    public static String joinShorts( short[] array,  CharSequence separator,  CharSequence prefix,  CharSequence postfix,  int limit,  CharSequence truncated,  ElementTransform transform,  int $mask,  Object $handler) throws IOException {
        return ArrayOps.joinShorts(array, separator, prefix, postfix, limit, truncated, transform, $mask, $handler);
    }
    
    /**
     * Each array type has its own name (singleChar, asIntList and so on) instead of sharing an
     * overloaded name, so each primitive array type reaches its own ArrayOps method.
     */
    public static char singleChar( char[] array)  {
        return ArrayOps.singleChar(array);
    }
    
    public static <T extends Object> T singleObject( T[] array)  {
        return ArrayOps.singleObject(array);
    }
    
    public static  List<java.lang.Byte> asByteList(byte[] array)  {
        return ArrayOps.asByteList(array);
    }
    
    public static  List<java.lang.Double> asDoubleList(double[] array)  {
        return ArrayOps.asDoubleList(array);
    }
    
    public static  List<java.lang.Float> asFloatList(float[] array)  {
        return ArrayOps.asFloatList(array);
    }
    
    public static  List<java.lang.Integer> asIntList(int[] array)  {
        return ArrayOps.asIntList(array);
    }
    
    public static  List<java.lang.Long> asLongList(long[] array)  {
        return ArrayOps.asLongList(array);
    }
    
    public static  <E extends Object> List<E> asObjectList(E[] array)  {
        return ArrayOps.asObjectList(array);
    }
    
    public static  List<java.lang.Short> asShortList(short[] array)  {
        return ArrayOps.asShortList(array);
    }
    
    /**
     * From here through fillRangeArray the target is ArrayBuilders, not ArrayOps; changes to
     * immutable-list creation, range copying or filling belong there.
     */
    public static <T extends Object> java.util.List<T> toImmutableList( T[] array)  {
        return ArrayBuilders.toImmutableList(array);
    }
    
    /**
     * Returns whatever array ArrayBuilders.copyRange gives back, typed as the destination's
     * element type U, a subtype of the source type T.
     */
    public static <T extends Object, U extends T> U[] copyRange( T[] array,  U[] destination,  int startIndex,  int endIndex,  int offset,  int $mask,  Object $handler)  {
        return ArrayBuilders.copyRange(array, destination, startIndex, endIndex, offset, $mask, $handler);
    }
    
    public static <T extends Object> void fillArray( T[] array,  T element,  int fromIndex,  int toIndex)  {
        ArrayBuilders.fillArray(array, element, fromIndex, toIndex);
    }
    
    /**
     * Unlike fillArray, this variant also carries $mask and $handler, forwarded as given.
     */
    public static <T extends Object> void fillRangeArray( T[] array,  T element,  int fromIndex,  int toIndex,  int $mask,  Object $handler)  {
        ArrayBuilders.fillRangeArray(array, element, fromIndex, toIndex, $mask, $handler);
    }
    
    public static <T extends Object> List<T> takeLastItems( T[] array,  int n)  {
        return ArrayOps.takeLastItems(array, n);
    }
    
    public static <T extends Object> java.util.List<T> distinctItems( T[] array)  {
        return ArrayOps.distinctItems(array);
    }
    
    public static <T extends Object> T firstItemOrNull( T[] array)  {
        return ArrayOps.firstItemOrNull(array);
    }
    
    /**
     * Returns a boxed Integer, so the result can be null; callers that unbox it must check first.
     */
    public static java.lang.Integer maxIntOrNull( int[] array)  {
        return ArrayOps.maxIntOrNull(array);
    }
}
