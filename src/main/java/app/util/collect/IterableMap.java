/*
 * Keeps key/value pairs in a doubly linked list in insertion order, with iterators that keep
 * working across removals. Each iterator is registered in a weak map of remove listeners. remove
 * notifies every listener before unlinking, so each can move its position off the node while its
 * links still point into the list. Keys are matched with equals, put never replaces an existing
 * value, and entries cannot be changed.
 */
package app.util.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public class IterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
	/**
	 * Package-visible so ListIteratorWithListener and subclasses can read it; head and tail are
	 * both null when the map is empty.
	 */
	Node<K, V> head;
	private Node<K, V> tail;
	/**
	 * Weak keys let iterators that are no longer referenced be collected without having to
	 * unregister.
	 */
	private final WeakHashMap<RemoveListener<K, V>, Boolean> listeners = new WeakHashMap<>();
	private int size = 0;

	public Map.Entry<K, V> getHead() {
    return head;
  }

  /**
   * Linear scan from head with key.equals, returning null when the key is absent. Stored keys must
   * be non-null, because equals is called on each one.
   */
  protected Node<K, V> findNode(K key) {
    Node<K, V> current = head;
    while (current != null) {
      if (current.key.equals(key)) {
        break;
      }
      current = current.next;
    }
    return current;
  }

  public IterableMap<K, V>.ListIteratorWithListener listIterator() {
    // Registered so that a removal can step it back off the removed node.
    ListIteratorWithListener iterator = new ListIteratorWithListener();
    listeners.put(iterator, false);
    return iterator;
  }

  public Map.Entry<K, V> getTail() {
    return tail;
  }

  public Iterator<Map.Entry<K, V>> descendingIterator() {
    // Walks from tail to head. The starting node is fixed now, so entries appended later are not
    // visited.
    DescendingIterator iterator = new DescendingIterator<>(tail, head);
    listeners.put(iterator, false);
    return iterator;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof IterableMap)) {
      return false;
    }
    IterableMap other = (IterableMap) obj;
    // Maps of different sizes are rejected before any entries are compared.
    if (size() != other.size()) {
      return false;
    }
    Iterator<Map.Entry<K, V>> thisIterator = iterator();
    Iterator otherIterator = other.iterator();

    // Entries are compared in pairs, in order, so the same pairs in a different order are not
    // equal.
    while (thisIterator.hasNext() && otherIterator.hasNext()) {
      Map.Entry<K, V> entry = thisIterator.next();
      Object otherEntry = otherIterator.next();
      if ((entry == null && otherEntry != null) || (entry != null && !entry.equals(otherEntry))) {
        return false;
      }
    }
    return !thisIterator.hasNext() && !otherIterator.hasNext();
  }

  /**
   * Always links at the tail and increases size without checking for the key, so callers must
   * check first.
   */
  Node<K, V> append(K key, V value) {
    Node<K, V> entry = new Node<>(key, value);
    size++;
    // Empty list: the new node becomes both head and tail.
    if (tail == null) {
      tail = entry;
      head = tail;
      return entry;
    }
    tail.next = entry;
    entry.prev = tail;
    tail = entry;
    return entry;
  }

  @Override
  public int hashCode() {
    // Sums the entry hashes, so maps that equals treats as equal (same entries, same order) get
    // the same hash.
    int h = 0;
    Iterator<Map.Entry<K, V>> i = iterator();
    while (i.hasNext()) {
      h += i.next().hashCode();
    }
    return h;
  }

  @Override
  public Iterator<Map.Entry<K, V>> iterator() {
    AscendingIterator iterator = new AscendingIterator<>(head, tail);
    listeners.put(iterator, false);
    return iterator;
  }

  public V put(K key, V value) {
    // An existing key returns its current value and stays unchanged; only new keys are appended,
    // and they return null.
    Node<K, V> currentNode = findNode(key);
    if (currentNode != null) {
      return currentNode.value;
    }
    append(key, value);
    return null;
  }

  public V remove(K key) {
    Node<K, V> toRemove = findNode(key);
    if (toRemove == null) {
      return null;
    }
    size--;
    // Live iterators step past the node before it is unlinked.
    if (!listeners.isEmpty()) {
      for (IterableMap.RemoveListener<K,V> listener : listeners.keySet()) {
        listener.onRemoved(toRemove);
      }
    }
    // The neighbours are linked to each other; a null prev or next means the node was the head or
    // the tail.
    Node<K, V> prev = toRemove.prev;
    Node<K, V> next = toRemove.next;
    if (prev != null) {
      prev.next = next;
    } else {
      head = next;
    }
    if (next != null) {
      next.prev = prev;
    } else {
      tail = prev;
    }

    // The detached node keeps no links, so anything still holding it sees null neighbours.
    toRemove.prev = null;
    toRemove.next = null;
    return toRemove.value;
  }

  public int size() {
    return size;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    Iterator<Map.Entry<K, V>> it = iterator();
    while (it.hasNext()) {
      sb.append(it.next().toString());
      if (it.hasNext()) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * remove calls this with the node about to be unlinked, while its prev and next still point into
   * the list.
   */
  public static abstract class RemoveListener<K, V> {
    abstract void onRemoved(Node<K, V> entry);
  }

  private static class DescendingIterator<K, V> extends ListIteratorBase<K, V> {
    /**
     * start is the tail and expectedEnd is the head.
     */
    DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
      super(start, expectedEnd);
    }

    @Override
    Node<K, V> backward(Node<K, V> node) {
      return node.next;
    }

    @Override
    Node<K, V> forward(Node<K, V> node) {
      return node.prev;
    }
  }

  /**
   * Key and value are final, and only the links change. Equality and hash use key and value,
   * matching the Map.Entry rule, so nodes from two maps can be equal.
   */
  static class Node<K, V> implements Map.Entry<K, V> {
    final K key;
    final V value;
    Node<K, V> next;
    Node<K, V> prev;

    Node(K key, V value) {
      this.key = key;
      this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof Node)) {
        return false;
      }
      final Node node = (Node) obj;
      return ((key.equals(node.key)) && (Objects.equals(value, node.value)));
    }

    @Override
    public K getKey() {
      return key;
    }

    @Override
    public V getValue() {
      return value;
    }

    @Override
    public int hashCode() {
      return key.hashCode() ^ Objects.hashCode(value);
    }

    @Override
    public V setValue(V value) {
      throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public String toString() {
      return key + "=" + value;
    }
  }

  /**
   * forward() steps toward the tail. backward() pulls a removed end back toward the head.
   * DescendingIterator mirrors both directions.
   */
  static class AscendingIterator<K, V> extends ListIteratorBase<K, V> {
    AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
      super(start, expectedEnd);
    }

    @Override
    Node<K, V> backward(Node<K, V> node) {
      return node.prev;
    }

    @Override
    Node<K, V> forward(Node<K, V> node) {
      return node.next;
    }
  }

  /**
   * Has no fixed end: each call reads head or current.next, so entries appended during iteration
   * are visited.
   */
  public class ListIteratorWithListener extends RemoveListener<K, V> implements Iterator<Map.Entry<K, V>> {

    private Node<K, V> current;
    /**
     * While beforeStart is true, next() returns whatever head is at the time of the call.
     */
    private boolean beforeStart = true;

    ListIteratorWithListener() {}

    @Override
    void onRemoved(Node<K, V> entry) {
      if (entry == current) {
        current = current.prev;
        beforeStart = current == null;
      }
    }

    @Override
    public boolean hasNext() {
      if (beforeStart) {
        return head != null;
      }
      return current != null && current.next != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      Node<K, V> oldNext;
      if (beforeStart) {
        beforeStart = false;
        oldNext = head;
      } else {
        // Past the end this returns null instead of throwing NoSuchElementException.
        oldNext = current != null ? current.next : null;
      }
      current = oldNext;
      return current;
    }
  }

  /**
   * Holds the node that next() returns and the last node it may return. The subclass's forward and
   * backward set the direction.
   */
  private static abstract class ListIteratorBase<K, V> extends RemoveListener<K, V> implements Iterator<Map.Entry<K, V>> {

    // end is the last node to visit, next the node the next call returns.
    Node<K, V> end;
    Node<K, V> next;

    ListIteratorBase(Node<K, V> next, Node<K, V> end) {
      this.end = end;
      this.next = next;
    }

    private Node<K, V> findNext() {
      // There is no successor once next has reached end, or once end has been cleared.
      return next == end || end == null ? null : forward(next);
    }

    @Override
    public void onRemoved(Node<K, V> entry) {

      // Removing the one node still in range (it is both end and next) empties the iterator.
      if (end == entry && entry == next) {
        next = null;
        end = null;
      }

      // A removed end moves one step back toward the start; ascending over A,B,C with end C,
      // removing C makes B the end.
      if (end == entry) {
        end = backward(end);
      }

      // A removed pending node is skipped with findNext, which works because the node's links are
      // still intact.
      if (next == entry) {
        next = findNext();
      }
    }

    abstract Node<K, V> backward(Node<K, V> node);

    abstract Node<K, V> forward(Node<K, V> node);

    @Override
    public boolean hasNext() {
      return next != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      // Returns the pending node and works out the following one now, so hasNext is just a null
      // check; past the end it returns null.
      Node<K, V> current = next;
      next = findNext();
      return current;
    }
  }
}
