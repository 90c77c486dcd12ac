/*
 * Holds one statement's text, its positional parameters and a parallel list of Types entries that
 * choose the JDBC setter for each. The factories either take raw text with parameters or build
 * select, insert, update and delete text from a table, a Where and an Order. Where parameters are
 * always appended after the factory's own values, so list positions match the order of the ?
 * marks. DAOHelper reads an instance back through toSql, toParameters and toTypes.
 */
package com.belvotix.sql.dao;

import com.belvotix.helper.CollsHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SQL {
	private String sql;
	private List parameters = new Vector();
	private List types = new Vector();
	
	/**
	 * With no parameters, both lists stay empty.
	 */
	public static SQL sql(String sql) {
		return sql(sql, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
	}
	public static SQL sql(String sql, Object parameter) {
		// The type comes from the parameter's runtime class, so parameter must not be null here;
		// an unregistered class gets Types.OBJECT.
		return sql(sql, new Object[] {parameter}, new Types[] {Types.find(parameter.getClass())});
	}
	public static SQL sql(String sql, Object parameter, Types types) {
		return sql(sql, new Object[] {parameter}, new Types[] {types});
	}
	/**
	 * Every element must be non-null, because each one's runtime class picks its Types entry.
	 */
	public static SQL sql(String sql, Object[] parameters) {
		Types[] types = new Types[parameters.length];
		for (int i = 0; i < parameters.length; i++)
			types[i] = Types.find(parameters[i].getClass());
		return sql(sql, parameters, types);
	}
	public static SQL sql(String sql, Object[] parameters, Types[] types) {
		return sql(sql, CollsHelper.toList(parameters), CollsHelper.toList(types));
	}
	/**
	 * Copies the given elements into the new instance's own lists.
	 */
	private static SQL sql(String sql, List parameters, List types) {
		SQL s = new SQL();
		s.sql = sql;
		s.parameters.addAll(parameters);
		s.types.addAll(types);
		return s;
	}
	public static SQL select(String select, Where where) {
		return select(select, where, null);
	}
	/**
	 * where and order may each be null, and each is then left out of the text.
	 */
	public static SQL select(String select, Where where, Order order) {
		List parameters = new Vector();
		List types = new Vector();
		StringBuffer sb = new StringBuffer();
		sb.append(select);
		if (where != null) {
			sb.append(where.toWhereSQL());
			parameters.addAll(where.toParams());
			types.addAll(where.toTypes());
		}
		if (order != null) {
			sb.append(order.toOrderSQL());
		}
		return sql(sb.toString(), parameters, types);
	}
	public static SQL select(String fields, String table, Where where) {
		return select(fields, table, where, null);
	}
	public static SQL select(String fields, String table, Where where, Order order) {
		// E.g. select("id, name", "users", null) gives the text "select id, name from users".
		return select("select " + fields + " from " + table, where, order);
	}
	public static SQL selectAll(String table, Where where) {
		return selectAll(table, where, null);
	}
	public static SQL selectAll(String table, Where where, Order order) {
		return select("*", table, where, order);
	}
	public static SQL selectCount(String table, Where where) {
		// This overload takes no Order, so the count query never has an order by.
		return select("count(*)", table, where);
	}
	/**
	 * Column names and values come from one pass over the entries, so their order matches, and
	 * then one ? is written per entry. E.g. {a=1, b="x"} on table t gives "insert into t (a, b)
	 * values (?, ?)" with parameters 1 and "x". Values must be non-null, since each value's class
	 * is looked up.
	 */
	public static SQL insert(String table, Map fieldValueMap) {
		StringBuffer sb = new StringBuffer();
		List parameters = new Vector(fieldValueMap.size());
		List types = new Vector(fieldValueMap.size());
		int index = 0;
		sb.append("insert into ").append(table).append(" (");
		Iterator iter = fieldValueMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// index++ > 0 writes a comma before every column except the first.
			if (index++ > 0)
				sb.append(", ");
			sb.append(entry.getKey());
			parameters.add(entry.getValue());
			types.add(Types.find(entry.getValue().getClass()));
		}
		sb.append(") values (");
		for (int i = 0; i < fieldValueMap.size(); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append("?");
		}
		sb.append(")");
		return sql(sb.toString(), parameters, types);
	}
	/**
	 * Set values bind first and Where values after them, matching the order of the ? marks. Unlike
	 * select, where must be non-null here; e.g. {a=1} on table t starts "update t set a = ?".
	 */
	public static SQL update(String table, Map fieldValueMap, Where where) {
		StringBuffer sb = new StringBuffer();
		List parameters = new Vector(fieldValueMap.size() + where.toParams().size());
		List types = new Vector(parameters.size());
		int index = 0;
		sb.append("update ").append(table).append(" set ");
		Iterator iter = fieldValueMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (index++ > 0)
				sb.append(", ");
			sb.append(entry.getKey()).append(" = ?");
			parameters.add(entry.getValue());
			types.add(Types.find(entry.getValue().getClass()));
		}
		sb.append(where.toWhereSQL());
		parameters.addAll(where.toParams());
		types.addAll(where.toTypes());
		return sql(sb.toString(), parameters, types);
	}
	public static SQL delete(String table, Where where) {
		StringBuffer sb = new StringBuffer();
		sb.append("delete from ").append(table).append(where.toWhereSQL());
		return sql(sb.toString(), where.toParams(), where.toTypes());
	}
	private SQL() {
		
	}
	public String toSql() {
		return sql;
	}
	/**
	 * Returns the list held by this instance and not a copy, so changes made by a caller alter the
	 * statement.
	 */
	public List toParameters() {
		return parameters;
	}
	public List toTypes() {
		return types;
	}
	@Override
	public String toString() {
		return new ToStringBuilder(this)
			.append("sql", sql)
			.append("parameters", parameters)
			.append("types", types)
			.toString();
	}
}
