/*
 * Converts between JDBC results and plain objects, and quotes literals for hand-built SQL. The
 * bind* methods copy columns into beans through PropertyUtils. The *ByReflect methods match bean
 * properties to column names case-insensitively and move values in either direction. The invork*
 * methods choose a typed ResultSet or PreparedStatement accessor from five static maps keyed by
 * Java class, and they fall back to getObject, updateObject or setObject when no typed accessor
 * fits. The maps are filled once, in the static initializer.
 */
package com.belvotix.sql;

import com.belvotix.commons.bean.PropertyUtils;
import com.belvotix.helper.RequestHelper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SQLHelper {

	private static org.apache.log4j.Logger log = org.apache.log4j.Logger
			.getLogger(RequestHelper.class);

	/**
	 * 返回s的SQL引用字符串。每个单引号用两个单引号代替，前后各加一个单引号界定符
	 */
	public static String sqlQuote(String s) {
		// Every single quote is doubled; for example O'Neil becomes 'O''Neil'.
		return "'".concat(s.replaceAll("'", "''")).concat("'");
	}

	/**
	 * Builds a quoted IN list: values a and b build ", 'a', 'b'", the leading ", " is cut, and the
	 * result is ('a', 'b'). An empty array returns "", and a null element throws
	 * NullPointerException.
	 */
	public static String sqlInStr(Object[] object) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < object.length; i++) {
			String value = object[i].toString();
			sb.append(", ").append(sqlQuote(value));
		}
		if (sb.length() > 0)
			sb.delete(0, 2).insert(0, "(").append(")");
		return sb.toString();
	}

	/**
	 * Iterator 一般接收 Set, List
	 */
	public static String sqlInStr(java.util.Iterator iter) {
		// Same as the array version, but it consumes the iterator.
		StringBuffer sb = new StringBuffer();
		while (iter.hasNext()) {
			String value = iter.next().toString();
			sb.append(", ").append(sqlQuote(value));
		}
		if (sb.length() > 0)
			sb.delete(0, 2).insert(0, "(").append(")");
		return sb.toString();
	}

	/** 填充一个JavaBean */
	public static Object bindRowBean(ResultSet rs, Object bean,
			boolean fieldLowerCase) throws SQLException {
		// A null result set returns the bean unchanged. Otherwise only the current row is read;
		// the cursor is not moved.
		if (rs == null)
			return bean;
		ResultSetMetaData rsmd = rs.getMetaData();
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			String field = rsmd.getColumnName(i);
			if (fieldLowerCase)
				field = field.toLowerCase();
			Object value = rs.getObject(i);
			// SQL NULL columns are skipped, so the bean keeps its existing value for them.
			if (!rs.wasNull()) {
				try {
					// A failure on one column is logged and the remaining columns are still
					// copied.
					PropertyUtils.setProperty(bean, field, value);
				} catch (Throwable e) {
					log.error(e);
				}
			}
		}
		return bean;
	}

	/** 填充JavaBean的列表，建议传递给JSP */
	public static List bindRowsBean(ResultSet rs, Class beanClass,
			boolean fieldLowerCase) throws SQLException {
		return bindRowsBean(rs, beanClass, -1, fieldLowerCase);
	}

	/**
	 * 填充JavaBean的列表，建议传递给JSP
	 * 
	 * @param rs
	 * @param beanClass
	 * @param max
	 *            限制元素最大数  if(max<=0) 所有值加入List
	 * @return
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static List bindRowsBean(ResultSet rs, Class beanClass, int max,
			boolean fieldLowerCase) throws SQLException {
		if (rs == null)
			return null;
		// Vector rejects a negative initial capacity
		List list = new Vector(max > 0 ? max : 10);
		ResultSetMetaData rsmd = rs.getMetaData();
		int index = 1;
		// index++ runs only when max > 0 (short-circuit). The limit is checked before rs.next(),
		// so with max = 2 the cursor ends on the second row.
		while ((max <= 0 || index++ <= max) && rs.next()) {
			try {
				// The bean is added before it is filled, so a column that fails leaves a partly
				// filled bean in the list. If instantiation fails, that row is logged and skipped,
				// but it has already been consumed.
				Object bean = beanClass.newInstance();
				list.add(bean);
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					String field = rsmd.getColumnName(i);
					if (fieldLowerCase)
						field = field.toLowerCase();
					Object value = rs.getObject(i);
					if (!rs.wasNull()) {
						try {
							PropertyUtils.setProperty(bean, field, value);
						} catch (Throwable e) {
							log.error(e);
						}
					}
				}
			} catch (Throwable e) {
				log.error(e);
			}
		}
		return list;
	}

	/**
	 * Get result count
	 * 
	 * @param rs
	 * @return the count if it's the count result.
	 * @exception SQLException
	 *                if the result set is null or empty
	 */
	public static int findCount(ResultSet rs) throws SQLException {
		// On success the result set is left open; it is closed only on the empty path, just before
		// the exception.
		if (rs == null)
			throw new SQLException("rs is null at SQLReflect.getCount(rs)");
		if (rs.next()) {
			return rs.getInt(1);
		}
		rs.close();
		throw new SQLException("rs is eof at SQLReflect.getCount(rs)");
	}

	/**
	 * Get a single string result
	 * 
	 * @param rs
	 * @return the string if it's the one string result.
	 * @exception SQLException
	 *                if the result set is null or empty
	 */
	public static String findString(ResultSet rs) throws SQLException {
		if (rs == null)
			throw new SQLException("rs is null at SQLReflect.getCount(rs)");
		if (rs.next()) {
			// Only the first column of the first row is read; later rows are ignored.
			return rs.getString(1);
		}
		rs.close();
		throw new SQLException("rs is eof at SQLReflect.getCount(rs)");
	}

	/**
	 * Get a result strings set
	 * 
	 * @param rs
	 * @return StringList, empty if none
	 */

	public static List findStringList(ResultSet rs) throws SQLException {
		if (rs == null)
			throw new SQLException("rs is null at SQLReflect.getCount(rs)");
		List ls = new Vector();
		// Collects the first column of every remaining row; the result set is not closed.
		while (rs.next()) {
			ls.add(rs.getString(1));
		}
		return ls;
	}

	public static Object selectOneByReflect(ResultSet rs, Class formClass)
			throws Exception {
		// With max 1 at most one row is read, so the cursor stops on the first row.
		List ls = selectByReflect(rs, formClass, 1);
		if (ls.size() == 0)
			return null;
		return ls.get(0);
	}

	public static List selectAllByReflect(ResultSet rs, Class formClass)
			throws Exception {
		return selectByReflect(rs, formClass, Integer.MAX_VALUE);
	}

	public static List selectByReflect(ResultSet rs, Class formClass, int max)
			throws Exception {
		if (rs == null)
			throw new SQLException("resultset is null");
		ResultSetMetaData rsmd = rs.getMetaData();
		// Lower-cased column names, so a property matches a column regardless of case.
		Collection fieldsColl = new Vector(rsmd.getColumnCount());
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			fieldsColl.add(rsmd.getColumnName(i).toLowerCase());
		}
		// Property descriptors are looked up once, before the row loop, and reused for every row.
		PropertyDescriptor[] pds = Introspector.getBeanInfo(formClass)
				.getPropertyDescriptors();
		int index = 1;
		List list = new Vector();
		while ((max <= 0 || index++ <= max) && rs.next()) {
			Object form = formClass.newInstance();
			list.add(form);
			for (int i = 0; i < pds.length; i++) {
				String fieldName = pds[i].getName();
				Class fieldClass = pds[i].getPropertyType();
				if (fieldsColl.contains(fieldName.toLowerCase())) {
					// The value is read by the property's own name and type; JDBC column-name
					// lookups ignore case.
					Object value = invorkGetMethod(fieldName, fieldClass, rs);
					try {
						Method m = pds[i].getWriteMethod();
						// Properties without a setter, such as the class property that
						// Introspector reports, are skipped.
						if (m != null) {
							m.setAccessible(true);
							m.invoke(form, new Object[] { value });
						}
					} catch (Throwable e) {
						log.error(e);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 
	 * @param rs
	 * @param form
	 *            the param for update
	 * @exception SQLException
	 *                if the <code>rs</code> is null
	 * @exception Exception
	 *                if <code>Introspector.getBeanInfo(form.getClass())</code>
	 *                generates
	 */
	public static void updateByReflect(ResultSet rs, Object form)
			throws Exception {

		if (rs == null)
			throw new SQLException("resultset is null");
		ResultSetMetaData rsmd = rs.getMetaData();
		Collection fieldsColl = new Vector(rsmd.getColumnCount());
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			fieldsColl.add(rsmd.getColumnName(i).toLowerCase());
		}
		// The values are written to the cursor's current row; per JDBC they reach the database
		// only when the caller calls rs.updateRow(), and rs must be updatable.
		PropertyDescriptor[] pds = Introspector.getBeanInfo(form.getClass())
				.getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			String fieldName = pds[i].getName();
			if (fieldsColl.contains(fieldName.toLowerCase())) {
				Object value = null;
				try {
					Method m = pds[i].getReadMethod();
					// Write-only properties have nothing to copy.
					if (m == null)
						continue;
					m.setAccessible(true);
					value = m.invoke(form, null);
					log.debug(fieldName + " = " + value);
				} catch (Throwable e) {
					log.error(e);
					continue;
				}
				if (value == null)
					rs.updateNull(fieldName);
				else
					invorkUpdateMethod(fieldName, value, rs);
			}
		}
	}

	/**
	 * get java.sql.ResultSet value by java.lang.reflect
	 * 
	 * @param fieldName
	 * @param fieldClass
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public static Object invorkGetMethod(String fieldName, Class fieldClass,
			ResultSet rs) throws SQLException {
		try {
			// A type missing from the map gives a null Method, so invoke throws and the catch
			// falls back to getObject. For example, an int property maps to getInt(String).
			Method m = (Method) rsGetByNameMethodMap.get(fieldClass);
			Object value = m.invoke(rs, new Object[] { fieldName });
			// an SQL NULL gives null to a wrapper property; getInt and the like give 0
			return rs.wasNull() && !fieldClass.isPrimitive() ? null : value;
		} catch (Throwable e) {
			return rs.getObject(fieldName);
		}
	}

	/**
	 * get java.sql.ResultSet value by java.lang.reflect
	 * 
	 * @param index
	 * @param fieldClass
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public static Object invorkGetMethod(int index, Class fieldClass,
			ResultSet rs) throws SQLException {
		try {
			Method m = (Method) rsGetByIndexMethodMap.get(fieldClass);
			// Unlike the by-name version, this one returns whatever the typed getter gives for SQL
			// NULL, such as 0 from getInt.
			return m.invoke(rs, new Object[] { new Integer(index) });
		} catch (Throwable e) {
			return rs.getObject(index);
		}
	}

	/**
	 * update java.sql.ResultSet value by java.lang.reflect
	 * 
	 * @param fieldName
	 * @param fieldValue
	 * @param rs
	 * @throws SQLException
	 */
	public static void invorkUpdateMethod(String fieldName, Object fieldValue,
			ResultSet rs) throws SQLException {
		try {
			// The lookup uses the value's runtime class, so an Integer value reaches
			// updateInt(String, int) through unboxing. A subclass not in the map, an argument that
			// does not fit the mapped parameter, or a null value (a NullPointerException) all end
			// in updateObject.
			Method m = (Method) rsUpdateByNameMethodMap.get(fieldValue
					.getClass());
			m.invoke(rs, new Object[] { fieldName, fieldValue });
		} catch (Throwable e) {
			rs.updateObject(fieldName, fieldValue);
		}
	}

	/**
	 * update java.sql.ResultSet value by java.lang.reflect
	 * 
	 * @param index
	 * @param fieldValue
	 * @param rs
	 * @throws SQLException
	 */
	public static void invorkUpdateMethod(int index, Object fieldValue,
			ResultSet rs) throws SQLException {
		try {
			Method m = (Method) rsUpdateByIndexMethodMap.get(fieldValue
					.getClass());
			m.invoke(rs, new Object[] { new Integer(index), fieldValue });
		} catch (Throwable e) {
			rs.updateObject(index, fieldValue);
		}
	}

	/**
	 * use java.lang.reflect set value for java.sql.PreparedStatement
	 * 
	 * @param index
	 * @param fieldValue
	 * @param pstmt
	 * @throws SQLException
	 */
	public static void invorkSetMethod(int index, Object fieldValue,
			PreparedStatement pstmt) throws SQLException {
		try {
			// Called by SQLQueryHelper for each bound parameter. A String goes to setString and an
			// Integer to setInt. A null value or an unmapped class falls back to setObject.
			Method m = (Method) psSetByIndexMethodMap.get(fieldValue.getClass());
			m.invoke(pstmt, new Object[] { new Integer(index), fieldValue });
		} catch (Throwable e) {
			pstmt.setObject(index, fieldValue);
		}
	}

	private static void addMethodMaps(Class clazz, String name) {
		addMethodMaps(clazz, name, clazz);
	}

	/**
	 * paramClazz is the value type of the update and set methods; it differs from clazz when a
	 * wrapper class maps to a primitive signature. For example, Integer.class with int.class finds
	 * updateInt(String, int) and setInt(int, int).
	 */
	private static void addMethodMaps(Class clazz, String name,
			Class paramClazz) {
		// Any signature the interface lacks leaves no entry in that map, and the invork* methods
		// then use their generic fallback.
		try {
			rsGetByNameMethodMap.put(clazz, ResultSet.class.getMethod("get"
					+ name, new Class[] { String.class }));
		} catch (NoSuchMethodException e) {
		}
		try {
			rsGetByIndexMethodMap.put(clazz, ResultSet.class.getMethod("get"
					+ name, new Class[] { int.class }));
		} catch (NoSuchMethodException e) {
		}
		try {
			rsUpdateByNameMethodMap.put(clazz, ResultSet.class.getMethod(
					"update" + name, new Class[] { String.class, paramClazz }));
		} catch (NoSuchMethodException e) {
		}
		try {
			rsUpdateByIndexMethodMap.put(clazz, ResultSet.class.getMethod(
					"update" + name, new Class[] { int.class, paramClazz }));
		} catch (NoSuchMethodException e) {
		}
		try {
			psSetByIndexMethodMap.put(clazz, PreparedStatement.class.getMethod(
					"set" + name, new Class[] { int.class, paramClazz }));
		} catch (NoSuchMethodException e) {
		}
	}

	/**
	 * Keys are Java classes and values are accessor Methods. The maps are written only during
	 * class initialization and read afterwards.
	 */
	private final static Map rsGetByNameMethodMap = new Hashtable(30);
	private final static Map rsGetByIndexMethodMap = new Hashtable(30);
	private final static Map rsUpdateByNameMethodMap = new Hashtable(30);
	private final static Map rsUpdateByIndexMethodMap = new Hashtable(30);
	private final static Map psSetByIndexMethodMap = new Hashtable(30);

	static {
		addMethodMaps(String.class, "String");
		addMethodMaps(Integer.class, "Int", int.class);
		addMethodMaps(Integer.TYPE, "Int");
		addMethodMaps(Long.class, "Long", long.class);
		addMethodMaps(Long.TYPE, "Long");
		addMethodMaps(Short.class, "Short", short.class);
		addMethodMaps(Short.TYPE, "Short");
		addMethodMaps(Byte.class, "Byte", byte.class);
		addMethodMaps(Byte.TYPE, "Byte");
		addMethodMaps(Boolean.class, "Boolean", boolean.class);
		addMethodMaps(Boolean.TYPE, "Boolean");
		addMethodMaps(Float.class, "Float", float.class);
		addMethodMaps(Float.TYPE, "Float");
		addMethodMaps(Double.class, "Double", double.class);
		addMethodMaps(Double.TYPE, "Double");
		// A java.util.Date property is read with getTimestamp, whose Timestamp result is a
		// java.util.Date subclass and so fits the property's setter.
		addMethodMaps(Date.class, "Timestamp", Timestamp.class);
		addMethodMaps(Timestamp.class, "Timestamp");
		addMethodMaps(java.sql.Date.class, "Date");
		addMethodMaps(Time.class, "Time");
		addMethodMaps(Blob.class, "Blob");
		addMethodMaps(Clob.class, "Clob");
		addMethodMaps(BigDecimal.class, "BigDecimal");
		addMethodMaps(InputStream.class, "BinaryStream");
		addMethodMaps(Reader.class, "CharacterStream");
		addMethodMaps(URL.class, "URL");
		addMethodMaps(Array.class, "Array");
		addMethodMaps(Ref.class, "Ref");
		addMethodMaps(byte[].class, "Bytes");
		// Object maps to getObject, updateObject and setObject, so an Object-typed property gets
		// the generic accessors directly.
		addMethodMaps(Object.class, "Object");
	}

}
