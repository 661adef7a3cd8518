/*
 * Looks up an ICache by name; creation rules belong to implementations.
 */
package cn.com.ralrotix.tiisp.common.cache.framework;

/**
 * cache管理接口
 */
public interface ICacheManager {
	
	public ICache getCache(String name);
	
}
