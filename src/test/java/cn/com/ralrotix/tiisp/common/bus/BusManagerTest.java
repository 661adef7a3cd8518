/*
 * Checks one connection's lifecycle. Registering a listener calls its init at once. Sends fail
 * before startConnect and after stopConnect, and a command sent while the connection is started
 * reaches the listener on a thread other than the test's.
 */
package cn.com.ralrotix.tiisp.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BusManagerTest {

	@Test
	public void deliversOnlyWhileStarted() throws Exception {
		final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
		// A one-element array lets the anonymous listener set a flag that the test reads
		// afterward.
		final boolean[] initialized = new boolean[1];
		BusManager.createConnect("test");
		BusManager.registerListener("test", new BusListener() {
			public void commandReceived(Command command, String connectName) {
				received.add(connectName + ":" + command.getCode() + ":" + Thread.currentThread().getName());
			}

			public void init() {
				initialized[0] = true;
			}
		});
		assertTrue(initialized[0]);

		assertFalse(BusManager.sendCommand("test", new Command(1)));
		BusManager.startConnect("test");
		assertTrue(BusManager.sendCommand("test", new Command(2)));
		// Delivery runs on the connection's own thread, so the test waits up to five seconds on
		// the queue instead of checking at once.
		String delivered = received.poll(5, TimeUnit.SECONDS);
		// Each record is name:code:thread, so its first seven characters are test:2: and the
		// delivering thread's name follows.
		assertEquals("test:2:", delivered.substring(0, 7));
		assertFalse(delivered.endsWith(Thread.currentThread().getName()));

		BusManager.stopConnect("test");
		assertFalse(BusManager.sendCommand("test", new Command(3)));
		// Nothing more arrives, so command 3, which was refused, is never delivered late.
		assertNull(received.poll(300, TimeUnit.MILLISECONDS));
	}
}
