/*
 * Loads base vehicle, terminal and SIM data from the database into in-memory maps, with one query
 * per static method. Each method takes a connection from the DBPoolConnection singleton, builds
 * fixed SQL, walks the result rows and puts one map entry per row, so a repeated key keeps the
 * last row read. A bad row is logged and skipped, and a failed query is logged as well. Callers
 * therefore get back a map, possibly empty or partial, instead of an exception. No state is shared
 * between calls apart from the pool.
 */
package cn.com.ralrotix.tiisp.common.dao;

import cn.com.ralrotix.tiisp.common.db.DBPoolConnection;

import com.cnpc.vms.coherence.entity.SVehicleInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础信息数据库访问类
 */
public class BaseInfoFromDbDao {

    private static final Logger logger = LoggerFactory.getLogger(BaseInfoFromDbDao.class);

    /**
     * 从数据库读取车辆信息基础表
     * 
     * @return Map （key:vehicleId, value:SVehicleInfo）
     */
    public static Map loadVehicle() {
        logger.info("loadVehicle↓");
        // Raw HashMap keyed by whatever SVehicleInfo.getVehicleId returns for each row.
        Map map = new HashMap();
        Connection connection = null;
        Statement st = null;
        try {
            // A new pooled connection is taken on every call; it and the statement are released in
            // the finally block whether or not the query succeeds.
            connection = DBPoolConnection.getInstance().getConnection();
            st = connection.createStatement();
            // The outer select repeats the column list of an inner query that does the joins and
            // the delete filter; only columns named in the outer list reach the ResultSet, under
            // the names given there.
            StringBuffer sb = new StringBuffer();
            sb.append(" select ");
            sb.append(" TER_ALARM_SPEED, ");
            sb.append(" FUNCTION_CODE, ORG_CODE, VEHICLE_ID, ID_NUMBER, TYPE_ID, TERMINAL_ID, ");
            sb.append(" MODEL_ID,USAGE_ID,TRADEMARK_ID,PATTERN,REGION_PROPERTY, ");
            sb.append(" COLOR_ID,COLOR_ID_NUMBER_ID,ENGINE_TYPE,ENGINE_NUMBER,FRAME_NUMBER, ");
            sb.append("  IS_IMPORT,FUEL_TYPE,DISPLACEMENT,DISPLACEMENT_ENGINEPOWER,FACTORY_ID, ");
            sb.append(" TOTALMASS, AUTHORIZED_PAY_MASS,PAY_LOAD,KERB_WEIGHT,SCRAPPED, ");
            sb.append(" SERVICE_TYPE,INIT_WORK_LOAD,TINMATERIAL,AUTHORIZED_CAPACITY,CAB_CAPACITY, ");
            sb.append(" OIL_CAN_CAPACITY,TRANSPORT_TYPE,TRACTOR_NUMBER,LOADING_FUEL,UNLOADING_FUEL, ");
            sb.append(" TRAVEL_LICENCE,TRAVEL_EXPIRED,TRAVEL_PHOTO_URLS,PRODUCT_DATE,BUY_DATE, ");
            sb.append(" VEHICLE_EXPIRED,YEAR_INSPECTION,YEAR_INSPECT_EXPIRED,PAY_HIGH_INSURANCE_DATE,PAY_HIGH_INSURANCE_EXPIRED, ");
            sb.append(
                    " BUSINESS_INSURANCE_DATE,BUSINESS_INSURANCE_EXPIRED,WITH_PUMP,GPS_MODEL,SHORT_CODE, ");
            sb.append(
                    " WITH_OIL_PUMP,ISSUING_ORGANS,TRANSPORT_PERMITS,TRANSPORT_EXPIRED,TRANSPORT_PHOTO_URLS, ");
            sb.append(" TRANSPORTATION_TYPE,VEHICLESTATUS,SPEED,RINTERVAL,WARNING_SPEED, ");
            sb.append(" P_DRIVER_ID,S_DRIVERID,SUPERCARGO_ID,DATA_FROM,REMARK, ");
            sb.append(" TAG,PARKING_ID,TERMINAL_CODE,ORG_NAME,SIM_NUM, DRIVER_NAME, ");
            sb.append(" terminalName, driverPhone ");
            sb.append(" from ( select v.TER_ALARM_SPEED, ");
            sb.append(" TF.FUNCTION_CODE, v.ORG_CODE, v.VEHICLE_ID, v.ID_NUMBER, v.TYPE_ID, v.TERMINAL_ID, ");
            sb.append(" v.MODEL_ID,v.USAGE_ID,v.TRADEMARK_ID,v.PATTERN,v.REGION_PROPERTY,");
            sb.append(" v.COLOR_ID,v.COLOR_ID_NUMBER_ID,v.ENGINE_TYPE,v.ENGINE_NUMBER,v.FRAME_NUMBER,");
            sb.append(
                    " v.IS_IMPORT,v.FUEL_TYPE,v.DISPLACEMENT,v.DISPLACEMENT_ENGINEPOWER,v.FACTORY_ID,");
            sb.append(" v.TOTALMASS, v.AUTHORIZED_PAY_MASS,v.PAY_LOAD,v.KERB_WEIGHT,v.SCRAPPED,");
            sb.append(
                    " v.SERVICE_TYPE,v.INIT_WORK_LOAD,v.TINMATERIAL,v.AUTHORIZED_CAPACITY,v.CAB_CAPACITY,");
            sb.append(
                    " v.OIL_CAN_CAPACITY,v.TRANSPORT_TYPE,v. TRACTOR_NUMBER,v.LOADING_FUEL,v.UNLOADING_FUEL,");
            sb.append(
                    " v.TRAVEL_LICENCE,v.TRAVEL_EXPIRED,v.TRAVEL_PHOTO_URLS,v.PRODUCT_DATE,v.BUY_DATE,");
            sb.append(
                    " v.VEHICLE_EXPIRED,v.YEAR_INSPECTION,v.YEAR_INSPECT_EXPIRED,v.PAY_HIGH_INSURANCE_DATE,v.PAY_HIGH_INSURANCE_EXPIRED,");
            sb.append(
                    " v.BUSINESS_INSURANCE_DATE,v.BUSINESS_INSURANCE_EXPIRED,v.WITH_PUMP,v.GPS_MODEL,v.SHORT_CODE,");
            sb.append(
                    " v.WITH_OIL_PUMP,v.ISSUING_ORGANS,v.TRANSPORT_PERMITS,v.TRANSPORT_EXPIRED,v.TRANSPORT_PHOTO_URLS,");
            sb.append(
                    " v.TRANSPORTATION_TYPE,v.VEHICLESTATUS,v.SPEED,v.RINTERVAL,v.WARNING_SPEED,");
            sb.append(
                    " v.P_DRIVER_ID,v.S_DRIVERID,v.SUPERCARGO_ID,v.DATA_FROM,v.REMARK,");
            // decode turns a NULL driver name into an empty string literal; the terminal type name
            // and the driver's mobile phone come out under the aliases terminalName and
            // driverPhone.
            sb.append(
                    " v.TAG,v.PARKING_ID,t.TERMINAL_CODE,d.ORG_NAME,s.SIM_NUM, decode (pd.DRIVER_NAME , null ,'' ,pd.DRIVER_NAME ) DRIVER_NAME, ");
            sb.append(" tf.ttype_name terminalName, pd.mobilephone driverPhone ");
            sb.append(" from v_vehicleinfo v ");
            // Left joins keep every vehicle row even with no terminal, SIM, department, terminal
            // type or main driver, so SIM_NUM, TERMINAL_CODE, ORG_NAME and the driver fields can
            // come back as SQL NULL.
            sb.append(" left join T_TERMINALINFO t on v.TERMINAL_ID = t.TERMINAL_ID ");
            sb.append(" left join t_siminfo s on t.SIM_ID = s.SIM_ID ");
            sb.append(" left join p_department d on v.ORG_CODE = d.ORG_CODE ");
            sb.append(" left join T_TERMINALTYPE tf  on t.TTYPE_ID = TF.TTYPE_ID ");
            sb.append(" left join P_DRIVER pd on pd.DRIVER_ID = v.P_DRIVER_ID ");
            // Only rows whose DELETE_FLAG is not 1 are kept; a NULL flag counts as not deleted, as
            // in the 796 queries.
            sb.append(" where (v.DELETE_FLAG !=1 or v.DELETE_FLAG is null) ) ");
            // The full SQL text is logged at debug level only.
            logger.debug("loadVehicle:" + sb.toString());
            ResultSet rs = st.executeQuery(sb.toString());
            SVehicleInfo vinfo;
            // Each row becomes one SVehicleInfo; of all the selected columns, only these four are
            // copied into it.
            while (rs.next()) {
                try {
                    vinfo = new SVehicleInfo();
                    // getInt and getDouble return 0 for SQL NULL, so a NULL VEHICLE_ID yields id 0
                    // and all such rows share one key, and a NULL TER_ALARM_SPEED becomes 0.0.
                    vinfo.setVehicleId(rs.getInt("VEHICLE_ID"));
                    vinfo.setSimNum(rs.getString("SIM_NUM"));
                    vinfo.setIdNumber(rs.getString("ID_NUMBER"));
                    vinfo.setTerAlarmSpeed(rs.getDouble("TER_ALARM_SPEED"));
                    // put replaces any earlier entry with the same id, e.g. two rows with
                    // VEHICLE_ID 12 leave only the second one in the map.
                    map.put(vinfo.getVehicleId(), vinfo);
                } catch (Exception e) {
                    // A failure on one row is logged and only that row is dropped; the loop
                    // continues with the next row.
                    logger.warn("loadVehicle:Set SVehicleInfo from ResultSet error.", e);
                }
            }
        } catch (Exception e) {
            // Reached if getting the connection, creating the statement, running the query or
            // rs.next fails; rows already put stay in the map that is returned.
            logger.warn("loadVehicle:Execute sql error.", e);
        } finally {
            // Closing the statement also closes its ResultSet under JDBC rules; the connection is
            // closed after it.
            try {
                if (st != null) {
                    st.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                logger.warn("loadVehicle:Close database connect error.", e);
            }
        }
        // The count is the number of distinct keys, not rows read, since duplicate keys overwrite.
        logger.info("loadVehicle↑:Get " + map.size() + " SVehicleInfo");
        return map;
    }

    /**
     * 从数据库读取796车辆信息表
     * 
     * @return Map （key:vehicleId, value:String[]{ TERMINAL_CODE,ID_NUMBER,SIM_NUM,COLOR_ID_NUMBER_ID} ）
     */
    public static Map loadVehicle796() {
        logger.info("loadVehicle796↓");
        // Keyed by VEHICLE_ID turned into a decimal String, e.g. id 1050 gives key "1050".
        Map map = new HashMap();
        Connection connection = null;
        Statement st = null;
        try {
            connection = DBPoolConnection.getInstance().getConnection();
            st = connection.createStatement();
            StringBuffer sb = new StringBuffer();
            // Inner joins only: a vehicle appears only when its terminal and that terminal's SIM
            // both exist and none of the three rows has DELETE_FLAG 1. The flag checks sit in the
            // ON clauses, which for inner joins filter the same as a WHERE would.
            sb.append(
                    "SELECT V.VEHICLE_ID,V.COLOR_ID_NUMBER_ID,V.ID_NUMBER,SIM.TERMINAL_CODE,SIM.SIM_NUM  ");
            sb.append(
                    "FROM V_VEHICLEINFO V JOIN  (SELECT T.TERMINAL_ID,T.TERMINAL_CODE,T.SIM_ID,S.SIM_NUM ");
            sb.append(
                    "FROM T_TERMINALINFO T JOIN T_SIMINFO S  ON T.SIM_ID = S.SIM_ID  ");
            sb.append(
                    "AND (T.DELETE_FLAG <> 1 OR T.DELETE_FLAG IS  NULL) AND (S.DELETE_FLAG <> 1 OR S.DELETE_FLAG IS NULL) ) SIM ");
            sb.append(
                    "ON V.TERMINAL_ID = SIM.TERMINAL_ID AND (V.DELETE_FLAG <> 1 OR V.DELETE_FLAG  IS  NULL) ");
            logger.debug("loadVehicle796:" + sb.toString());
            ResultSet rs = st.executeQuery(sb.toString());
            while (rs.next()) {
                try {
                    // TERMINAL_CODE, ID_NUMBER and SIM_NUM are trimmed, so a NULL in any of them
                    // throws NullPointerException and the catch below skips the row;
                    // COLOR_ID_NUMBER_ID is stored untrimmed and may be null. The array order is
                    // terminal code, plate, SIM, color, which differs from the select order.
                    map.put(String.valueOf(rs.getInt("VEHICLE_ID")),
                            new String[] { rs.getString("TERMINAL_CODE").trim(),
                                    rs.getString("ID_NUMBER").trim(), rs.getString("SIM_NUM").trim(),
                                    rs.getString("COLOR_ID_NUMBER_ID") });
                } catch (Exception e) {
                    logger.warn("loadVehicle796:Set VehicleInfo from ResultSet error.", e);
                }
            }
        } catch (Exception e) {
            // Same failure handling as loadVehicle: the error is logged and the rows gathered so
            // far are returned.
            logger.warn("loadVehicle796:Execute sql error.", e);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                logger.warn("loadVehicle796:Close database connect error.", e);
            }
        }
        logger.info("loadVehicle796↑:Get " + map.size() + " Object.");
        return map;
    }

    /**
     * 从数据库读取796车辆、终端、SIM卡关系表
     * 
     * @return Map
     *         （key:sim_num, value:String[]{ id_number(车牌号)，vehicleid(车辆ID)} ）
     */
    public static Map loadRelation796() {
        logger.info("loadRelation796↓");
        // Keyed by the trimmed SIM number, e.g. " 1390 " becomes "1390"; if two vehicles share one
        // SIM, the row read last wins.
        Map map = new HashMap();
        Connection connection = null;
        Statement st = null;
        try {
            connection = DBPoolConnection.getInstance().getConnection();
            st = connection.createStatement();
            StringBuffer sb = new StringBuffer();
            sb.append(
                    "select v.VEHICLE_ID, v.ID_NUMBER, t.TERMINAL_ID, s.SIM_NUM ");
            // Comma joins with these equality conditions act as inner joins, so vehicles without a
            // terminal and terminals without a SIM are left out.
            sb.append("from v_vehicleinfo v, t_terminalinfo t, t_siminfo s ");
            sb.append("where v.TERMINAL_ID = t.TERMINAL_ID and t.SIM_ID = s.SIM_ID ");
            // Here a row is kept only when DELETE_FLAG is 0 or NULL, which is narrower than the <>
            // 1 tests in the other queries: a flag of 2 is excluded here but kept there.
            sb.append("and (v.DELETE_FLAG = 0 or v.DELETE_FLAG is null) ");
            sb.append("and (t.DELETE_FLAG = 0 or t.DELETE_FLAG is null) ");
            sb.append("and (s.DELETE_FLAG = 0 or s.DELETE_FLAG is null) ");
            logger.debug("loadRelation796:" + sb.toString());
            ResultSet rs = st.executeQuery(sb.toString());
            while (rs.next()) {
                try {
                    // VEHICLE_ID is read with getLong here and with getInt in loadVehicle796; both
                    // give the same decimal string for ids in int range. A NULL SIM_NUM or
                    // ID_NUMBER makes trim throw, and that row is skipped.
                    map.put(rs.getString("SIM_NUM").trim(),
                            new String[] { rs.getString("ID_NUMBER").trim(),
                                    String.valueOf(rs.getLong("VEHICLE_ID")) });
                } catch (Exception e) {
                    logger.warn("loadRelation796:Set Relation from ResultSet error.", e);
                }
            }
        } catch (Exception e) {
            logger.warn("loadRelation796:Execute sql error.", e);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                logger.warn("loadRelation796:Close database connect error.", e);
            }
        }
        logger.info("loadRelation796↑:Get " + map.size() + " Relation.");
        return map;
    }


    /**
     * 获取终端信息
     * 
     * @return Map （key:sim_num, value:String[]{ TERMINAL_CODE,TERMINAL_ID,TTYPE_NAME} ）
     */
    public static Map loadTerminal796() {
        logger.info("loadTerminal796↓");
        Map map = new HashMap();
        Connection connection = null;
        Statement st = null;
        try {
            connection = DBPoolConnection.getInstance().getConnection();
            st = connection.createStatement();
            StringBuffer sb = new StringBuffer();
            // The delete-flag filter sits in the ON clause of the inner join to t_terminaltype,
            // which for inner joins has the same effect as WHERE; terminals with no SIM or no
            // matching type row are dropped.
            sb.append(
                    "select T.TERMINAL_ID,T.TERMINAL_CODE,tt.TTYPE_NAME, T.SIM_ID,S.SIM_NUM ");
            sb.append("FROM T_TERMINALINFO T JOIN T_SIMINFO S ");
            sb.append(
                    "ON T.SIM_ID = S.SIM_ID  join t_terminaltype tt on tt.ttype_id = t.ttype_id ");
            sb.append(
                    " AND (T.DELETE_FLAG <> 1 OR T.DELETE_FLAG IS  NULL) AND (S.DELETE_FLAG <> 1 OR S.DELETE_FLAG IS NULL) ");
            logger.debug("loadTerminal796:" + sb.toString());
            ResultSet rs = st.executeQuery(sb.toString());
            while (rs.next()) {
                try {
                    // Keyed by the trimmed SIM number; the value holds the trimmed terminal code,
                    // TERMINAL_ID as a string and the trimmed type name, in that order. A NULL in
                    // any trimmed column skips the row.
                    map.put(rs.getString("SIM_NUM").trim(),
                            new String[] { rs.getString("TERMINAL_CODE").trim(),
                                    String.valueOf(rs.getLong("TERMINAL_ID")),
                                    rs.getString("TTYPE_NAME").trim() });
                } catch (Exception e) {
                    logger.warn("loadTerminal796:Set Terminal from ResultSet error.", e);
                }
            }
        } catch (Exception e) {
            logger.warn("loadTerminal796:Execute sql error.", e);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                logger.warn("loadTerminal796:Close database connect error.", e);
            }
        }
        // As in the other loaders, the count is distinct SIM keys, which can be lower than the
        // rows read.
        logger.info("loadTerminal796↑:Get " + map.size() + " Terminal.");
        return map;
    }
}
