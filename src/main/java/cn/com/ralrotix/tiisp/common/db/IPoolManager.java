/*
 * Defines a pool that hands out connections, takes each one back through closeConnection and shuts
 * down through close.
 */
package cn.com.ralrotix.tiisp.common.db;

import java.sql.Connection;
import java.sql.SQLException;

public interface IPoolManager {
	
	public Connection getConnection() throws SQLException;
	
	public void closeConnection(Connection conn) throws SQLException;
	
	public void close() throws SQLException;
}
