/*
 * Holds one Druid connection pool per class loader, built from the properties file whose path is
 * in the JVM system property "db_server.properties". getInstance builds the pool on the first
 * call, under the class lock with a second null check, and returns that same object on later
 * calls. getConnection borrows connections from it. When the constructor throws, the exception
 * passes out of getInstance and the field stays null, so the next call tries again.
 */
package cn.com.ralrotix.tiisp.common.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBPoolConnection {

	private static final Logger logger = LoggerFactory.getLogger(DBPoolConnection.class);

	/**
	 * volatile lets a thread that skips the lock see a fully built instance.
	 */
	private static volatile DBPoolConnection dbPoolConnection = null;
	private DruidDataSource druidDataSource = null;

	

	private DBPoolConnection() throws Exception {

		logger.info("DBPoolConnection↓");

		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			
			String db_server = System.getProperty("db_server.properties");
			// If the system property is unset, db_server is null and this throws
			// NullPointerException, which is logged and rethrown like a missing file.
			fis = new FileInputStream(db_server);
			
		} catch (Exception e) {
			logger.error("read db_server.properties error:" + e);
			throw e;
		}

		// try-with-resources closes the stream once load returns, or when it fails.
		try (FileInputStream in = fis) {
			properties.load(in);
		} catch (IOException e) {
			logger.error("file db_server.properties error,"+e);
			throw e;
		}

		try {
			// 只输出配置项名称，避免把数据库密码写入日志
			logger.debug("file db_server.properties is," + properties.stringPropertyNames());
			// The cast to DruidDataSource gives access to dump(), which reports the pool's state.
			druidDataSource = (DruidDataSource) DruidDataSourceFactory.createDataSource(properties);
			logger.debug("DBPoolConnection.getConnection. pool dump :" + druidDataSource.dump());
		} catch (Exception e) {
			logger.error("获取配置失败");
			throw e;
		}

		logger.info("DBPoolConnection↑");

	}

	public static DBPoolConnection getInstance() throws Exception {

		logger.debug("DBPoolConnection.getInstance↓");

		if (dbPoolConnection == null) {
			synchronized (DBPoolConnection.class) {
				if (dbPoolConnection == null) {
					dbPoolConnection = new DBPoolConnection();
				}
			}
		}

		logger.debug("DBPoolConnection.getInstance↑");

		return dbPoolConnection;
	}

	public Connection getConnection() throws SQLException {

		logger.debug("DBPoolConnection.getConnection. pool dump :" + druidDataSource.dump());

		return druidDataSource.getConnection();
	}

	public void validate() throws SQLException {
	}

	/**
	 * 获得数据库配置文件里面的所有属性信息
	 *
	 * @param fullFile
	 *            相对于类路径根目录上级目录的配置文件路径
	 * @return .properties 对象，读取失败时为 null
	 */
	private static Properties loadPropertiesFile(String fullFile) {

		String webRootPath = null;
		// A null or empty path is rejected before the class loader is asked for anything.
		if (null == fullFile || fullFile.equals("")) {
			throw new IllegalArgumentException("Properties file path can not be null" + fullFile);
		}
		webRootPath = DBPoolConnection.class.getClassLoader().getResource("").getPath();
		// This is the parent of the class path root; for example ".../WEB-INF/classes/" gives
		// ".../WEB-INF".
		webRootPath = new File(webRootPath).getParent();
		InputStream inputStream = null;
		Properties p = null;
		try {
			inputStream = new FileInputStream(new File(webRootPath + File.separator + fullFile));
			p = new Properties();
			p.load(inputStream);
		} catch (Exception e) {
			// If the file cannot be opened, p stays null. If load fails partway, the Properties
			// already created is returned.
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	public static void main(String[] args) {

	}
}
