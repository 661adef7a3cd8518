/*
 * Implements the Server lifecycle for the example run: init and stop only log and report success,
 * while start launches a background thread that sends SERVERSTOP on the MainServer bus connection
 * after half a second.
 */
package cn.com.ralrotix.tiisp.common.example;

import cn.com.ralrotix.tiisp.common.Server;
import cn.com.ralrotix.tiisp.common.ServerSupport;
import cn.com.ralrotix.tiisp.common.bus.BusManager;
import cn.com.ralrotix.tiisp.common.bus.Command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A server that asks itself to stop a moment after it starts, so the run ends by itself.
 */
public class ExampleServer implements Server {
	private static final Logger logger = LoggerFactory.getLogger(ExampleServer.class);

	public boolean init(Object param) {
		logger.info("Example server init");
		return true;
	}

	public boolean start(Object param) {
		logger.info("Example server start");
		Thread stopper = new Thread(() -> {
			try {
				// The pause lets start return before the stop command is sent; sendCommand returns
				// false if MainServer is not started by then.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interrupted wait sends no stop command.
				return;
			}
			BusManager.sendCommand("MainServer", new Command(ServerSupport.SERVERSTOP));
		});
		// As a daemon, this thread cannot keep the JVM alive.
		stopper.setDaemon(true);
		stopper.start();
		return true;
	}

	public boolean stop(Object param) {
		logger.info("Example server stop");
		return true;
	}
}
