/*
 * Hands out per-SIM sequence numbers through ZooKeeper. The shared instance connects once through
 * init, which also creates the parent znode; register adds an ephemeral child for a SIM, and getId
 * rewrites that child so its rising version becomes the next number. init must run first, and
 * getId writes to the node that register creates.
 */
package cn.com.ralrotix.tiisp.common.zookeeper.util;

import org.I0Itec.zkclient.ZkClient;
import org.I0Itec.zkclient.exception.ZkTimeoutException;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.data.Stat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZkUniqueIdUtil {
	private static final Logger logger = LoggerFactory.getLogger(ZkUniqueIdUtil.class);
	public static final String SEQ_ZNODE = "/Tiisp/UniqueId";
	/**
	 * Shared by all callers and overwritten by each register, unRegister and getId call.
	 */
	public String SEQ_ZNODE_NAME = null;

	private static volatile ZkUniqueIdUtil instance = null;
	ZkClient zkClient = null;

	private ZkUniqueIdUtil() {
	}

	public Boolean init(String zk_server_str) {
		if (zk_server_str != null && !zk_server_str.isEmpty()) {
			if (zkClient == null) {
				try {
					// Session timeout 5000 ms, connection timeout 10000 ms.
					zkClient = new ZkClient(zk_server_str, 5000, 10000);
					if (!zkClient.exists(SEQ_ZNODE)) {
						// The parent must exist before child nodes can be created under it;
						// createParents makes /Tiisp too where it is missing.
						zkClient.createPersistent(SEQ_ZNODE, true);
					}
				} catch (ZkTimeoutException e) {
					logger.error("ZkClient timeout." + e);
					// Cleared so a later init call can try to connect again.
					zkClient = null;
					return false;
				}
			}
			return true;
		} else {
			logger.error("zookeeper`s connectting string is null.");
			return false;
		}
	}

	public synchronized Boolean register(String SIM) {
		if (zkClient != null) {
			SEQ_ZNODE_NAME = SEQ_ZNODE + "/" + SIM;
			if (!zkClient.exists(SEQ_ZNODE_NAME)) {
				// Ephemeral, so the node and its version count vanish when the session ends.
				zkClient.create(SEQ_ZNODE_NAME, new byte[0], CreateMode.EPHEMERAL);
			}
		} else {
			return false;
		}
		return true;
	}

	public synchronized Boolean unRegister(String SIM) {
		SEQ_ZNODE_NAME = SEQ_ZNODE + "/" + SIM;
		if (zkClient != null) {
			zkClient.delete(SEQ_ZNODE_NAME);
		}

		return true;
	}

	public synchronized short getId(String SIM) throws Exception {
		SEQ_ZNODE_NAME = SEQ_ZNODE + "/" + SIM;
		if (zkClient != null) {
			// Each write bumps the znode version, which serves as the sequence number
			Stat sta = zkClient.writeDataReturnStat(SEQ_ZNODE_NAME, new byte[0], -1);
			// The cast keeps the low 16 bits, so version 32768 comes back as -32768.
			return (short) sta.getVersion();
		} else {
			throw new Exception("zkClient is null");
		}
	}

	public void close() {
		if (zkClient != null) {
			zkClient.close();
		}
	}

	public static ZkUniqueIdUtil getInstance() {
		// Double-checked locking: instance is volatile, and the lock is taken only while it is
		// still null.
		if (instance == null) {
			synchronized (ZkUniqueIdUtil.class) {
				if (instance == null) {
					instance = new ZkUniqueIdUtil();
				}
			}
		}
		return instance;
	}

	public static void main(String[] args) {
		
		String SIM = "13800000000";
		ZkUniqueIdUtil inst = ZkUniqueIdUtil.getInstance();
		String zk_server_str = "192.168.3.111:2181,192.168.3.113:2181,192.168.3.114:2181";
		inst.init(zk_server_str);
		inst.register(SIM);
		for (int i = 0; i < 10; i++) {
			short msg_sq = 0;
			try {
				msg_sq = inst.getId(SIM);
			} catch (Exception e) {
				e.printStackTrace();
			}
			logger.debug(msg_sq + "");
		}
		inst.close();
	}
}
