/*
 * Runs ExampleMain in a separate java process that uses this JVM's class path and the example
 * Spring context, and collects its combined output in a temp file. Each test then checks the exit
 * code and which lifecycle lines appear in the log, and in what order. run returns the exit code
 * as text at index 0 and the log at index 1.
 */
package cn.com.ralrotix.tiisp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * ServerSupport ends in System.exit, so the example runs in a child JVM.
 */
public class ServerSupportTest {

	private String[] run(String... props) throws Exception {
		File out = File.createTempFile("server", ".log");
		// There are five fixed slots: the java binary, -cp, the class path, the spring property
		// and the main class. The extra properties fill the slots from index 4, so two properties
		// give an array of seven with the main class at index 6.
		String[] cmd = new String[props.length + 5];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = "-Dspring=example/applicationContext.xml";
		System.arraycopy(props, 0, cmd, 4, props.length);
		cmd[cmd.length - 1] = "cn.com.ralrotix.tiisp.common.example.ExampleMain";
		// Merging stderr into the same file lets the indexOf order checks see lines from both
		// streams.
		Process process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
		int code = process.waitFor();
		return new String[] { String.valueOf(code), new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8) };
	}

	@Test
	public void exampleRunsItsLifecycleAndStopsOnTheStopCommand() throws Exception {
		String[] result = run("-Dlog4j.properties=conf/log4j.properties");
		String log = result[1];
		assertEquals(log, "0", result[0]);
		int init = log.indexOf("System initializing succeed");
		int start = log.indexOf("System start succeed");
		int received = log.indexOf("Main server receive STOPSERVER command");
		int stopped = log.indexOf("Example server stop");
		int done = log.indexOf("System stop succeed");
		// Each index must be larger than the one before it, so a missing line (-1) or a line out
		// of order fails the check.
		assertTrue(log, init >= 0 && init < start && start < received && received < stopped && stopped < done);
	}

	@Test
	public void failedInitNeverStartsOrStops() throws Exception {
		// A main server bean name that does not exist must make init fail, giving exit code 1 with
		// no start line and no example stop line.
		String[] result = run("-Dlog4j.properties=conf/log4j.properties", "-Dmainserver=NoSuchBean");
		String log = result[1];
		assertEquals(log, "1", result[0]);
		assertTrue(log, log.contains("System initializing failed."));
		assertFalse(log, log.contains("System start succeed"));
		assertFalse(log, log.contains("Example server stop"));
	}

	@Test
	public void startsWithoutALog4jSettingsFile() throws Exception {
		// With no log4j.properties setting at all, the run must still exit 0 and reach the final
		// stop line.
		String[] result = run();
		assertEquals(result[1], "0", result[0]);
		assertTrue(result[1], result[1].contains("System stop succeed"));
	}
}
