package cn.com.ralrotix.tiisp.common.bus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Named in-process bus connections. A started connection delivers each command sent to it to
 * every registered listener on the connection's own thread, so a sender never blocks.
 */
public class BusManager {
	private static final ConcurrentHashMap<String, Connect> connects = new ConcurrentHashMap<String, Connect>();

	private static class Connect {
		private final List<BusListener> listeners = new CopyOnWriteArrayList<BusListener>();
		private volatile ExecutorService executor;
	}

	public static void createConnect(String name) {
		// putIfAbsent keeps an existing connection and its listeners when a name is created twice.
		connects.putIfAbsent(name, new Connect());
	}

	public static void registerListener(String name, BusListener listener) {
		// init runs before the listener is added, so it never gets a command before init. The
		// connection must already exist through createConnect.
		listener.init();
		connects.get(name).listeners.add(listener);
	}

	public static synchronized void startConnect(final String name) {
		Connect connect = connects.get(name);
		// A second start keeps the first executor. One thread per connection keeps delivery in
		// send order.
		if (connect.executor == null) {
			connect.executor = Executors.newSingleThreadExecutor(runnable -> {
				Thread thread = new Thread(runnable, "bus-" + name);
				thread.setDaemon(true);
				return thread;
			});
		}
	}

	/**
	 * Returns at once; commands not yet delivered are dropped.
	 */
	public static synchronized void stopConnect(String name) {
		Connect connect = connects.get(name);
		if (connect != null && connect.executor != null) {
			connect.executor.shutdownNow();
			connect.executor = null;
		}
	}

	/**
	 * Queues the command for delivery; returns false when the connection is missing or not started.
	 */
	public static boolean sendCommand(final String name, final Command command) {
		final Connect connect = connects.get(name);
		// The executor is read once, so the check and the execute use the same one.
		final ExecutorService executor = connect == null ? null : connect.executor;
		if (executor == null) {
			return false;
		}
		try {
			executor.execute(() -> {
				for (BusListener listener : connect.listeners) {
					// Stop or restart replaces the executor. A task queued before that stops
					// delivering to the listeners it has not reached yet.
					if (connect.executor == executor) {
						listener.commandReceived(command, name);
					}
				}
			});
			return true;
		} catch (RejectedExecutionException e) {
			return false;
		}
	}
}
