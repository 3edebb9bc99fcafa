/*
 * Checks IterableHashMap and IterableMap, maps that keep entries in insertion order and can be
 * walked forwards or backwards. The helper map gives each key its position as its value, so
 * map("c", "a", "b") holds c=0, a=1, b=2. The tests pin down put on an existing key, iterators
 * that stay usable while entries are removed or added, and equality that depends on order.
 */
package app.util.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class IterableMapTest {

  private static IterableHashMap<String, Integer> map(String... keys) {
    IterableHashMap<String, Integer> map = new IterableHashMap<>();
    for (int i = 0; i < keys.length; i++) {
      map.put(keys[i], i);
    }
    return map;
  }

  private static List<String> keys(Iterator<Map.Entry<String, Integer>> it) {
    List<String> keys = new ArrayList<>();
    while (it.hasNext()) {
      keys.add(it.next().getKey());
    }
    return keys;
  }

  @Test
  public void keepsInsertionOrderAndTheFirstValue() {
    IterableHashMap<String, Integer> map = map("c", "a", "b");
    // put on an existing key returns the stored 1 and leaves the entry as it was: the value stays
    // 1 and a keeps its place.
    assertEquals(Integer.valueOf(1), map.put("a", 99));
    assertEquals("[c=0, a=1, b=2]", map.toString());
    assertEquals(3, map.size());
    assertEquals(Integer.valueOf(1), map.getEntry("a").getValue());
    assertEquals("c", map.getEntry("c").getKey());
    assertNull(map.getEntry("z"));
    assertEquals(Integer.valueOf(1), map.remove("a"));
    assertNull(map.remove("a"));
    assertEquals("[c=0, b=2]", map.toString());
    assertEquals("b", map.getTail().getKey());

    IterableMap<String, Integer> linear = new IterableMap<>();
    assertNull(linear.put("x", 1));
    // The plain IterableMap also returns the previous value, 1, when a key is put again.
    assertEquals(Integer.valueOf(1), linear.put("x", 2));
    assertEquals("x", linear.getHead().getKey());
  }

  @Test
  public void iteratorsSurviveRemoval() {
    IterableHashMap<String, Integer> map = map("a", "b", "c", "d");
    Iterator<Map.Entry<String, Integer>> ascending = map.iterator();
    assertEquals("a", ascending.next().getKey());
    // After a has been read, b and d are removed and e is added, leaving a, c, e; the ascending
    // iterator then yields only c, so an entry appended after the iterator was created is not
    // reached.
    map.remove("b");
    map.remove("d");
    map.put("e", 4);
    assertEquals(List.of("c"), keys(ascending));

    // The map is now a, c, e; descending starts at e and, once c is removed, goes straight to a.
    Iterator<Map.Entry<String, Integer>> descending = map.descendingIterator();
    assertEquals("e", descending.next().getKey());
    map.remove("c");
    assertEquals(List.of("a"), keys(descending));

    IterableHashMap<String, Integer> single = map("only");
    Iterator<Map.Entry<String, Integer>> emptied = single.iterator();
    single.remove("only");
    // Removing the only entry after an iterator was created leaves that iterator with nothing to
    // return.
    assertFalse(emptied.hasNext());

    IterableHashMap<String, Integer> live = map("a", "b");
    IterableMap<String, Integer>.ListIteratorWithListener list = live.listIterator();
    assertEquals("a", list.next().getKey());
    live.remove("a");
    live.put("c", 2);
    // Unlike the plain iterator, the list iterator does reach c, which was put after it was
    // created; next past the end returns null instead of throwing.
    assertEquals(List.of("b", "c"), keys(list));
    assertNull(list.next());
  }

  @Test
  public void equalityFollowsEntriesInOrder() {
    assertEquals(map("a", "b"), map("a", "b"));
    assertEquals(map("a", "b").hashCode(), map("a", "b").hashCode());
    IterableHashMap<String, Integer> swapped = new IterableHashMap<>();
    swapped.put("b", 1);
    swapped.put("a", 0);
    assertNotEquals(map("a", "b"), swapped);
    // Swapped order makes the maps unequal but gives the same hashCode, so the hash does not
    // depend on order.
    assertEquals(map("a", "b").hashCode(), swapped.hashCode());
    assertNotEquals(map("a"), map("a", "b"));
  }
}
