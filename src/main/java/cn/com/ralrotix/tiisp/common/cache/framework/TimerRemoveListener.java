/*
 * Abstract callback that holds a period and a delay fixed at construction. Subclasses implement
 * onTimeRemove to act on a cache or container.
 */
package cn.com.ralrotix.tiisp.common.cache.framework;

/**
 * 计时删除监听器
 */
public abstract class TimerRemoveListener<T extends ICollection> {
	private int period;
	private int delay;

	/**
	 * Class constructor.
	 */
	protected TimerRemoveListener(final int period, final int delay) {
		this.period = period;
		this.delay = delay;
	}

	/**
	 * 当指定时间内没有活动执行
	 * 
	 * <p>
	 * 
	 * cache或container对象
	 *
	 * </p>
	 */
	public abstract void onTimeRemove(final T collection);

	public int getPeriod() {
		return period;
	}

	public int getDelay() {
		return delay;
	}

}
