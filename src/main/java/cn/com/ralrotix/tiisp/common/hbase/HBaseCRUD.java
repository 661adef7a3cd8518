/*
 * Wraps a single HBase client connection and offers single-row writes, reads and deletes, plus
 * time-range scans over the GPS, alarm, warning, area and log tables. Connection state lives in
 * static fields, so every instance shares one connection, and init or setProperties has to run
 * before any data method; until then connection is null and each data method fails with a
 * NullPointerException. Each data method borrows a table from the shared connection, does its work
 * and closes that table before returning. The scan methods build row keys as an ID or hour prefix
 * followed by a formatted time, and split each cell value on '|' into a fixed 23-field record.
 */
package cn.com.ralrotix.tiisp.common.hbase;

import cn.com.cnpc.vms.api.bean.DataValue;
import cn.com.cnpc.vms.api.distributeddata.AlarmInfo;
import cn.com.cnpc.vms.api.distributeddata.GPSInfo;
import cn.com.cnpc.vms.api.distributeddata.WarningInfo;
import cn.com.cnpc.vms.api.util.StringUtil;
import cn.com.ralrotix.tiisp.common.hbasefilters.ValueLatFilters;
import cn.com.ralrotix.tiisp.common.hbasefilters.ValueLonFilters;
import cn.com.ralrotix.tiisp.common.util.xml.XmlElement;
import cn.com.ralrotix.tiisp.common.util.xml.XmlParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.CellUtil;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.Delete;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HConnection;
import org.apache.hadoop.hbase.client.HConnectionManager;
import org.apache.hadoop.hbase.client.HTableInterface;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.filter.BinaryComparator;
import org.apache.hadoop.hbase.filter.CompareFilter;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.QualifierFilter;
import org.apache.hadoop.hbase.util.Bytes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the three static fields, so separate instances read and replace the same
 * connection and properties.
 */
public class HBaseCRUD {
	private static final Logger logger = LoggerFactory.getLogger(HBaseCRUD.class);

    /**
     * Built from props by init or setProperties and used only to create the connection.
     */
    private static Configuration conf = null;
    /**
     * Shared by all instances; each init or setProperties closes the current one before assigning
     * a new one.
     */
    private static HConnection connection = null;
    /**
     * Holds the key/value pairs last read from the XML file or handed to setProperties; init
     * reuses a previously set value when a later parse fails.
     */
    private static Properties props = null;
    
    /**
     * Returns the shared connection, which is null until init or setProperties has succeeded.
     */
    public HConnection getConnection() {
			return connection;
	}
    
	/**
	 * Returns 1 once a connection is made from the file named by the hbaseService.xml system
	 * property, and 0 when the property is unset, the file is missing, or parsing or connecting
	 * failed.
	 */
	public int init() {
    	
		// Stays 0 on every path except a successful createConnection.
		int result = 0;
		
		String propFilePath = System.getProperty("hbaseService.xml");
		
		if(propFilePath != null) {
			File file = new File(propFilePath);
			
			if(file.exists()){
				XmlElement propXML = null;
				try {
					XmlParser xmlConfig = new XmlParser(new FileReader(propFilePath));
					propXML = xmlConfig.parse();
				} catch (Exception e) {
					logger.warn("hbase service init failed. " + e);
					e.printStackTrace();
				}
				
				// propXML stays null when reading or parsing throws, so this block is skipped, but
				// the static props may still hold a value from an earlier init or setProperties
				// call.
				if(propXML != null) {
					props = new Properties();
					List<XmlElement> propsList = propXML.getChildElement("properties").getChildElements("prop");
					for (XmlElement e : propsList) {
						props.setProperty(e.getAttribute("key"), e.getAttribute("value"));
					}
				}
				
				// Reached whenever props has ever been set, not only on a successful parse in this
				// call.
				if(props != null) {
					conf = HBaseConfiguration.create();
					
					conf.set("hbase.zookeeper.quorum",props.getProperty("hbase.zookeeper.quorum"));
					conf.set("hbase.zookeeper.property.clientPort",props.getProperty("hbase.zookeeper.property.clientPort"));
					conf.set("hbase.client.write.buffer",props.getProperty("hbase.client.write.buffer"));
					conf.set("hbase.client.retries.number",props.getProperty("hbase.client.retries.number"));
					conf.set("hbase.client.keyvalue.maxsize",props.getProperty("hbase.client.keyvalue.maxsize"));
					conf.set("hbase.rpc.timeout",props.getProperty("hbase.rpc.timeout"));
					conf.set("hbase.rootdir",props.getProperty("hbase.rootdir"));
					conf.set("hbase.client.pause",props.getProperty("hbase.client.pause"));
					conf.set("hbase.snapshot.enabled",props.getProperty("hbase.snapshot.enabled"));
					conf.set("hbase.security.authentication",props.getProperty("hbase.security.authentication"));
					conf.set("zookeeper.znode.parent",props.getProperty("zookeeper.znode.parent"));
					conf.set("zookeeper.znode.rootserver",props.getProperty("zookeeper.znode.rootserver"));
					conf.set("zookeeper.session.timeout",props.getProperty("zookeeper.session.timeout"));
					conf.set("hbase.master.port",props.getProperty("hbase.master.port"));
					conf.set("hbase.regionserver.port",props.getProperty("hbase.regionserver.port"));
					
					try {
						// A missing or non-numeric connectionThreadPoolSize throws
						// NumberFormatException out of init, because only IOException is caught
						// below; a value below 1 makes newFixedThreadPool throw
						// IllegalArgumentException.
						int poolSize = Integer.parseInt(props.getProperty("connectionThreadPoolSize"));
						ExecutorService pool = Executors.newFixedThreadPool(poolSize);
						// The old connection is closed before the new one exists, so a failing
						// createConnection leaves the field pointing at the closed connection and
						// init returns 0.
						if (connection != null) {
							connection.close();
						}
						connection = HConnectionManager.createConnection(conf, pool);
						result = 1;
					} catch (IOException e) {
						logger.warn("hbase service init faild. " + e);
						e.printStackTrace();
					}
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Returns 0 once the put is stored; a failure in put is printed and thrown to the caller.
	 */
	public int putData(String tableName, DataValue dataValue) throws Exception {
		
		// Obtained outside the try, so a failure here propagates without the finally block
		// running.
		HTableInterface DataTable = connection.getTable(tableName);
		System.out.println("tableName: "+tableName+" dataValue.getRowKey(): "+dataValue.getRowKey());
		
		// Bytes.toBytes encodes the row key, family, qualifier and value as UTF-8.
		Put putDataValue = new Put(Bytes.toBytes(dataValue.getRowKey()));// 设置rowkey

		String value = dataValue.getDataValue();
		String family = dataValue.getFamilyKey();
		String qualifier = dataValue.getQualifierKey();

		// The cell version is the caller's timestamp from DataValue, not the server's write time,
		// so two puts with the same row, column and timestamp replace one another.
		putDataValue.add(Bytes.toBytes(family), Bytes.toBytes(qualifier),
				dataValue.getTimestaValue(), Bytes.toBytes(value)); // 参数分别为 列族、列限定符、时间戳、值

		try {
			DataTable.put(putDataValue);
			System.out.println(putDataValue.heapSize());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}finally{
			if (DataTable != null) {
				try {
					DataTable.close();
				} catch (IOException e) {
				}
			}
		}
		return 0;
	}
	
	/**
	 * All rows go out in one batched put. Returns 0 once they are stored; an IOException is
	 * printed and -1 returned, with no indication of which rows were written.
	 */
	public int putListData(String tableName, List<DataValue> rows) {
		
		HTableInterface DataTable = null;

		try {
			// All puts share one table handle; an empty rows list sends an empty batch and still
			// returns 0.
			DataTable = connection.getTable(tableName);
			
			List<Put> putList = new ArrayList<Put>();
			
			for(DataValue dataValue : rows) {
			
				// Each DataValue becomes a separate Put, even when several share a row key.
				Put putDataValue = new Put(Bytes.toBytes(dataValue.getRowKey()));// 设置rowkey
	
				String value = dataValue.getDataValue();
				String family = dataValue.getFamilyKey();
				String qualifier = dataValue.getQualifierKey();
	
				putDataValue.add(Bytes.toBytes(family), Bytes.toBytes(qualifier),
						dataValue.getTimestaValue(), Bytes.toBytes(value)); // 参数分别为 列族、列限定符、时间戳、值
			
				putList.add(putDataValue);
				
			}
			
			DataTable.put(putList);
			
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}finally{
			if (DataTable != null) {
				try {
					DataTable.close();
				} catch (IOException e) {
				}
			}
		}
		
		return 0;
		
	}
	
	/**
	 * Deletes every column and version of one row; any IOException from the delete is printed and
	 * rethrown.
	 */
	public void deleteRow(String tableName, String rowKey) throws IOException {
		
		HTableInterface DataTable = connection.getTable(tableName);
		
		try {
			
			List<Delete> dataList=new ArrayList<Delete>();
			// getBytes uses the platform default charset, while putData encodes keys as UTF-8; for
			// ASCII keys both produce the same bytes.
			Delete delData = new Delete(rowKey.getBytes());
			
			dataList.add(delData);
			
			DataTable.delete(dataList);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally{
			 // Not wrapped in its own try, so an IOException from close propagates and replaces
			 // any exception thrown in the try.
			 DataTable.close();
		}
		
	}
	
	/**
	 * Returns one DataValue per stored cell in the row, in the order HBase returns them; a row
	 * that does not exist gives an empty Result and so an empty list.
	 */
	public List<DataValue> selectRow(String tableName, String rowKey) throws IOException {
		
		List<DataValue> dataList=new ArrayList<DataValue>();
		
		HTableInterface dataTable = connection.getTable(tableName);
		
		try {
			
			Get dataGet = new Get(rowKey.getBytes()); 
			Result r = dataTable.get(dataGet);
			System.out.println("rowKey:" + Bytes.toString(r.getRow()));
			
			 // rawCells holds only the newest version of each column, because a default Get asks
			 // for a single version.
			 for(Cell cell : r .rawCells()){
				 System.out.println(
	                 	 "--列:" + new String(cell.getFamilyArray()) +
	                     "--列限定符：" + new String(cell.getQualifierArray()) +
	                     "--值:" + new String(cell.getValueArray())
	             );
				 
				 DataValue dataValue=new DataValue();
				 dataValue.setRowKey(rowKey);
				 // CellUtil.clone* copies just this cell's slice of the shared backing array,
				 // whereas the get*Array calls printed above return the whole array; the copies
				 // are decoded with the platform default charset.
				 dataValue.setFamilyKey(new String(CellUtil.cloneFamily(cell)));
				 dataValue.setQualifierKey(new String(CellUtil.cloneQualifier(cell)));
				 dataValue.setTimestaValue(cell.getTimestamp());
				 dataValue.setDataValue(new String(CellUtil.cloneValue(cell)));
				 dataList.add(dataValue);
			 }
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally{
			try {
				dataTable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return dataList;
		
	}
	
	/**
	 * Reads every D_GPSINFO row for one vehicle whose key falls in [vehicleID+start,
	 * vehicleID+end) and parses each cell into a GPSInfo.
	 */
	public List<GPSInfo> scanHistroyDate(String vehicleID, Date startTime, Date endTime) throws IOException, ParseException {
		List<GPSInfo> gpsList = new ArrayList<GPSInfo>();
		
		// Gives a 14-digit timestamp, so the keys sort by time for a fixed vehicleID prefix.
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		HTableInterface GPSTable = connection.getTable("D_GPSINFO");
		
		String startRow = vehicleID+format.format(startTime);
		// The stop row is exclusive: a key equal to vehicleID plus the end second, or one that
		// extends it, is not returned.
		String stopRow = vehicleID+format.format(endTime);
		
		Scan s = new Scan();
		// Rows fetched per scanner round trip; a large value trades client memory for fewer RPCs.
		s.setCaching(20160);
		
		s.setStartRow(startRow.getBytes());
		s.setStopRow(stopRow.getBytes());
		
		 //查询数据  
		try (ResultScanner results = GPSTable.getScanner(s)) {
			for (Result r : results) {
				for (Cell cell : r.rawCells()) {

					String infoStr = new String(CellUtil.cloneValue(cell));
					// Expects at least 23 '|'-separated fields (indexes 0 to 22); fewer fields
					// throw ArrayIndexOutOfBoundsException and a malformed number throws
					// NumberFormatException, and neither is caught here.
					String[] infoSpl = infoStr.split("\\|");
					
					GPSInfo gpsInfo = new GPSInfo();
				
					gpsInfo.setVehicleID(infoSpl[0]);
					// Field 1 has to match yyyyMMddHHmmss, otherwise ParseException leaves the
					// method.
					gpsInfo.setgTime(format.parse(infoSpl[1]));
					gpsInfo.setElon(Double.parseDouble(infoSpl[2]));
					gpsInfo.setElat(Double.parseDouble(infoSpl[3]));
					gpsInfo.setAlt(Double.parseDouble(infoSpl[4]));
					gpsInfo.setSpeed(Float.parseFloat(infoSpl[5]));
					gpsInfo.setMileage(Double.parseDouble(infoSpl[6]));
					gpsInfo.setElevation(Integer.parseInt(infoSpl[7]));
					gpsInfo.setDirection(Integer.parseInt(infoSpl[8]));
					gpsInfo.setUploadType(Integer.parseInt(infoSpl[9]));
					gpsInfo.setAlarmTag(Long.valueOf(infoSpl[10]));
					gpsInfo.setVelstaType(infoSpl[11]);
					gpsInfo.setLon(Double.parseDouble(infoSpl[12]));
					gpsInfo.setLat(Double.parseDouble(infoSpl[13]));
					gpsInfo.setLocalInfo(infoSpl[14]);
					gpsInfo.setDistance(Integer.parseInt(infoSpl[15]));
					gpsInfo.setFuel(Double.parseDouble(infoSpl[16]));
					gpsInfo.setDriveSpeed(Float.parseFloat(infoSpl[17]));
					gpsInfo.setOverspeedValue(Integer.parseInt(infoSpl[18]));
					gpsInfo.setAreawarnValue(Integer.parseInt(infoSpl[19]));
					gpsInfo.setDrivetimewarnValue(Integer.parseInt(infoSpl[20]));
					gpsInfo.setgCode(infoSpl[21]);
					gpsInfo.setTerminalType(infoSpl[22]);
				
					gpsList.add(gpsInfo);
				}
			}
		} catch (IOException e) {
			// An IOException during the scan is only printed, so the caller receives whatever rows
			// were parsed before it.
			e.printStackTrace();
		}finally{
			GPSTable.close();
		}
		System.out.println("集合的大小为:" + gpsList.size() + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		
		return gpsList;
	}
	
	/**
	 * Same scan and parse as scanHistroyDate over D_ALARMDETAIL, with field 10 read as the alarm
	 * type instead of a numeric tag.
	 */
	public List<AlarmInfo> scanAlarmHistroyDate(String vehicleID, Date startTime, Date endTime) throws IOException, ParseException {
		
		List<AlarmInfo> alarmList = new ArrayList<AlarmInfo>();
		
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		HTableInterface AlarmTable = connection.getTable("D_ALARMDETAIL");
				
		// The keys carry a three-character suffix after the 14-digit time. With "000" on the start
		// and an exclusive "999" on the stop, every suffix from 000 at the start second is
		// included, and at the end second suffix 998 is returned while 999 is not.
		String startRow = vehicleID+format.format(startTime)+"000";
		String stopRow = vehicleID+format.format(endTime)+"999";
		
		Scan s = new Scan();
		s.setCaching(20160);
		
		s.setStartRow(startRow.getBytes());
		s.setStopRow(stopRow.getBytes());
		
		try (ResultScanner results = AlarmTable.getScanner(s)) {
			for (Result r : results) {
				for (Cell cell : r.rawCells()) {

					String infoStr = new String(CellUtil.cloneValue(cell));
					String[] infoSpl = infoStr.split("\\|");
					
				    AlarmInfo alarmInfo = new AlarmInfo();
				
				    alarmInfo.setVehicleID(infoSpl[0]);
				    alarmInfo.setgTime(format.parse(infoSpl[1]));
				    alarmInfo.setElon(Double.parseDouble(infoSpl[2]));
				    alarmInfo.setElat(Double.parseDouble(infoSpl[3]));
				    alarmInfo.setAlt(Double.parseDouble(infoSpl[4]));
				    alarmInfo.setSpeed(Float.parseFloat(infoSpl[5]));
				    alarmInfo.setMileage(Double.parseDouble(infoSpl[6]));
				    alarmInfo.setElevation(Integer.parseInt(infoSpl[7]));
				    alarmInfo.setDirection(Integer.parseInt(infoSpl[8]));
				    alarmInfo.setUploadType(Integer.parseInt(infoSpl[9]));
				    alarmInfo.setAlarmType(infoSpl[10]);
				    alarmInfo.setVelstaType(infoSpl[11]);
				    alarmInfo.setLon(Double.parseDouble(infoSpl[12]));
				    alarmInfo.setLat(Double.parseDouble(infoSpl[13]));
				    alarmInfo.setLocalInfo(infoSpl[14]);
				    alarmInfo.setDistance(Integer.parseInt(infoSpl[15]));
				    alarmInfo.setFuel(Double.parseDouble(infoSpl[16]));
				    alarmInfo.setDriveSpeed(Float.parseFloat(infoSpl[17]));
				    alarmInfo.setOverspeedValue(Integer.parseInt(infoSpl[18]));
				    alarmInfo.setAreawarnValue(Integer.parseInt(infoSpl[19]));
				    alarmInfo.setDrivetimewarnValue(Integer.parseInt(infoSpl[20]));
				    alarmInfo.setgCode(infoSpl[21]);
				    alarmInfo.setTerminalType(infoSpl[22]);
				
				    alarmList.add(alarmInfo);
				}
			}
		} catch (IOException e) {
			// As with the GPS scan, a scanner IOException is printed and the partial list is
			// returned.
			e.printStackTrace();
		}finally{
			AlarmTable.close();
		}
		
		return alarmList;
		
	}
	
	/**
	 * Same scan and parse as scanAlarmHistroyDate over D_WARNINGDETAIL, with field 10 read as the
	 * warning type.
	 */
	public List<WarningInfo> scanWarnHistroyDate(String vehicleID, Date startTime, Date endTime) throws IOException, ParseException {
		
		List<WarningInfo> warningList = new ArrayList<WarningInfo>();
		
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		HTableInterface WarnTable = connection.getTable("D_WARNINGDETAIL");
				
		// Uses the same 000/999 suffix bounds as the alarm scan, so suffix 999 at the end second
		// is excluded.
		String startRow = vehicleID+format.format(startTime)+"000";
		String stopRow = vehicleID+format.format(endTime)+"999";
		
		Scan s = new Scan();
		s.setCaching(20160);
		
		s.setStartRow(startRow.getBytes());
		s.setStopRow(stopRow.getBytes());
		
		try (ResultScanner results = WarnTable.getScanner(s)) {
			for (Result r : results) {
				for (Cell cell : r.rawCells()) {

					String infoStr = new String(CellUtil.cloneValue(cell));
					String[] infoSpl = infoStr.split("\\|");
					
					WarningInfo warningInfo = new WarningInfo();
				
					warningInfo.setVehicleID(infoSpl[0]);
					warningInfo.setgTime(format.parse(infoSpl[1]));
					warningInfo.setElon(Double.parseDouble(infoSpl[2]));
					warningInfo.setElat(Double.parseDouble(infoSpl[3]));
					warningInfo.setAlt(Double.parseDouble(infoSpl[4]));
					warningInfo.setSpeed(Float.parseFloat(infoSpl[5]));
					warningInfo.setMileage(Double.parseDouble(infoSpl[6]));
					warningInfo.setElevation(Integer.parseInt(infoSpl[7]));
					warningInfo.setDirection(Integer.parseInt(infoSpl[8]));
					warningInfo.setUploadType(Integer.parseInt(infoSpl[9]));
					// Only field 10 differs from the GPS layout; the other 22 fields are parsed
					// exactly as in scanHistroyDate.
					warningInfo.setWarnType(infoSpl[10]);
					warningInfo.setVelstaType(infoSpl[11]);
					warningInfo.setLon(Double.parseDouble(infoSpl[12]));
					warningInfo.setLat(Double.parseDouble(infoSpl[13]));
					warningInfo.setLocalInfo(infoSpl[14]);
					warningInfo.setDistance(Integer.parseInt(infoSpl[15]));
					warningInfo.setFuel(Double.parseDouble(infoSpl[16]));
					warningInfo.setDriveSpeed(Float.parseFloat(infoSpl[17]));
					warningInfo.setOverspeedValue(Integer.parseInt(infoSpl[18]));
					warningInfo.setAreawarnValue(Integer.parseInt(infoSpl[19]));
					warningInfo.setDrivetimewarnValue(Integer.parseInt(infoSpl[20]));
					warningInfo.setgCode(infoSpl[21]);
					warningInfo.setTerminalType(infoSpl[22]);
				
					warningList.add(warningInfo);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			WarnTable.close();
		}
		
		return warningList;
		
	}
	
	/**
	 * Finds GPS points inside a lon/lat box over a time window and returns at most one point per
	 * vehicle, in HashMap order.
	 */
	public List<GPSInfo> scanAreaQuery(Date startTime, Date endTime, double minLon, double minLat, double maxLon, double maxLat) throws ParseException, IOException {
		
		Map<String, GPSInfo> map = new HashMap<>();
		List<GPSInfo> resultList = new ArrayList<>();
		
		// The casts truncate toward zero: maxLon 116.9 gives 116, and minLat 39.987 times 100
		// gives 3998.7 and then 3998.
		int intMinlon = (int)minLon;
		int intMaxlon = (int)maxLon;
		int intMinlat = (int)(minLat*100);
		int intMaxlat = (int)(maxLat*100);
		
		List<GPSInfo> gpsList = new ArrayList<GPSInfo>();
		
		// Hour resolution because the D_AREAQUERY keys begin with a 10-digit yyyyMMddHH prefix,
		// while the values still carry full seconds and are parsed with format2.
		DateFormat format = new SimpleDateFormat("yyyyMMddHH");
		DateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss");
		
		HTableInterface AreaQueryTable = connection.getTable("D_AREAQUERY");
		
		// The key is hour, then a 3-wide lon part, then a 4-wide lat part, then 8 characters, each
		// part built by StringUtil.padding with "0". The comparison is lexicographic over the
		// whole key, so the lon/lat parts narrow the range only within the first and last hour;
		// every row in the hours between is scanned, and the filters below do the spatial
		// selection.
		String startRow = format.format(startTime)+StringUtil.padding(intMinlon+"","0", 3)+StringUtil.padding(intMinlat+"","0", 4)+"00000000";
		// The eight nines let keys at the upper lon/lat cell of the end hour pass, because the
		// stop row is exclusive.
		String stopRow = format.format(endTime) +StringUtil.padding(intMaxlon+"","0", 3)+StringUtil.padding(intMaxlat+"","0", 4)+"99999999";
		
	    // 过滤器
	    FilterList filtList = new FilterList();
	    
	    // Keeps only qualifiers whose bytes compare between "00" and "99" inclusive.
	    Filter filt_Greater = new QualifierFilter(CompareFilter.CompareOp.GREATER_OR_EQUAL, new BinaryComparator(Bytes.toBytes("00")));
	    Filter filt_Less = new QualifierFilter(CompareFilter.CompareOp.LESS_OR_EQUAL, new BinaryComparator(Bytes.toBytes("99")));
	    
	    // The bounds are passed as 8-byte big-endian doubles from Bytes.toBytes(double), the form
	    // the value filters compare against.
	    Filter lon_min = new ValueLonFilters(CompareFilter.CompareOp.GREATER_OR_EQUAL, new BinaryComparator(Bytes.toBytes(minLon)));
	    Filter lon_max = new ValueLonFilters(CompareFilter.CompareOp.LESS_OR_EQUAL, new BinaryComparator(Bytes.toBytes(maxLon)));
	    Filter lat_min = new ValueLatFilters(CompareFilter.CompareOp.GREATER_OR_EQUAL, new BinaryComparator(Bytes.toBytes(minLat)));
	    Filter lat_max = new ValueLatFilters(CompareFilter.CompareOp.LESS_OR_EQUAL, new BinaryComparator(Bytes.toBytes(maxLat)));
	    
	    filtList.addFilter(filt_Greater);
	    filtList.addFilter(filt_Less);
	    filtList.addFilter(lon_min);
	    filtList.addFilter(lon_max);
	    filtList.addFilter(lat_min);
	    filtList.addFilter(lat_max);
	    
	    Scan s = new Scan();
		// Caching is larger here than in the other scans, so each round trip can return up to
		// 30000 rows.
		s.setCaching(30000);
		
		s.setStartRow(startRow.getBytes());
		s.setStopRow(stopRow.getBytes());
		
	    s.setFilter(filtList);
		
		// Only IOException is caught; a parse exception leaves the method before the table close
		// below.
		try (ResultScanner results = AreaQueryTable.getScanner(s)) {
			for (Result r : results) {
				for (Cell cell : r.rawCells()) {

					String infoStr = new String(CellUtil.cloneValue(cell));
					String[] infoSpl = infoStr.split("\\|");
					
					GPSInfo gpsInfo = new GPSInfo();
				
					gpsInfo.setVehicleID(infoSpl[0]);
					gpsInfo.setgTime(format2.parse(infoSpl[1]));
					gpsInfo.setElon(Double.parseDouble(infoSpl[2]));
					gpsInfo.setElat(Double.parseDouble(infoSpl[3]));
					gpsInfo.setAlt(Double.parseDouble(infoSpl[4]));
					gpsInfo.setSpeed(Float.parseFloat(infoSpl[5]));
					gpsInfo.setMileage(Double.parseDouble(infoSpl[6]));
					gpsInfo.setElevation(Integer.parseInt(infoSpl[7]));
					gpsInfo.setDirection(Integer.parseInt(infoSpl[8]));
					gpsInfo.setUploadType(Integer.parseInt(infoSpl[9]));
					gpsInfo.setAlarmTag(Long.valueOf(infoSpl[10]));
					gpsInfo.setVelstaType(infoSpl[11]);
					gpsInfo.setLon(Double.parseDouble(infoSpl[12]));
					gpsInfo.setLat(Double.parseDouble(infoSpl[13]));
					gpsInfo.setLocalInfo(infoSpl[14]);
					gpsInfo.setDistance(Integer.parseInt(infoSpl[15]));
					gpsInfo.setFuel(Double.parseDouble(infoSpl[16]));
					gpsInfo.setDriveSpeed(Float.parseFloat(infoSpl[17]));
					gpsInfo.setOverspeedValue(Integer.parseInt(infoSpl[18]));
					gpsInfo.setAreawarnValue(Integer.parseInt(infoSpl[19]));
					gpsInfo.setDrivetimewarnValue(Integer.parseInt(infoSpl[20]));
					gpsInfo.setgCode(infoSpl[21]);
					gpsInfo.setTerminalType(infoSpl[22]);
				
					gpsList.add(gpsInfo);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		// Closed after the scan rather than in a finally; an IOException on close is only printed.
		try {
			AreaQueryTable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// 只保留范围内的点，每辆车保留最后一条
		for(GPSInfo gpsInfo : gpsList) {
			// Applies only the upper bounds to elon and elat; the lower bounds are left to the
			// scan filters.
			if(gpsInfo.getElon() <= maxLon && gpsInfo.getElat() <= maxLat) {
				// Later entries overwrite earlier ones, so each vehicle keeps the last matching
				// point in scan order, which is row-key order (hour, then the lon/lat parts), not
				// strict time order.
				map.put(gpsInfo.getVehicleID(), gpsInfo);
			}
		}
		
		
		// HashMap iteration order is unspecified, so callers must not rely on the order of the
		// returned points.
		for(Map.Entry<String, GPSInfo> entry : map.entrySet()){
			resultList.add(entry.getValue());
		}
		
		return resultList;
	}
	
	/**
	 * Deletes every D_LOG row whose key lies in [orgcode+start, orgcode+end) by scanning those
	 * keys first and then sending one batched delete.
	 */
	public void deleteOldData(String orgcode, Date startTime, Date endTime) throws IOException {
		List<Delete> delList = new ArrayList<Delete>();
		
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		
		HTableInterface LOGTable = connection.getTable("D_LOG");
				
		String startRow = orgcode+format.format(startTime);
		String stopRow = orgcode+format.format(endTime);
		
		Scan s = new Scan();
		s.setCaching(20160);
		
		s.setStartRow(startRow.getBytes());
		s.setStopRow(stopRow.getBytes());
		
		try (ResultScanner results = LOGTable.getScanner(s)) {
			for (Result r : results) {
				// A Delete is added for each cell, so a row with several cells appears several
				// times in the batch; each entry deletes the whole row.
				for (Cell cell : r.rawCells()) {

					Delete d = new Delete(CellUtil.cloneRow(cell));
					
					delList.add(d);
				}
			}
			
			// The scan is fully read and the scanner closed before any delete is sent, so rows are
			// not removed while still being scanned; every key is held in memory until then.
			results.close();
			
			// An empty range sends an empty batch; an IOException is printed and rethrown.
			LOGTable.delete(delList);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally{
			LOGTable.close();
		}
	}
	
	/**
	 * Returns the shared props, which is null until init has parsed a file or setProperties has
	 * run.
	 */
	public Properties getProperties() {
		return props;
	}

	/**
	 * Rebuilds the configuration from the given properties and reconnects using HBase's own pool,
	 * since connectionThreadPoolSize is not read; a null argument throws NullPointerException at
	 * the first getProperty.
	 */
	public void setProperties(Properties properties) {
		props = properties;
	    conf = HBaseConfiguration.create();
	    
	    conf.set("hbase.zookeeper.quorum",props.getProperty("hbase.zookeeper.quorum"));
		conf.set("hbase.zookeeper.property.clientPort",props.getProperty("hbase.zookeeper.property.clientPort"));
		conf.set("hbase.client.write.buffer",props.getProperty("hbase.client.write.buffer"));
		conf.set("hbase.client.retries.number",props.getProperty("hbase.client.retries.number"));
		conf.set("hbase.client.keyvalue.maxsize",props.getProperty("hbase.client.keyvalue.maxsize"));
		conf.set("hbase.rpc.timeout",props.getProperty("hbase.rpc.timeout"));
		conf.set("hbase.rootdir",props.getProperty("hbase.rootdir"));
		conf.set("hbase.client.pause",props.getProperty("hbase.client.pause"));
		conf.set("hbase.snapshot.enabled",props.getProperty("hbase.snapshot.enabled"));
		conf.set("hbase.security.authentication",props.getProperty("hbase.security.authentication"));
		conf.set("zookeeper.znode.parent",props.getProperty("zookeeper.znode.parent"));
		conf.set("zookeeper.znode.rootserver",props.getProperty("zookeeper.znode.rootserver"));
		conf.set("zookeeper.session.timeout",props.getProperty("zookeeper.session.timeout"));
		conf.set("hbase.master.port",props.getProperty("hbase.master.port"));
		conf.set("hbase.regionserver.port",props.getProperty("hbase.regionserver.port"));
	    
	    try {
			// As in init, the old connection is closed first, so a failed createConnection leaves
			// the field holding that closed connection, and the error is only printed.
			if (connection != null) {
				connection.close();
			}
			connection = HConnectionManager.createConnection(conf);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
