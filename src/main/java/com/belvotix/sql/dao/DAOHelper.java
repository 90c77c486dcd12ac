/*
 * Runs SQL objects against a pooled connection and turns their results into beans, single column
 * values or lists. Each query path prepares the statement text and binds every parameter through
 * SQLReflect with the Types entry kept alongside it. The find methods then hand the ResultSet to
 * SQLReflect for mapping and close it. Instances come only from getDAOHelper, which attaches a
 * DBPool connection first.
 */
package com.belvotix.sql.dao;

import com.belvotix.sql.DBConnection;
import com.belvotix.sql.DBPool;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DAOHelper extends DBConnection {
	private static Logger log = Logger.getLogger(DAOHelper.class);

	/**
	 * Any Throwable while attaching the connection gives null instead of an exception, so callers
	 * must check the result before use.
	 */
	public static DAOHelper getDAOHelper(String alias) {
		DAOHelper dao = new DAOHelper();
		try {
			dao.attach(DBPool.getI18nConnection(alias));
		} catch (Throwable t) {
			return null;
		}
		return dao;
	}
	/**
	 * Private so that every instance is made by getDAOHelper, with a connection attached.
	 */
	private DAOHelper() {
		
	}
	/**
	 * Maps every row to a new beanClass instance; the finally block closes the ResultSet even when
	 * mapping throws.
	 */
	public List find(SQL sql, Class beanClass) throws Exception {
		ResultSet rs = executeQuery(sql);
		try {
			return SQLReflect.selectAllByReflect(rs, beanClass);
		} finally {
			rs.close();
		}
	}
	/**
	 * At most pageSize rows are mapped from where the cursor is left; e.g. page 3 and pageSize 10
	 * let the driver return at most 30 rows, of which at most 10 are read.
	 */
	public List find(SQL sql, Class beanClass, int page, int pageSize) throws Exception {
		ResultSet rs = executeQueryForPages(sql, page, pageSize);
		try {
			return SQLReflect.selectByReflect(rs, beanClass, pageSize);
		} finally {
			rs.close();
		}
	}
	/**
	 * Maps only the first row and returns null when the query has no rows.
	 */
	public Object findOne(SQL sql, Class beanClass) throws Exception {
		ResultSet rs = executeQuery(sql);
		try {
			return SQLReflect.selectOneByReflect(rs, beanClass);
		} finally {
			rs.close();
		}
	}
	/**
	 * Reads column 1 of the first row with the getter Types picks for clazz, falling back to
	 * getObject.
	 */
	public Object findObject(SQL sql, Class clazz) throws SQLException {
		ResultSet rs = executeQuery(sql);
		try {
			rs.next();
			return SQLReflect.invorkRsGetMethod(1, clazz, rs);
		} finally {
			rs.close();
		}
	}
	/**
	 * Collects column 1 of every row, in row order; an empty result gives an empty list.
	 */
	public List findObjectList(SQL sql, Class clazz) throws SQLException {
		List ls = new Vector();
		ResultSet rs = executeQuery(sql);
		// The Types entry is looked up once, not for each row.
		Types types = Types.find(clazz);
		while (rs.next()) {
			Object o = SQLReflect.invorkRsGetMethod(1, types, rs);
			ls.add(o);
		}
		rs.close();
		return ls;
	}
	/**
	 * The column 1 value is cast to Integer and then unboxed.
	 */
	public int findInteger(SQL sql) throws SQLException {
		Integer i = (Integer) findObject(sql, Integer.class);
		return i.intValue();
	}
	public String findString(SQL sql) throws SQLException {
		return (String) findObject(sql, String.class);
	}
	public List findStringList(SQL sql) throws SQLException {
		return findObjectList(sql, String.class);
	}
	/**
	 * JDBC positions are 1-based, so list element i binds to placeholder i + 1. The parameter and
	 * types lists are read in step and must be the same length.
	 */
	public int executeUpdate(SQL sql) throws SQLException {
		PreparedStatement ps = super.prepareStatement(sql.toSql());
		List parameters = sql.toParameters();
		List types = sql.toTypes();
		for (int i = 0; i < parameters.size(); i++)
			SQLReflect.invorkPsSetMethod(i + 1, parameters.get(i), (Types) types.get(i), ps);
		return ps.executeUpdate();
	}
	public ResultSet executeQuery(SQL sql) throws SQLException {
		PreparedStatement ps = super.prepareStatement(sql.toSql());
		List parameters = sql.toParameters();
		List types = sql.toTypes();
		for (int i = 0; i < parameters.size(); i++)
			SQLReflect.invorkPsSetMethod(i + 1, parameters.get(i), (Types) types.get(i), ps);
		return ps.executeQuery();
	}
	public ResultSet executeQueryForUpdate(SQL sql) throws SQLException {
		// Scroll-insensitive and updatable, so callers can move about the rows and write bean
		// values back with SQLReflect.updateByReflect.
		PreparedStatement ps = super.prepareStatement(sql.toSql(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		List parameters = sql.toParameters();
		List types = sql.toTypes();
		for (int i = 0; i < parameters.size(); i++)
			SQLReflect.invorkPsSetMethod(i + 1, parameters.get(i), (Types) types.get(i), ps);
		return ps.executeQuery();
	}
	public ResultSet executeQueryForPages(SQL sql, int page, int pageSize) throws SQLException {
		PreparedStatement ps = super.prepareStatement(sql.toSql(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Fetch one page at a time, and cap the rows at the end of the requested page; e.g. page 2
		// and pageSize 20 give a cap of 40.
		ps.setFetchSize(pageSize);
		ps.setMaxRows(page * pageSize);
		List parameters = sql.toParameters();
		List types = sql.toTypes();
		for (int i = 0; i < parameters.size(); i++)
			SQLReflect.invorkPsSetMethod(i + 1, parameters.get(i), (Types) types.get(i), ps);
		ResultSet rs = ps.executeQuery();
		// The cursor is positioned by DBConnection.absolutePage after the query runs and before
		// the ResultSet is returned.
		DBConnection.absolutePage(rs, page, pageSize);
		return rs;
	}
}
