/*
 * Checks the Java-callable forms of collection helpers whose optional parameters are chosen by an
 * int mask, one bit per parameter in declaration order, followed by a final null argument. A set
 * bit makes the helper ignore the argument in that slot and use its default. The file also checks
 * AbstractIterator's compute-once states and that AbstractIndexedList sends remove through
 * computeElement.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;

public class CollectionsKtTest {
  private static final List<Integer> ONE_TO_FIVE = Arrays.asList(1, 2, 3, 4, 5);

  @Test
  public void helpersChunkJoinTakeSubtractAndSingle() throws Exception {
    // chunked with size 2 and step 2: the last flag keeps the short final chunk [5] when true and
    // drops it when false.
    assertEquals("[[1, 2], [3, 4], [5]]", CollectionsKt.chunked(ONE_TO_FIVE, 2, 2, true).toString());
    assertEquals("[[1, 2], [3, 4]]", CollectionsKt.chunked(ONE_TO_FIVE, 2, 2, false).toString());
    // Mask 0 uses every argument; limit 2 stops after two items and appends the truncation text ~
    // before the postfix.
    assertEquals("<1-2-~>", CollectionsKt.joinToText(ONE_TO_FIVE, "-", "<", ">", 2, "~", null, 0, null));
    // Mask 63 sets all six bits, so every argument is replaced by its default: the separator ", "
    // with no prefix, postfix or limit.
    assertEquals("1, 2, 3, 4, 5", CollectionsKt.joinToText(ONE_TO_FIVE, null, null, null, 0, null, null, 63, null));
    // Mask 1|8|16 defaults the separator, limit and truncation text, while the prefix, postfix and
    // transform are used as given.
    assertEquals("[#1, #2, #3]", ArraysKt.joinInts(new int[] {1, 2, 3}, null, "[", "]", 0, null, e -> "#" + e, 1 | 8 | 16, null));
    assertEquals(Arrays.asList(1, 2), CollectionsKt.takeItems(ONE_TO_FIVE, 2));
    // minusItems drops every element found in the second list and keeps the rest in order.
    assertEquals(Arrays.asList(1, 3, 5), CollectionsKt.minusItems(ONE_TO_FIVE, Arrays.asList(2, 4)));
    assertEquals("a", CollectionsKt.singleItem(Arrays.asList("a")));
    // singleItem throws IllegalArgumentException when the list has more than one element.
    assertThrows(IllegalArgumentException.class, () -> CollectionsKt.singleItem(Arrays.asList("a", "b")));
  }

  @Test
  public void defaultMaskBitsFollowEachSignature() {
    // bit 1 is the buffer's place: bit 2 takes the default separator
    StringBuilder buffer = new StringBuilder(">");
    assertEquals(">(1, 2, ...)", CollectionsKt.joinTo(ONE_TO_FIVE, buffer, "-", "(", ")", 2, null, null, 2 | 32, null).toString());
    // copyRange(startIndex, endIndex, offset): 4 takes endIndex = size, 8 offset = 0
    Integer[] destination = {0, 0, 0, 0};
    ArraysKt.copyRange(new Integer[] {7, 8, 9}, destination, 1, 0, 2, 4 | 8, null);
    // Start 1 with the defaulted end 3 and offset 0 copies 8 and 9 to the front; the 0 and 2
    // passed for end and offset are ignored.
    assertEquals("[8, 9, 0, 0]", Arrays.toString(destination));
  }

  private static AbstractIterator<Integer> countdown(int from, int[] computations) {
    return new AbstractIterator<Integer>() {
      int next = from;

      @Override
      protected void computeNext() {
        computations[0]++;
        if (next > 0) {
          setNext(next--);
        } else if (next == 0) {
          setDone();
        }
      }
    };
  }

  @Test
  public void abstractIteratorYieldsFinishesOrFails() {
    int[] computations = {0};
    AbstractIterator<Integer> iterator = countdown(2, computations);
    assertTrue(iterator.hasNext());
    assertTrue(iterator.hasNext());
    // Two hasNext calls ran computeNext once, so the computed item is held until next consumes it.
    assertEquals(1, computations[0]);
    assertEquals(Integer.valueOf(2), iterator.next());
    assertEquals(Integer.valueOf(1), iterator.next());
    assertFalse(iterator.hasNext());
    // After setDone, next throws NoSuchElementException.
    assertThrows(NoSuchElementException.class, iterator::next);

    // computeNext that sets neither: this hasNext answers false, every later call throws
    AbstractIterator<Integer> failing = countdown(-1, computations);
    assertFalse(failing.hasNext());
    assertThrows(IllegalArgumentException.class, failing::hasNext);
    assertThrows(IllegalArgumentException.class, failing::next);
  }

  @Test
  public void abstractIndexedListRoutesSizeAndRemove() {
    List<String> backing = new ArrayList<>(Arrays.asList("a", "b"));
    AbstractIndexedList<String> list = new AbstractIndexedList<String>() {
      public int computeSize() { return backing.size(); }
      public String computeElement(int index) { return backing.remove(index); }
      public String get(int index) { return backing.get(index); }
    };
    // remove(0) is routed to computeElement, which here removes from the backing list, so the list
    // then reads only b through get.
    assertEquals("a", list.remove(0));
    assertEquals(Arrays.asList("b"), list);
  }
}
