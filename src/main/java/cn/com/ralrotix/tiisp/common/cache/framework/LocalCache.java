package cn.com.ralrotix.tiisp.common.cache.framework;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread-safe local cache. A SizeRemoveListener is told when a put brings the size to its limit;
 * a TimerRemoveListener is told when the cache has been idle (no put, get or remove) for a whole
 * period, checked by a timer with the listener's delay and period in milliseconds.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class LocalCache extends ConcurrentHashMap<Object, Object> implements ICache, IListenerSupport {
	private static final long serialVersionUID = 1L;

	private final List<SizeRemoveListener> sizeListeners = new CopyOnWriteArrayList<SizeRemoveListener>();
	private final Map<Object, TimerTask> timerTasks = new ConcurrentHashMap<Object, TimerTask>();
	private transient Timer timer;
	private volatile long lastAccess = System.currentTimeMillis();

	@Override
	public Object put(Object key, Object value) {
		lastAccess = System.currentTimeMillis();
		Object old = super.put(key, value);
		for (SizeRemoveListener listener : sizeListeners) {
			// The check runs after the insert, against the new size. With a limit of 2, the second
			// distinct key fires it. Every listener whose limit is reached is called. Replacing a
			// key at the limit fires again.
			if (size() >= listener.getSize()) {
				listener.onSizeRemove(this);
			}
		}
		return old;
	}

	@Override
	public Object get(Object key) {
		lastAccess = System.currentTimeMillis();
		return super.get(key);
	}

	@Override
	public Object remove(Object key) {
		lastAccess = System.currentTimeMillis();
		return super.remove(key);
	}

	@Override
	public synchronized void addListener(Object listener) {
		if (listener instanceof SizeRemoveListener) {
			sizeListeners.add((SizeRemoveListener) listener);
		}
		if (listener instanceof TimerRemoveListener) {
			final TimerRemoveListener timerListener = (TimerRemoveListener) listener;
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Idle time is measured from the last put, get or remove, not from the
					// previous timer run.
					if (System.currentTimeMillis() - lastAccess >= timerListener.getPeriod()) {
						// Resetting lastAccess makes the next firing wait another whole idle
						// period.
						lastAccess = System.currentTimeMillis();
						timerListener.onTimeRemove(LocalCache.this);
					}
				}
			};
			// One daemon timer serves every timer listener of this cache and never holds up JVM
			// exit.
			if (timer == null) {
				timer = new Timer("LocalCache-timer", true);
			}
			timer.schedule(task, timerListener.getDelay(), timerListener.getPeriod());
			timerTasks.put(listener, task);
		}
	}

	@Override
	public synchronized void removeListener(Object listener) {
		sizeListeners.remove(listener);
		TimerTask task = timerTasks.remove(listener);
		if (task != null) {
			task.cancel();
		}
	}
}
