/*
 * Runs ZkUniqueIdUtil against an in-process ZooKeeper server on a new temp directory, so counters
 * start empty: init must refuse empty and null addresses and accept the live one, then each
 * registered SIM number gets its own sequence from 1.
 */
package cn.com.ralrotix.tiisp.common.zookeeper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;

public class ZkUniqueIdUtilTest {

	@Test
	public void idsCountPerSimOnAFreshServer() throws Exception {
		File dir = Files.createTempDirectory("zk").toFile();
		// Port 0 makes the OS choose a free port, which getLocalPort reads back to build the
		// address.
		ServerCnxnFactory factory = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 10);
		factory.startup(new ZooKeeperServer(dir, dir, 2000));
		ZkUniqueIdUtil ids = ZkUniqueIdUtil.getInstance();
		try {
			assertFalse(ids.init(""));
			assertFalse(ids.init(null));
			assertTrue(ids.init("127.0.0.1:" + factory.getLocalPort()));
			assertTrue(ids.register("13800000001"));
			assertEquals(1, ids.getId("13800000001"));
			assertEquals(2, ids.getId("13800000001"));
			assertEquals(3, ids.getId("13800000001"));
			assertTrue(ids.register("13800000002"));
			assertEquals(1, ids.getId("13800000002"));
			ids.unRegister("13800000001");
			try {
				// After unRegister, getId must throw a RuntimeException; returning normally
				// reaches fail.
				ids.getId("13800000001");
				fail("getId after unRegister");
			} catch (RuntimeException expected) {
			}
		} finally {
			ids.close();
			factory.shutdown();
		}
	}
}
