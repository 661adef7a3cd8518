package cn.com.ralrotix.tiisp.common.cache.framework;

/**
 * size删除监听器
 */
public abstract class SizeRemoveListener<T extends ICollection> {
	/**
	 * 检测大小
	 */
	private int size = 1;

	/**
	 * Class constructor
	 * 
	 * @param size 检测大小
	 */
	public SizeRemoveListener(final int size) {
		// Defaults to 1 if a subclass never sets it; no range check is made here.
		this.size = size;
	}

	/**
	 * 当尺寸满足时执行
	 * 
	 * @param collection cache或container对象
	 */
	public abstract void onSizeRemove(final T collection);

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
