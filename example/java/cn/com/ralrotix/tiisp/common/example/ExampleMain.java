package cn.com.ralrotix.tiisp.common.example;

import cn.com.ralrotix.tiisp.common.ServerSupport;

/**
 * Boots the example server; run with -Dlog4j.properties and -Dspring (see README.md).
 */
public class ExampleMain {
	public static void main(String[] args) {
		// ServerSupport runs init, start and stop, then ends the JVM through System.exit.
		new ServerSupport().process(args);
	}
}
