/*
 * Writes entries into four named caches through CoherenceUtil. It then checks that
 * CoherenceUtil.get and the four BaseInfoFromCohDao loaders return them. The vehicle loader is
 * expected to key each vehicle by its id.
 */
package cn.com.ralrotix.tiisp.common.dao;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.com.ralrotix.tiisp.common.coherence.util.CoherenceUtil;

import com.cnpc.vms.coherence.entity.SVehicleInfo;
import com.tangosol.net.CacheFactory;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Runs against a Coherence CE member in this JVM (system properties set in the pom's surefire
 * configuration).
 */
public class BaseInfoFromCohDaoTest {

	@AfterClass
	public static void leaveCluster() {
		// Leaving the cluster after all tests keeps the in-JVM member from outliving the class.
		CacheFactory.shutdown();
	}

	@Test
	public void valuesWrittenComeBackThroughGetAndEachLoader() {
		SVehicleInfo vehicle = new SVehicleInfo();
		vehicle.setVehicleId(7);
		vehicle.setIdNumber("A007");
		// The cache key 7 matches the vehicle id, so the loaded map is expected to find the object
		// under 7.
		CoherenceUtil.put("static-vms-vehicleInfo", 7, vehicle);
		assertEquals("A007", ((SVehicleInfo) CoherenceUtil.get("static-vms-vehicleInfo", 7)).getIdNumber());

		Map<Object, Object> terminals = new HashMap<Object, Object>();
		terminals.put("T1", "terminal one");
		terminals.put("T2", "terminal two");
		CoherenceUtil.putAll("static-vms-terminalInfo", terminals);
		CoherenceUtil.put("vms_wy_cahce_registerVehicleInfo", "R1", "registered");
		CoherenceUtil.put("vms_wy_cahce_upperlist", "U1", "upper");

		// Only one vehicle was written, so loadVehicle must return exactly one entry. Each loader
		// must return only its own cache's entries, with nothing from the other caches.
		Map vehicles = BaseInfoFromCohDao.loadVehicle();
		assertEquals(1, vehicles.size());
		assertEquals(7, ((SVehicleInfo) vehicles.get(7)).getVehicleId());
		assertEquals(terminals, BaseInfoFromCohDao.loadTerminal());
		assertEquals(Collections.singletonMap("R1", "registered"), BaseInfoFromCohDao.loadRegisterVehicleInfo());
		assertEquals(Collections.singletonMap("U1", "upper"), BaseInfoFromCohDao.loadUpperlist());
	}
}
