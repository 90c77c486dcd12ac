/*
 * Builds an SQL order by clause from field and direction pairs, kept in the order added; an empty
 * Order adds nothing.
 */
package com.belvotix.sql.dao;

public class Order {
	private StringBuffer sql = new StringBuffer();
	public static Order emptyOrder() {
		return new Order();
	}
	public static Order asc(String field) {
		Order order = new Order();
		order.sql.append(field + " asc");
		return order;
	}
	public static Order desc(String field) {
		Order order = new Order();
		order.sql.append(field + " desc");
		return order;
	}
	private Order() {
		
	}
	/**
	 * Mutates and returns this; e.g. asc("a").add(desc("b")) gives " order by a asc, b desc".
	 */
	public Order add(Order other) {
		if (empty())
			sql.append(other.sql);
		else if (!other.empty())
			sql.append(", ").append(other.sql);
		return this;
	}
	public boolean empty() {
		return sql.length() == 0;
	}
	public String toOrderSQL() {
		if (empty())
			return "";
		return " order by " + sql.toString();
	}
}
