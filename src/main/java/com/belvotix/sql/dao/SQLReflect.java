/*
 * Moves values between JDBC objects and JavaBeans by reflection. Row mapping matches each bean
 * property to a result column by lower-cased name, reads it with the ResultSet getter that Types
 * picks for the property's class, and sets it through the write method. updateByReflect does the
 * reverse and writes bean properties into the current row. The invork methods are the shared
 * primitives: each calls the getter, updater or setter chosen by Types and falls back to
 * getObject, updateObject or setObject if that call throws.
 */
package com.belvotix.sql.dao;

import com.belvotix.helper.RequestHelper;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SQLReflect {
	private static Logger log = Logger.getLogger(RequestHelper.class);
	/**
	 * Reads at most one row and returns null when there is none.
	 */
	public static Object selectOneByReflect(ResultSet rs, Class formClass) throws Exception {
		List ls = selectByReflect(rs, formClass, 1);
		if (ls.size() == 0)
			return null;
		return ls.get(0);
	}
	public static List selectAllByReflect(ResultSet rs, Class formClass) throws Exception {
		return selectByReflect(rs, formClass, Integer.MAX_VALUE);
	}
	/**
	 * Column names are lower-cased once so that property matching ignores case; a property with no
	 * matching column keeps its default value.
	 */
	public static List selectByReflect(ResultSet rs, Class formClass, int max) throws Exception {
		if (rs == null)
			throw new SQLException("resultset is null");
		ResultSetMetaData rsmd = rs.getMetaData();
		Collection fieldsColl = new Vector(rsmd.getColumnCount());
		for (int i = 1; i <= rsmd.getColumnCount(); i++)
			fieldsColl.add(rsmd.getColumnName(i).toLowerCase());
		PropertyDescriptor[] pds = Introspector.getBeanInfo(formClass).getPropertyDescriptors();
		int index = 0;
		List list = new Vector();
		Method m;
		// a non-positive max reads all remaining rows
		while ((max <= 0 || index++ < max) && rs.next()) {
			// formClass needs an accessible no-argument constructor. The instance is added to the
			// list before its properties are set.
			Object form = formClass.newInstance();
			list.add(form);
			for (int i = 0; i < pds.length; i++) {
				String fieldName = pds[i].getName();
				Class fieldClass = pds[i].getPropertyType();
				if (fieldsColl.contains(fieldName.toLowerCase())) {
					// The column is read outside the try, so an SQLException here stops the whole
					// mapping, while a failing setter is only logged.
					Object value = invorkRsGetMethod(fieldName, fieldClass, rs);
					try {
						m = pds[i].getWriteMethod();
						if (m != null) {
							m.setAccessible(true);
							m.invoke(form, new Object[] {value});
						}
					} catch (Throwable t) {
						log.error(t);
					}
				}
			}
		}
		return list;
	}
	/**
	 * Writes into the current row only. The caller positions the cursor on an updatable ResultSet
	 * and must call updateRow or insertRow afterwards for the change to reach the database.
	 */
	public static void updateByReflect(ResultSet rs, Object form) throws Exception {
		if (rs == null)
			throw new SQLException("resultset is null");
		ResultSetMetaData rsmd = rs.getMetaData();
		Collection fieldsColl = new Vector(rsmd.getColumnCount());
		for (int i = 1; i <= rsmd.getColumnCount(); i++)
			fieldsColl.add(rsmd.getColumnName(i).toLowerCase());
		PropertyDescriptor[] pds = Introspector.getBeanInfo(form.getClass()).getPropertyDescriptors();
		Method m;
		for (int i = 0; i < pds.length; i++) {
			String fieldName = pds[i].getName();
			if (fieldsColl.contains(fieldName.toLowerCase())) {
				Object value = null;
				try {
					m = pds[i].getReadMethod();
					// Properties with no read method, or whose getter throws, are skipped; a
					// throwing getter is logged first.
					if (m == null)
						continue;
					m.setAccessible(true);
					value = m.invoke(form, null);
					log.debug(fieldName + " = " + value);
				} catch (Throwable e) {
					log.error(e);
					continue;
				}
				// A null property becomes SQL NULL; any other value goes through the updater Types
				// picks for the value's runtime class.
				if (value == null)
					rs.updateNull(fieldName);
				else
					invorkRsUpdateMethod(fieldName, value, rs);
			}
		}
	}
	/**
	 * wasNull refers to the read just made, so it must run straight after it.
	 */
	public static Object invorkRsGetMethod(String fieldName, Class fieldClass, ResultSet rs) throws SQLException {
		Object value = invorkRsGetMethod(fieldName, Types.find(fieldClass), rs);
		// an SQL NULL gives null to a wrapper or object property; getInt and the like give 0
		return rs.wasNull() && !fieldClass.isPrimitive() ? null : value;
	}
	public static Object invorkRsGetMethod(int index, Class fieldClass, ResultSet rs) throws SQLException {
		return invorkRsGetMethod(index, Types.find(fieldClass), rs);
	}
	/**
	 * If the typed call fails for any reason, including a driver error or a null method, the
	 * column is read with getObject instead.
	 */
	public static Object invorkRsGetMethod(String fieldName, Types types, ResultSet rs) throws SQLException {
		try {
			Method m = types.getRsGetByNameMethod();
			return m.invoke(rs, new Object[] {fieldName});
		} catch (Throwable e) {
			return rs.getObject(fieldName);
		}
	}
	public static Object invorkRsGetMethod(int index, Types types, ResultSet rs) throws SQLException {
		try {
			Method m = types.getRsGetByIndexMethod();
			return m.invoke(rs, new Object[] {new Integer(index)});
		} catch (Throwable e) {
			return rs.getObject(index);
		}
	}
	/**
	 * The type comes from fieldValue.getClass(), so a null value must go to the overload that
	 * takes Types, which writes updateNull.
	 */
	public static void invorkRsUpdateMethod(String fieldName, Object fieldValue, ResultSet rs) throws SQLException {
		invorkRsUpdateMethod(fieldName, fieldValue, Types.find(fieldValue.getClass()), rs);
	}
	public static void invorkRsUpdateMethod(int index, Object fieldValue, ResultSet rs) throws SQLException {
		invorkRsUpdateMethod(index, fieldValue, Types.find(fieldValue.getClass()), rs);
	}
	public static void invorkRsUpdateMethod(String fieldName, Object fieldValue, Types types, ResultSet rs) throws SQLException {
		if (fieldValue == null) {
			rs.updateNull(fieldName);
			return;
		}
		try {
			Method m = types.getRsUpdateByNameMethod();
			m.invoke(rs, new Object[] {fieldName, fieldValue});
		} catch (Throwable e) {
			rs.updateObject(fieldName, fieldValue);
		}
	}
	public static void invorkRsUpdateMethod(int index, Object fieldValue, Types types, ResultSet rs) throws SQLException {
		if (fieldValue == null) {
			rs.updateNull(index);
			return;
		}
		try {
			Method m = types.getRsUpdateByIndexMethod();
			m.invoke(rs, new Object[] {new Integer(index), fieldValue});
		} catch (Throwable e) {
			rs.updateObject(index, fieldValue);
		}
	}
	public static void invorkPsSetMethod(int index, Object fieldValue, PreparedStatement pstmt) throws SQLException {
		invorkPsSetMethod(index, fieldValue, Types.find(fieldValue.getClass()), pstmt);
	}
	/**
	 * index is the 1-based parameter position; if the typed setter call fails, setObject binds the
	 * value instead.
	 */
	public static void invorkPsSetMethod(int index, Object fieldValue, Types types, PreparedStatement pstmt) throws SQLException {
		try {
			Method m = types.getPsSetByIndexMethod();
			m.invoke(pstmt, new Object[] {new Integer(index), fieldValue});
		} catch (Throwable e) {
			pstmt.setObject(index, fieldValue);
		}
	}
}
