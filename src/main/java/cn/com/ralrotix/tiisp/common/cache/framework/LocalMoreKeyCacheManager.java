/*
 * Lazily created singleton registry of MoreKeyMap caches keyed by name. GetCache returns the
 * stored map or creates and stores an empty one on a name's first request.
 */
package cn.com.ralrotix.tiisp.common.cache.framework;

import cn.com.ralrotix.tiisp.common.util.conllection.MoreKeyMap;

import java.util.concurrent.ConcurrentHashMap;

public class LocalMoreKeyCacheManager {
	private static LocalMoreKeyCacheManager cm = null;

	@SuppressWarnings("rawtypes")
	private ConcurrentHashMap<String, MoreKeyMap> managedMap = new ConcurrentHashMap<String, MoreKeyMap>();

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public static synchronized LocalMoreKeyCacheManager getInstance() {
		if (cm == null) {
			cm = new LocalMoreKeyCacheManager();
		}
		return cm;
	}

	/**
	 * Synchronized check-then-put keeps one map per name even when first calls run concurrently.
	 */
	public synchronized MoreKeyMap<String, Object> getCache(String name) {
		if (managedMap.containsKey(name)) {
			return managedMap.get(name);
		} else {
			MoreKeyMap<String, Object> cache = new MoreKeyMap<String, Object>();
			managedMap.put(name, cache);
			return cache;
		}
	}
}
