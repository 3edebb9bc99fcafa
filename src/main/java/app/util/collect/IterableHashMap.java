/*
 * Insertion-ordered map that keeps IterableMap's linked list and adds a HashMap index from each
 * key to its node. Lookups and contains, and the node search inside the base remove, use the index
 * instead of walking the list.
 */
package app.util.collect;

import java.util.HashMap;
import java.util.Map;

public class IterableHashMap<K, V> extends IterableMap<K, V> {
	private final HashMap<K, IterableMap.Node<K, V>> map = new HashMap<>();
	
	@Override
  protected IterableMap.Node<K, V> findNode(K key) {
    return map.get(key);
  }
	
	public boolean contains(K key) {
    return map.containsKey(key);
  }

	@Override
	public V put(K key, V value) {
		// Like the base put, an existing key keeps its old value and returns it; the new value is
		// dropped.
		IterableMap.Node<K, V> current = findNode(key);
		
    if (current != null) {
      return current.value;
    }

    map.put(key, append(key, value));
    return null;
	}
	
	@Override
  public V remove(K key) {
    // The base removal runs first, finding the node through the index, so listeners see the node
    // before its index entry is dropped.
    V oldValue = super.remove(key);
    map.remove(key);
    return oldValue;
  }
	
  public Map.Entry<K, V> getEntry(K key) {
    if (contains(key)) {
      return map.get(key);
    }
    return null;
  }
}
