/*
 * Checks the BaseInfoFromDbDao loaders. Without the settings property they return empty maps; with
 * it, they read rows inserted through DBPoolConnection. The rows mix delete flags, null columns
 * and padded strings so that the filtering and trimming of each loader show in the results.
 */
package cn.com.ralrotix.tiisp.common.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import cn.com.ralrotix.tiisp.common.db.DBPoolConnection;

import com.cnpc.vms.coherence.entity.SVehicleInfo;

import org.junit.Test;

public class BaseInfoFromDbDaoTest {

	/**
	 * Binds each value to its 1-based parameter index in order, runs the update and closes the
	 * statement on return.
	 */
	private static void insert(Connection connection, String sql, Object... values) throws Exception {
		try (PreparedStatement st = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
		}
	}

	@Test
	public void loadersReadTheOracleQueriesAndAMissingSettingsFileGivesEmptyMaps() throws Exception {
		// With the property cleared, the loaders find no settings file, and the test expects empty
		// maps rather than an exception.
		System.clearProperty("db_server.properties");
		assertTrue(BaseInfoFromDbDao.loadVehicle().isEmpty());
		assertTrue(BaseInfoFromDbDao.loadTerminal796().isEmpty());

		System.setProperty("db_server.properties", "conf/db_server.properties");
		try (Connection c = DBPoolConnection.getInstance().getConnection()) {
			String vehicle = "insert into v_vehicleinfo (VEHICLE_ID, ID_NUMBER, TERMINAL_ID, COLOR_ID_NUMBER_ID, TER_ALARM_SPEED, ORG_CODE, P_DRIVER_ID, DELETE_FLAG) values (?, ?, ?, ?, ?, ?, ?, ?)";
			// Vehicle 1 has delete flag 0 and a driver, vehicle 2 has a null flag and no driver,
			// and vehicle 3 has flag 1. Only vehicles 1 and 2 are expected back.
			insert(c, vehicle, 1, " A001 ", 10, "2", 80.5, "O1", 100, 0);
			insert(c, vehicle, 2, "A002", 20, "1", 60, "O1", null, null);
			insert(c, vehicle, 3, "A003", 30, "1", 60, "O1", null, 1);
			String terminal = "insert into T_TERMINALINFO (TERMINAL_ID, TERMINAL_CODE, SIM_ID, TTYPE_ID, DELETE_FLAG) values (?, ?, ?, ?, ?)";
			// Terminals 10 and 30 have flag 0 and terminal 20 has a null flag; the SIM rows follow
			// the same pattern.
			insert(c, terminal, 10, " T10 ", 1000, 1, 0);
			insert(c, terminal, 20, "T20", 2000, 2, null);
			insert(c, terminal, 30, "T30", 3000, 1, 0);
			String sim = "insert into t_siminfo (SIM_ID, SIM_NUM, DELETE_FLAG) values (?, ?, ?)";
			insert(c, sim, 1000, " 13800000001 ", 0);
			insert(c, sim, 2000, "13800000002", null);
			insert(c, sim, 3000, "13800000003", 0);
			String type = "insert into T_TERMINALTYPE (TTYPE_ID, TTYPE_NAME, FUNCTION_CODE) values (?, ?, ?)";
			// Type 2 has a null name, and terminal 20 uses it.
			insert(c, type, 1, "GPS ", "F1");
			insert(c, type, 2, null, "F2");
			insert(c, "insert into p_department (ORG_CODE, ORG_NAME) values (?, ?)", "O1", "Org");
			insert(c, "insert into P_DRIVER (DRIVER_ID, DRIVER_NAME, MOBILEPHONE) values (?, ?, ?)", 100, "Zhang", "139");
		}

		// loadVehicle keys by the integer id and keeps strings untrimmed, as the padded plate and
		// SIM number of vehicle 1 show.
		Map vehicles = BaseInfoFromDbDao.loadVehicle();
		assertEquals(new HashSet<Object>(Arrays.asList(1, 2)), vehicles.keySet());
		SVehicleInfo info = (SVehicleInfo) vehicles.get(1);
		assertEquals(" 13800000001 ", info.getSimNum());
		assertEquals(" A001 ", info.getIdNumber());
		assertEquals(80.5, info.getTerAlarmSpeed(), 0);

		// loadVehicle796 keys by the id as a string. Its array holds the trimmed terminal code,
		// plate and SIM number, followed by the color field.
		Map vehicles796 = BaseInfoFromDbDao.loadVehicle796();
		assertEquals(new HashSet<Object>(Arrays.asList("1", "2")), vehicles796.keySet());
		assertArrayEquals(new String[] { "T10", "A001", "13800000001", "2" }, (String[]) vehicles796.get("1"));

		// loadRelation796 keys by the trimmed SIM number and maps it to the plate and the color
		// field.
		Map relations = BaseInfoFromDbDao.loadRelation796();
		assertEquals(new HashSet<Object>(Arrays.asList("13800000001", "13800000002")), relations.keySet());
		assertArrayEquals(new String[] { "A002", "2" }, (String[]) relations.get("13800000002"));

		// loadTerminal796 keys by the trimmed SIM number and leaves out terminal 20, which has
		// null flags and a null type name. Its array holds the trimmed code, the terminal id and
		// the trimmed type name.
		Map terminals = BaseInfoFromDbDao.loadTerminal796();
		assertEquals(new HashSet<Object>(Arrays.asList("13800000001", "13800000003")), terminals.keySet());
		assertArrayEquals(new String[] { "T10", "10", "GPS" }, (String[]) terminals.get("13800000001"));
	}
}
