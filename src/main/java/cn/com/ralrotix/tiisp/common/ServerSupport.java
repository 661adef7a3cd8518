/*
 * Boots a process around one pluggable Server. Process runs init, then start, then blocks the main
 * thread until a stop command arrives. Init sets up log4j and the Spring helper, then fetches the
 * Server bean named by the mainserver property or MainServer. Start opens a bus connection whose
 * listener passes each received Command to the main thread through a SynchronousQueue. A shutdown
 * hook runs stop, which closes the bus connection, then the Server, then Spring.
 */
package cn.com.ralrotix.tiisp.common;

import cn.com.ralrotix.tiisp.common.bus.BusListener;
import cn.com.ralrotix.tiisp.common.bus.BusManager;
import cn.com.ralrotix.tiisp.common.bus.Command;
import cn.com.ralrotix.tiisp.common.util.SpringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.SynchronousQueue;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerSupport {
	private static final Logger logger = LoggerFactory
			.getLogger(ServerSupport.class);
	/**
	 * Codes compared with Command.getCode(); holdProcess ends its loop on SERVERSTOP (-1).
	 */
	public static final int SERVERSTART = 0;
	public static final int SERVERSTOP = -1;
	/**
	 * Default bean name for the Server and the fixed name of the bus connection.
	 */
	private static final String SERVERNAME = "MainServer";

	/**
	 * Has no capacity: put in the listener blocks until holdProcess takes the command.
	 */
	private final SynchronousQueue<Command> mainThreadQueue = new SynchronousQueue<Command>();
	/**
	 * Static, so all instances share it; it turns true only after init and start both succeed.
	 */
	private static boolean activeFlag = false;

	private Server mainServer;

	private boolean init(Object params) {
		getLog4jConfig();
		try {
			if (System.getProperty("spring") != null) {
				SpringUtil.getInstance().init(System.getProperty("spring"));
			} else {
				SpringUtil.getInstance().init(null);
			}

			// The bean must implement Server, or the cast throws and the catch returns false.
			if (System.getProperty("mainserver") != null) {
				mainServer = (Server) SpringUtil.getInstance().getBean(
						System.getProperty("mainserver"));
			} else {
				mainServer = (Server) SpringUtil.getInstance().getBean(SERVERNAME);
			}

			if (mainServer.init(params)) {
				logger.info("System initializing succeed. ");
				return true;
			} else {
				logger.error("System initializing failed. ");
				return false;
			}

		} catch (Exception e) {
			logger.error("System initializing failed. ", e);
			return false;
		}
	}

	private boolean start(Object params) {
		BusManager.createConnect(SERVERNAME);
		// The listener is registered after createConnect and before startConnect.
		BusManager.registerListener(SERVERNAME, new BusListener() {
			@Override
			public void init() {
			}

			@Override
			public void commandReceived(Command command, String connectName) {
				try {
					// Blocks the calling thread until holdProcess takes the command; an interrupt
					// drops the command with a warning.
					mainThreadQueue.put(command);

				} catch (InterruptedException e) {
					logger.warn("Main server receive command failed ");
				}
			}
		});
		BusManager.startConnect(SERVERNAME);

		// The returned value, not the log line, decides whether process treats start as
		// successful.
		boolean result = mainServer.start(params);
		logger.info("System start succeed ");
		return result;
	}

	private boolean stop(Object param) {
		// Teardown runs in the reverse of start: bus, then Server, then Spring.
		BusManager.stopConnect(SERVERNAME);
		mainServer.stop(param);
		SpringUtil.getInstance().stop();
		logger.info("System stop succeed ");
		return true;
	}

	private void getLog4jConfig() {
		// Only configures log4j when no log4j.configuration property is given; a missing file, or
		// no log4j.properties property, leaves the properties empty.
		if (System.getProperty("log4j.configuration") == null) {
			Properties props = new Properties();
			FileInputStream fis = null;
			try {
				String log4jPath = System.getProperty("log4j.properties");
				if (log4jPath != null) {
					fis = new FileInputStream(log4jPath);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fis != null) {
				try (FileInputStream in = fis) {
					props.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// An empty props object configures nothing here, so BasicConfigurator's root console
			// appender supplies the output.
			PropertyConfigurator.configure(props);// 加载配置文件
			// 将log4j输出到控制台
			BasicConfigurator.configure();
		}
	}

	private void holdProcess() {
		// Commands other than SERVERSTOP are taken and ignored, so put never stays blocked. An
		// interrupt leaves command null, and the loop goes on.
		while (activeFlag) {
			Command command = null;
			try {
				command = mainThreadQueue.take();

			} catch (InterruptedException e) {
				logger.warn("Main server receive command failed ");
			}
			if (command != null && command.getCode() == SERVERSTOP) {
				ServerSupport.activeFlag = false;
				logger.info("Main server receive STOPSERVER command ");
			}
		}
		// Exiting starts JVM shutdown, which runs the hook that calls stop.
		System.exit(0);
	}

	public void process(final String[] params) {
		// If init or start fails, activeFlag stays false and the process exits with status 1
		// without the stop hook; a failed start is stopped first.
		boolean initialized = init(params);
		if (initialized && start(params)) {
			activeFlag = true;
			Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
				public void run() {
					stop(params);
				}
			}));

		} else {
			if (initialized) {
				stop(params);
			}
			System.exit(1);
		}
		holdProcess();
	}

}
