/*
 * Starts an HBase mini cluster with five tables of one family each and writes an hbaseService.xml
 * that points at it. Against that cluster it exercises the puts, time-range scans, area query,
 * deletion by org, and row select and delete of HBaseCRUD. One shared HBaseCRUD is initialized
 * once for the class, and its connection is closed before the cluster stops. Row keys are a prefix
 * (vehicle, org or area) followed by a yyyyMMddHHmmss time; the scans are expected to filter on
 * that time.
 */
package cn.com.ralrotix.tiisp.common.hbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.com.cnpc.vms.api.bean.DataValue;
import cn.com.cnpc.vms.api.distributeddata.GPSInfo;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HBaseCRUDTest {
	private static final HBaseTestingUtility UTIL = new HBaseTestingUtility();
	/**
	 * These configuration keys are copied from the mini cluster into the XML; a key the cluster
	 * does not define is written as none.
	 */
	private static final String[] KEYS = { "hbase.zookeeper.quorum", "hbase.zookeeper.property.clientPort",
			"hbase.client.write.buffer", "hbase.client.retries.number", "hbase.client.keyvalue.maxsize",
			"hbase.rpc.timeout", "hbase.rootdir", "hbase.client.pause", "hbase.snapshot.enabled",
			"hbase.security.authentication", "zookeeper.znode.parent", "zookeeper.znode.rootserver",
			"zookeeper.session.timeout", "hbase.master.port", "hbase.regionserver.port" };
	/**
	 * It uses the same pattern as the time part of the row keys, so the parsed range bounds line
	 * up with those keys.
	 */
	private static final SimpleDateFormat SECOND = new SimpleDateFormat("yyyyMMddHHmmss");
	private static final HBaseCRUD crud = new HBaseCRUD();

	@BeforeClass
	public static void startCluster() throws Exception {
		UTIL.startMiniCluster();
		for (String table : new String[] { "D_GPSINFO", "D_ALARMDETAIL", "D_WARNINGDETAIL", "D_AREAQUERY", "D_LOG" }) {
			UTIL.createTable(TableName.valueOf(table), Bytes.toBytes("f"));
		}
		Configuration conf = UTIL.getConfiguration();
		File xml = File.createTempFile("hbaseService", ".xml");
		try (FileWriter out = new FileWriter(xml)) {
			out.write("<hbase><properties>\n");
			for (String key : KEYS) {
				out.write("<prop key=\"" + key + "\" value=\"" + conf.get(key, "none") + "\"/>\n");
			}
			out.write("<prop key=\"connectionThreadPoolSize\" value=\"4\"/>\n</properties></hbase>\n");
		}
		// With no hbaseService.xml property, init returns 0. Once the property names the written
		// file, init returns 1, and this instance is then used by every test.
		System.clearProperty("hbaseService.xml");
		assertEquals(0, crud.init());
		System.setProperty("hbaseService.xml", xml.getPath());
		assertEquals(1, crud.init());
	}

	@AfterClass
	public static void stopCluster() throws Exception {
		crud.getConnection().close();
		UTIL.shutdownMiniCluster();
	}

	/**
	 * Builds one cell in family f with the current time as its timestamp. The value starts with
	 * vehicle, time, longitude and latitude as pipe-separated fields, followed by filler fields.
	 */
	private static DataValue cell(String row, String qualifier, String vehicle, String time, double lon, double lat) {
		DataValue value = new DataValue();
		value.setRowKey(row);
		value.setFamilyKey("f");
		value.setQualifierKey(qualifier);
		value.setTimestaValue(System.currentTimeMillis());
		value.setDataValue(vehicle + "|" + time + "|" + lon + "|" + lat + "|0|0|0|0|0|0|0|v|0|0|l|0|0|0|0|0|0|g|t");
		return value;
	}

	@Test
	public void historyScansReturnRowsInsideTheTimeRange() throws Exception {
		// For the range from eight to nine, the 08:30 and 08:45 points fall inside and the 09:30
		// point falls after. Two points come back, in row-key order, with 116.4 first.
		Date start = SECOND.parse("20260101080000");
		Date end = SECOND.parse("20260101090000");
		crud.putData("D_GPSINFO", cell("V1" + "20260101083000", "q", "V1", "20260101083000", 116.4, 39.9));
		crud.putListData("D_GPSINFO", Arrays.asList(cell("V1" + "20260101084500", "q", "V1", "20260101084500", 116.5, 39.9),
				cell("V1" + "20260101093000", "q", "V1", "20260101093000", 116.6, 39.9)));
		List<GPSInfo> gps = crud.scanHistroyDate("V1", start, end);
		assertEquals(2, gps.size());
		assertEquals(116.4, gps.get(0).getElon(), 0);
		assertEquals(116.5, gps.get(1).getElon(), 0);

		List<DataValue> rows = new ArrayList<DataValue>();
		for (String table : new String[] { "D_ALARMDETAIL", "D_WARNINGDETAIL" }) {
			rows.clear();
			// Alarm and warning keys add a sequence number after the time. Each table gets one row
			// at 08:30 and one at 07:59:59, just before the start, so each scan finds exactly one.
			rows.add(cell("V1" + "20260101083000" + "001", "q", "V1", "20260101083000", 1, 1));
			rows.add(cell("V1" + "20260101075959" + "001", "q", "V1", "20260101075959", 1, 1));
			crud.putListData(table, rows);
		}
		assertEquals(1, crud.scanAlarmHistroyDate("V1", start, end).size());
		assertEquals(1, crud.scanWarnHistroyDate("V1", start, end).size());
	}

	@Test
	public void areaQueryKeepsTheLastPointOfEachVehicleInsideTheBox() throws Exception {
		crud.putListData("D_AREAQUERY", Arrays.asList(
				cell("2026010210" + "116" + "3991" + "00000001", "01", "IN", "20260102101000", 116.40, 39.91),
				cell("2026010210" + "116" + "3992" + "00000001", "01", "IN", "20260102102000", 116.41, 39.92),
				cell("2026010210" + "117" + "3950" + "00000002", "01", "EAST", "20260102101000", 117.5, 39.5),
				cell("2026010211" + "115" + "3950" + "00000003", "01", "WEST", "20260102111000", 115.5, 39.5),
				cell("2026010211" + "116" + "3800" + "00000004", "01", "SOUTH", "20260102111000", 116.5, 38.0),
				cell("2026010211" + "116" + "4060" + "00000005", "01", "NORTH", "20260102111000", 116.5, 40.6)));
		// Of the six points, only the two for vehicle IN lie within longitude 116.0 to 117.0 and
		// latitude 39.0 to 40.5; each other vehicle's point falls outside on the side its id
		// names. Only the later IN point, at 116.41, is kept.
		List<GPSInfo> found = crud.scanAreaQuery(SECOND.parse("20260102100000"), SECOND.parse("20260102120000"),
				116.0, 39.0, 117.0, 40.5);
		assertEquals(1, found.size());
		assertEquals("IN", found.get(0).getVehicleID());
		assertEquals(116.41, found.get(0).getElon(), 0);
	}

	@Test
	public void deleteOldDataRemovesOnlyThatOrgsRowsInTheRange() throws Exception {
		crud.putListData("D_LOG", Arrays.asList(cell("ORG1" + "20260103080000", "q", "x", "20260103080000", 1, 1),
				cell("ORG1" + "20260103100000", "q", "x", "20260103100000", 1, 1),
				cell("ORG2" + "20260103080000", "q", "x", "20260103080000", 1, 1)));
		// Deleting ORG1 rows from midnight to nine removes its 08:00 row and keeps its 10:00 row,
		// and ORG2's row at 08:00 is left alone.
		crud.deleteOldData("ORG1", SECOND.parse("20260103000000"), SECOND.parse("20260103090000"));
		assertEquals(0, crud.selectRow("D_LOG", "ORG1" + "20260103080000").size());
		assertEquals(1, crud.selectRow("D_LOG", "ORG1" + "20260103100000").size());
		assertEquals(1, crud.selectRow("D_LOG", "ORG2" + "20260103080000").size());
	}

	@Test
	public void selectAndDeleteRowThroughAConnectionFromProperties() throws Exception {
		// Checks only that setProperties accepts the shared instance's properties without
		// throwing; the new instance is not used further.
		new HBaseCRUD().setProperties(crud.getProperties());
		crud.putData("D_GPSINFO", cell("ROW1", "q", "V9", "20260104080000", 1, 2));
		List<DataValue> row = crud.selectRow("D_GPSINFO", "ROW1");
		assertEquals(1, row.size());
		assertEquals("f", row.get(0).getFamilyKey());
		// The stored value comes back unchanged, starting with the vehicle and the time.
		assertTrue(row.get(0).getDataValue().startsWith("V9|20260104080000|"));
		crud.deleteRow("D_GPSINFO", "ROW1");
		assertEquals(0, crud.selectRow("D_GPSINFO", "ROW1").size());
	}

	@Test
	public void aFailedPutReachesTheCaller() throws Exception {
		DataValue value = cell("ROW2", "q", "V9", "20260105080000", 1, 2);
		// A batch put to a missing table reports -1, while a single put to it throws IOException.
		assertEquals(-1, crud.putListData("NO_SUCH_TABLE", Arrays.asList(value)));
		try {
			crud.putData("NO_SUCH_TABLE", value);
			fail("put to a missing table returned");
		} catch (IOException expected) {
		}
	}
}
