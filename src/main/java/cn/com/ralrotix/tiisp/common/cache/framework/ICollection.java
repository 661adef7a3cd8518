package cn.com.ralrotix.tiisp.common.cache.framework;

/**
 * cache接口
 */
public interface ICollection {
	
}
