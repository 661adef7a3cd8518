/*
 * Lazily created singleton that maps names to LocalCache instances and creates an empty cache the
 * first time a name is requested.
 */
package cn.com.ralrotix.tiisp.common.cache.framework;

import java.util.concurrent.ConcurrentHashMap;

public class LocalCacheManager implements ICacheManager {
	private static LocalCacheManager cm = null;

	private ConcurrentHashMap<String, LocalCache> managedMap = new ConcurrentHashMap<String, LocalCache>();

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public static synchronized LocalCacheManager getInstance() {
		if (cm == null) {
			cm = new LocalCacheManager();
		}
		return cm;
	}

	public synchronized LocalCache getCache(String name) {
		// Synchronized makes check and insert one step, so concurrent first requests for a name
		// share one cache.
		if (managedMap.containsKey(name)) {
			return managedMap.get(name);
		} else {
			LocalCache cache = new LocalCache();
			managedMap.put(name, cache);
			return cache;
		}
	}

}
