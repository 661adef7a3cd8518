package cn.com.ralrotix.tiisp.common.util.conllection;

import java.util.HashMap;
import java.util.Map;

/**
 * Thread-safe map that holds one value under several keys: get finds it by any of them and
 * remove by one key drops it under all.
 */
public class MoreKeyMap<K, V> {
	private final Map<K, V> values = new HashMap<K, V>();
	private final Map<K, K[]> keyGroups = new HashMap<K, K[]>();

	@SafeVarargs
	public final synchronized void put(V value, K... keys) {
		for (K key : keys) {
			values.put(key, value);
			// Every key of one put shares the same array, and remove uses it to find the group.
			keyGroups.put(key, keys);
		}
	}

	public synchronized V get(K key) {
		return values.get(key);
	}

	public synchronized V remove(K key) {
		V value = values.get(key);
		K[] keys = keyGroups.get(key);
		if (keys != null) {
			for (K k : keys) {
				// The identity check skips keys that a later put reused, so remove leaves that
				// newer group in place.
				if (keyGroups.get(k) == keys) {
					keyGroups.remove(k);
					values.remove(k);
				}
			}
		}
		return value;
	}
}
