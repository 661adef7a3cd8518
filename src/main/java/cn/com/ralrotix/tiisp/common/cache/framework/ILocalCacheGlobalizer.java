/*
 * Contract for receiving an ICacheManager through a setter.
 */
package cn.com.ralrotix.tiisp.common.cache.framework;

public interface ILocalCacheGlobalizer {
	void setLocalCacheManager(ICacheManager manager);
}
