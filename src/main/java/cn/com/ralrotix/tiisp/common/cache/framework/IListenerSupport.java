package cn.com.ralrotix.tiisp.common.cache.framework;

/**
 * Listeners are untyped objects; removal expects the same instance that was added.
 */
public interface IListenerSupport {
	/**
	 * 注册监听器
	 * 
	 * @param listener
	 */
	void addListener(Object listener);

	/**
	 * 移除监听器
	 * 
	 * @param listener 之前使用 {@link #addListener} 注册进来的监听器
	 * 
	 */
	void removeListener(Object listener);
}
