package com.belvotix.sql;

import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Holds one connection with at most one plain statement, one prepared statement and one result
 * set. Creating any of these closes the one it replaces. The parameterless execute, set and batch
 * methods act on the latest prepared statement.
 */
public class DBConnection
{
	protected Connection        conn     = null;
	protected Statement         stmt     = null;
	protected PreparedStatement prepstmt = null;
	protected ResultSet         rs       = null;
	protected static Map   driverMap = new Hashtable();
	protected static Logger  log        = Logger.getLogger(DBConnection.class);
	
	/**
	 * 查询，并加载DB驱动
	 * @param driver
	 * @return
	 */
	public static boolean findDriver(String driver)
	{
		// Each driver class is loaded at most once. Failures are cached as well, so a missing
		// driver is not retried.
		Boolean exist = (Boolean)driverMap.get(driver);
		
		if (exist != null) return exist.booleanValue();
		
		try
		{
			// The driver instance is registered explicitly with DriverManager rather than relying
			// on class loading alone.
			Driver d = (Driver)Class.forName(driver).newInstance();
			DriverManager.registerDriver(d);
			
			log.debug("JDBC Driver found: " + driver);
			driverMap.put(driver, Boolean.TRUE);
			
			return true;
		}
		catch (ClassNotFoundException e)
		{
			log.error("JDBC Driver can't found: " + driver, e);
		}
		catch (SQLException e)
		{
			log.error("JDBC Driver can't be registered: " + driver, e);
		}
		catch (Throwable e)
		{
			log.error("JDBC Driver can't be used: " + driver, e);
		}
		
		driverMap.put(driver, Boolean.FALSE);
		return false;
	}
	
	public static DBConnection getInstance(String alias)
	{
		// Returns null when the alias has no pool or no connection can be obtained.
		return DBPool.getI18nDBConnection(alias);
	}
	
	/**
	 * 构造函数
	 */
	public DBConnection()
	{
	}
	
	/**
	 * 构造函数
	 * @param conn
	 */
	public DBConnection(Connection conn)
	{
		// Errors are only logged. If creating the statement fails, the connection is kept but stmt
		// stays null.
		try
		{
			attach(conn);
		}
		catch (SQLException e)
		{
			log.error(e);
		}
	}
	
	/**
	 * 打开链接
	 * @param url
	 * @throws SQLException
	 */
	public Connection open(String url) throws SQLException
	{
		log.debug(url);
		
		conn = DriverManager.getConnection(url);
		// A plain statement is created right away so that executeQuery(String) and
		// executeUpdate(String) can be used after open.
		stmt = conn.createStatement();
		
		return conn;
	}
	
	/**
	 * 打开链接
	 * @param url
	 * @param info
	 * @throws SQLException
	 */
	public Connection open(String url, Properties info) throws SQLException
	{
		log.debug(url);
		conn = DriverManager.getConnection(url, info);
		stmt = conn.createStatement();
		
		return conn;
	}
	
	/**
	 * 打开链接
	 * @param url
	 * @param user
	 * @param password
	 * @throws SQLException
	 */
	public Connection open(String url, String user, String password) throws SQLException
	{
		log.debug(url);
		
		conn = DriverManager.getConnection(url, user, password);
		stmt = conn.createStatement();
		
		return conn;
	}
	
	public void attach(Connection conn) throws SQLException
	{
		// Closes the previous connection and its handles first. The new connection then belongs to
		// this object and is closed by close().
		close();
		this.conn = conn;
		stmt = conn.createStatement();
	}
	
	/**
	 * 关闭结果
	 */
	public void close()
	{
		// Order: result set, then statements, then connection, so no handle is closed after its
		// connection.
		closeResultSet();
		closePreparedStatment();
		closeStatement();
		
		closeConnection();
	}
	
	/**
	 * 取得链接句柄
	 * @return
	 */
	public Connection getConnection() throws SQLException
	{
		return conn;
	}

	/**
	 * 取得处理句柄
	 * @return
	 */
	public Statement getStatement() throws SQLException
	{
		return stmt;
	}
		
	/**
	 * 设置句柄每次获得的数据行数
	 * @param rows
	 * @throws SQLException
	 */
	public void setFatchSize(int rows) throws SQLException
	{
		// Applies only to the statements that exist now; a statement created later does not get
		// the setting.
		if (stmt != null)stmt.setFetchSize(rows);
		if (prepstmt != null)prepstmt.setFetchSize(rows);
	}
	
	/**
	 * 设置查询的最大行数
	 * @param rows
	 * @throws SQLException
	 */
	public void setMaxRows(int rows) throws SQLException
	{
		if (stmt != null)stmt.setMaxRows(rows);
		if (prepstmt != null)prepstmt.setMaxRows(rows);
	}
	
	/**
	 * 设置 SQL 语句超时时间（秒）
	 * @param seconds
	 * @throws SQLException
	 */
	public void setQueryTimeout(int seconds) throws SQLException
	{
		if (stmt != null)stmt.setQueryTimeout(seconds);
		if (prepstmt != null)prepstmt.setQueryTimeout(seconds);
	}
	
	/**
	 * 加入批量处理
	 * @param sql
	 * @throws SQLException
	 */
	public void addBatch(String sql) throws SQLException
	{
		log.debug(sql);
		// Goes to the plain statement's batch; prepared statement batches use addBatch() and
		// executePreparedBatch().
		stmt.addBatch(sql);
	}
	
	/**
	 * 加入批量处理
	 * @throws SQLException
	 */
	public void addBatch() throws SQLException
	{
		prepstmt.addBatch();
	}
	
	/**
	 * 清空批量数据
	 */
	public void clearBatch()
	{
		// Each handle is cleared on its own so that an error on one does not skip the other.
		// Errors are only logged.
		try {if (stmt != null)stmt.clearBatch();} catch (SQLException e){log.error(e);}
		try {if (prepstmt != null)prepstmt.clearBatch();} catch (SQLException e){log.error(e);}
	}
	
	/**
	 * 处理批量的SQL语句
	 * @return
	 * @throws SQLException
	 */
	public int[] executeBatch() throws SQLException
	{
		return stmt.executeBatch();
	}
	
	/**
	 * 处理批量的SQL语句
	 * @return
	 * @throws SQLException
	 */
	public int[] executePreparedBatch() throws SQLException
	{
		return prepstmt.executeBatch();
	}
	
	/**
	 * 构造处理句柄
	 * @return
	 * @throws SQLException
	 */
	public Statement createStatement() throws SQLException
	{
		// Closing the statement also closes the current result set, whichever statement produced
		// it.
		closeStatement();		
		stmt = conn.createStatement();
		
		return stmt;
	}

	/**
	 * 构造处理句柄
	 * @param resultSetType
	 * @param resultSetConcurrency
	 * @return
	 * @throws SQLException
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
	{
		closeStatement();
		stmt = conn.createStatement(resultSetType, resultSetConcurrency);
		
		return stmt;
	}
	/**
	 * 构造处理句柄
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException
	{
		log.debug(sql);		
		// Replacing the prepared statement also closes the current result set.
		closePreparedStatment();		
		prepstmt = conn.prepareStatement(sql);
		
		return prepstmt;
	}
	
	/**
	 * 构造处理句柄
	 * @param sql
	 * @param resultSetType
	 * @param resultSetConcurrency
	 * @return
	 * @throws SQLException
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
	{
		log.debug(sql);		
		closePreparedStatment();		
		prepstmt = conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
		
		return prepstmt;
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param s
	 * @throws SQLException
	 */
	public void setString(int i, String s) throws SQLException
	{
		// Parameter indexes start at 1, as in JDBC. Every value is written to the debug log.
		log.debug("setString(" + String.valueOf(i) + ", \"" + s + "\")");
		prepstmt.setString(i, s);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param j
	 * @throws SQLException
	 */
	public void setInt(int i, int j) throws SQLException
	{
		log.debug("setInt(" + String.valueOf(i) + ", " + String.valueOf(j) + ")");	
		prepstmt.setInt(i, j);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param flag
	 * @throws SQLException
	 */
	public void setBoolean(int i, boolean flag) throws SQLException
	{
		log.debug("setBoolean(" + String.valueOf(i) + ", " + String.valueOf(flag) + ")");
		prepstmt.setBoolean(i, flag);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param date
	 * @throws SQLException
	 */
	public void setDate(int i, Date date) throws SQLException
	{
		log.debug("setDate(" + String.valueOf(i) + ", \"" + String.valueOf(date) + "\")");
		prepstmt.setDate(i, date);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param time
	 * @throws SQLException
	 */
	public void setTime(int i, Time time) throws SQLException
	{		
		log.debug("setTime(" + String.valueOf(i) + ", \"" + String.valueOf(time) + "\")");
		prepstmt.setTime(i, time);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param timestamp
	 * @throws SQLException
	 */
	public void setTimestamp(int i, Timestamp timestamp) throws SQLException
	{
		log.debug("setTimestamp(" + String.valueOf(i) + ", \"" + String.valueOf(timestamp) + "\")");
		prepstmt.setTimestamp(i, timestamp);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param l
	 * @throws SQLException
	 */
	public void setLong(int i, long l) throws SQLException
	{
		log.debug("setLong(" + String.valueOf(i) + ", " + String.valueOf(l) + ")");
		prepstmt.setLong(i, l);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param f
	 * @throws SQLException
	 */
	public void setFloat(int i, float f) throws SQLException
	{
		log.debug("setFloat(" + String.valueOf(i) + ", " + String.valueOf(f) + ")");		
		prepstmt.setFloat(i, f);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param d
	 * @throws SQLException
	 */
	public void setDouble(int i, double d) throws SQLException
	{
		log.debug("setDouble(" + String.valueOf(i) + ", " + String.valueOf(d) + ")");		
		prepstmt.setDouble(i, d);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param abyte
	 * @throws SQLException
	 */
	public void setBytes(int i, byte abyte[]) throws SQLException
	{
		// Logs the array reference, not its bytes.
		log.debug("setBytes(" + String.valueOf(i) + ", " + String.valueOf(abyte) + ")");		
		prepstmt.setBytes(i, abyte);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param object
	 * @throws SQLException
	 */
	public void setObject(int i, Object object) throws SQLException
	{
		log.debug("setObject(" + String.valueOf(i) + ", " + String.valueOf(object) + ")");
		prepstmt.setObject(i, object);
	}
	
	/**
	 * 设置 prepstmt 参数
	 * @param i
	 * @param sqltype
	 * @throws SQLException
	 */
	public void setNull(int i, int sqltype) throws SQLException
	{
		log.debug("setNull(" + String.valueOf(i) + ", " + String.valueOf(sqltype) + ")");		
		prepstmt.setNull(i, sqltype);
	}
	
	/**
	 * 清空 prepstmt 参数
	 * @throws SQLException
	 */
	public void clearParameters() throws SQLException
	{
		prepstmt.clearParameters();
	}
	
	/**
	 * 关闭
	 */
	public void closePreparedStatment()
	{
		try
		{
			// The single rs field may come from either statement, so it is closed whenever either
			// statement is closed.
			closeResultSet();
			if (prepstmt != null)prepstmt.close();
		}
		catch (SQLException e)
		{
			log.error("prepstmt.close() error.", e);
		}
		
		prepstmt = null;
	}
	
	/**
	 * 关闭
	 */
	public void closeStatement()
	{
		try
		{
			closeResultSet();
			if (stmt != null)stmt.close();
		}
		catch (SQLException e)
		{
			log.error("stmt.close() error.", e);
		}
		
		stmt = null;
	}
	
	/**
	 * 关闭结果集
	 */
	protected void closeResultSet()
	{
		try
		{
			if (rs != null)rs.close();
		}
		catch (SQLException e)
		{
			log.error("rs.close() error.", e);
		}
		
		rs = null;
	}
	
	/**
	 * 关闭链接
	 */
	protected void closeConnection()
	{
		try
		{
			// An already closed connection is not closed again. The field is reset to null even if
			// close fails.
			if (conn != null && !conn.isClosed())conn.close();
		}
		catch (SQLException e)
		{
			log.error("conn.close() error.", e);
		}
		
		conn = null;
	}

	/**
	 * 需要返回查询结果的查询
	 * @param sql
	 * @return
	 */
	public ResultSet executeQuery(String sql) throws SQLException
	{
		log.debug(sql);
		// The previous result set is closed first, so any result set returned earlier becomes
		// unusable.
		closeResultSet();		
		rs = stmt.executeQuery(sql);
		
		return rs;
	}

	/**
	 * 需要返回查询结果的查询
	 * @return
	 */
	public ResultSet executeQuery() throws SQLException
	{
		closeResultSet();		
		rs = prepstmt.executeQuery();
		
		return rs;
	}
	
	/**
	 * 更新数据操作
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public int executeUpdate(String sql) throws SQLException
	{
		log.debug(sql);
		return stmt.executeUpdate(sql);
	}
	
	/**
	 * 更新数据操作
	 * @return
	 */
	public int executeUpdate() throws SQLException
	{
		return prepstmt.executeUpdate();
	}
	
	/**
	 * 从数据库取得查询的第一个数据
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public String simpleQuery(String sql) throws SQLException
	{
		// Returns column 1 of the first row, or null when there is no row or the value is SQL
		// NULL.
		String result = null;
		ResultSet rs_t = executeQuery(sql);
		
		if (rs_t.next())result = rs_t.getString(1);
		
		rs_t.close();
		
		return result;
	}
	
	/**
	 * 从数据库取得查询的第一个数据
	 * @return
	 * @throws SQLException
	 */
	public String simpleQuery() throws SQLException
	{
		String result = null;
		ResultSet rs_t = executeQuery();
		
		if (rs_t.next())result = rs_t.getString(1);
		
		rs_t.close();
		
		return result;
	}
	
	/**
	 * 从数据库取得查询的第一个数据
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public int simpleQueryInt(String sql) throws SQLException
	{
		// Throws SQLException when there is no row, the value is null, or the value is not an
		// integer; e.g. "42" gives 42 and "4.2" throws.
		String result = simpleQuery(sql);
		
		if (result != null)
		{
			try
			{
				return Integer.parseInt(result);
			}
			catch (Throwable e)
			{
				throw new SQLException("can't convert string to int.");
			}
		}
		else
		{
			throw new SQLException("not found row or get null.");
		}
	}
	
	/**
	 * 从数据库取得查询的第一个数据
	 * @return
	 * @throws SQLException
	 */
	public int simpleQueryInt() throws SQLException
	{
		String result = simpleQuery();
		
		if (result != null)
		{
			try
			{
				return Integer.parseInt(result);
			}
			catch (Throwable e)
			{
				throw new SQLException("can't convert string to int.");
			}
		}
		else
		{
			throw new SQLException("not found row or get null.");
		}
	}
	
	/**
	 * 处理查询结果分页
	 * @param rs
	 * @param page
	 * @param pageSize
	 * @throws SQLException
	 */
	public static void absolutePage(ResultSet rs, int page, int pageSize) throws SQLException
	{
		// page is 1-based. E.g. page 3 with pageSize 20 gives row 40, so the next call to
		// rs.next() reads row 41, the first row of page 3. Page 1 leaves the cursor before the
		// first row. Page 0 or below, with a positive pageSize, throws.
		int row = (page - 1) * pageSize;
		
		if (rs == null || row < 0)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("{rs = ").append(rs).append(", ");
			sb.append("page = ").append(page).append(", ");
			sb.append("pageSize = ").append(pageSize).append("}");
			
			log.error("rs, page, pageSize value is wrong");
			log.error(sb);
			
			throw new SQLException("rs, page, pageSize value is wrong: " + sb.toString());
		}
		
		try
		{
			if (row > 0)rs.absolute(row);
		}
		catch (SQLException e)
		{
			// Result sets that reject absolute() are stepped forward with next(), row times.
			log.debug("not support method ResultSet.absolute()", e);
			log.debug("try use ResultSet.next()");
			
			for (int i=0; i<row; i++)
			{
				rs.next();
			}
		}
	}
	
	/**
	 * 开始处理事务
	 */
	public void beginTrans()
	{
		// These transaction methods log SQL errors; only commit throws them on.
		log.debug("beginTrans ...");
		
		try
		{
			conn.setAutoCommit(false);
		}
		catch (SQLException e)
		{
			log.error(e);
		}
	}
	
	/**
	 * 提交事务处理
	 */
	public void commit() throws SQLException
	{
		log.debug("commit ...");
		
		try
		{
			conn.commit();
		}
		catch (SQLException e)
		{
			log.error(e);
			throw e;
		}
	}
	
	/**
	 * 回滚事务食物处理
	 */
	public void rollback()
	{
		log.debug("rollback ...");
		
		try
		{
			conn.rollback();
		}
		catch (SQLException e)
		{
			log.error(e);
		}
	}
	
	/**
	 * 回滚事务，自动关闭句柄，继续抛出异常
	 * @param e
	 * @throws SQLException
	 */
	public void rollback_throws(SQLException e) throws SQLException
	{
		// Rolls back, closes every handle including the connection, then rethrows e.
		rollback();
		
		close_throws(e);
	}
	
	/**
	 * 关闭句柄，继续抛出异常
	 * @param e
	 * @throws SQLException
	 */
	public void close_throws(SQLException e) throws SQLException
	{
		close();
		
		throw e;
	}

	public SQLQueryHelper getSQLQueryHelper()
	{
		return new SQLQueryHelper(this);
	}
	
	public static String quoteStr(String s)
	{
		// null gives an empty string, not a quoted literal. Single quotes are doubled; e.g.
		// O'Brien gives 'O''Brien'.
		if (s == null) return "";
		
		String str = s.replaceAll("'", "''");
		
		return "'" + str + "'";
	}
}
