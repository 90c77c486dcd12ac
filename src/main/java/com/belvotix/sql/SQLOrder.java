/*
 * Builds an ORDER BY clause by appending "field asc/desc" terms in call order; add mutates and
 * returns this, and toOrderSQL gives "" when nothing was added.
 */
package com.belvotix.sql;

public class SQLOrder { 
	private StringBuffer orderSQL = new StringBuffer();
	public static SQLOrder asc(String field) {
		return new SQLOrder(field, true);
	} 
	public static SQLOrder desc(String field) {
		return new SQLOrder(field, false);
	} 
	public static SQLOrder emptyOrder(){//返回一个空的OrderExpr语句，但可进行.add()操作
		return new SQLOrder(null, false);
	}
	private SQLOrder(String field, boolean asc) {
		// A null or empty field leaves the order empty.
		if(field != null && field.length() > 0)
			orderSQL.append(field + (asc? " asc" : " desc"));
	}
	public SQLOrder add(SQLOrder order) {
		if (empty())
			orderSQL.append(order.orderSQL);
		else{
			if(order.empty() == false)//是个空的orderExpr就不能加了
				orderSQL.append(", ").append(order.orderSQL);
		}
		return this;
	}
	public boolean empty() {
		return orderSQL.length() == 0;
	} 
	public String toOrderSQL() {
		if (empty()) return "";
		return " order by " + orderSQL.toString();
	} 
}
