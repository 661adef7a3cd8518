/*
 * Counts named events in memory and logs them once a minute. add raises a running total and a
 * per-interval count for the key. A Timer thread started by the first getInstance calls
 * printCounter every 60 seconds. printCounter logs each total with that key's interval count
 * divided by 60, then empties the interval map. Both methods are synchronized, so no add can land
 * between building the log line and the clear.
 */
package cn.com.ralrotix.tiisp.common.monitor;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimerCounter {

	private static final Logger logger = LoggerFactory.getLogger(TimerCounter.class);
	private static volatile TimerCounter instance = null;

	private ConcurrentHashMap<String, Long> mapTotal = new ConcurrentHashMap<>();
	private ConcurrentHashMap<String, Long> mapAvg = new ConcurrentHashMap<>();

	private final long INTERVAL = 60 * 1000L;

	public static TimerCounter getInstance() {

		if (null == instance) {
			synchronized (TimerCounter.class) {
				if (null == instance) {
					instance = new TimerCounter();
				}
			}
		}

		return instance;
	}

	private TimerCounter() {
		scanTimer = new Timer();
		// The first report comes one interval after construction. new Timer() starts a non-daemon
		// thread, which runs until stopTimer cancels it.
		scanTimer.schedule(new ScanTask(this), INTERVAL, INTERVAL);
	}

	public synchronized void printCounter() {

		// Nothing is logged until the first add.
		if (mapTotal.isEmpty()) {

			return;
		}

		String log = "-->";
		for (Map.Entry<String, Long> entry : mapTotal.entrySet()) {

			float avg = 0;
			if (mapAvg.containsKey(entry.getKey())) {
				// A key missing from mapAvg had no events in this interval and shows 0; 120 events
				// give 2.0 per second.
				avg = (float) mapAvg.get(entry.getKey()) / 60;
			}

			
			// Rounds to two decimals: 1.23456 becomes 123, then 1.23.
			log += new StringBuilder(entry.getKey()).append(":").append(entry.getValue()).append("(").append(Math.round(avg*100)/100.0F).append(");").toString();
			
		}
		logger.info(log);
		// Only the interval counts are reset; mapTotal keeps growing from startup.
		mapAvg.clear();

	}

	public synchronized void add(String key) {
		long total = 0;
		if (mapTotal.containsKey(key)) {
			total = mapTotal.get(key);
			total++;
			mapTotal.put(key, total);
		} else {
			mapTotal.put(key, 1L);
		}

		if (mapAvg.containsKey(key)) {
			total = mapAvg.get(key);
			total++;
			mapAvg.put(key, total);
		} else {
			mapAvg.put(key, 1L);
		}
	}

	/**
	 * This "= null" initializer runs before the constructor body, so the Timer assigned there is
	 * kept.
	 */
	private Timer scanTimer = null;

	class ScanTask extends TimerTask {

		TimerCounter handler;

		public ScanTask(TimerCounter handler) {
			this.handler = handler;
		}

		public void run() {
			handler.printCounter();
		}
	}

	public void stopTimer() {
		// Later add calls still count, but nothing reports them.
		scanTimer.cancel();
	}

	public static void main(String[] args) {
	}
}
