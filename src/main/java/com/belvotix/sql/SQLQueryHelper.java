/*
 * Assembles a SELECT from a base statement, an accumulated SQLExpr and an SQLOrder, then binds the
 * parameters and runs it through a DBConnection. Call prepareStatement first, because a null
 * selectSQL makes the StringBuffer constructors in toSQL and toSQLCount throw. The add* calls
 * mutate shared state, so conditions and orders keep piling up across later toSQL or find calls.
 */
package com.belvotix.sql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Process the complicated query with condition and order for SQL
 */
public class SQLQueryHelper {
	private String selectSQL;
	/**
	 * Starts empty, so the first add takes the condition as is, without parentheses.
	 */
	private SQLExpr expr = SQLExpr.emptyQueryExpr();
	private SQLOrder order = SQLOrder.emptyOrder();
	private DBConnection db;
	
	private static Logger log = Logger.getLogger(SQLQueryHelper.class);
	
	public SQLQueryHelper(final DBConnection db){
		this.db = db;
	}
	
	public SQLQueryHelper prepareStatement(String selectSQL){
		this.selectSQL = selectSQL;
		return this;
	}
	
	public SQLQueryHelper add(SQLExpr expr){
		this.expr.addAnd(expr);
		return this;
	}
	
	public SQLQueryHelper addAnd(SQLExpr expr){
		return add(expr);
	}
	
	/**
	 * Wraps everything added so far: after "a = ?" and "b = ?", an addOr of c gives "((a = ?) and
	 * (b = ?)) or (c = ?)".
	 */
	public SQLQueryHelper addOr(SQLExpr expr){
		this.expr.addOr(expr);
		return this;
	} 
	
	public SQLQueryHelper addOrder(SQLOrder order){
		this.order.add(order);
		return this;
	} 

	/**
	 * Leaves out the order by; selectSQL is used unchanged, so the caller must pass a statement
	 * that already counts.
	 */
	public String toSQLCount(){
		StringBuffer sql = new StringBuffer(selectSQL);
		if(!expr.empty()) sql.append(expr.toWhereSQL());
		if(log.isDebugEnabled()){
			log.debug(sql);
			log.debug(expr.toParams());
		}
		return sql.toString();
	}
	public String toSQL(){
		StringBuffer sql = new StringBuffer(selectSQL);
		if(!expr.empty()) sql.append(expr.toWhereSQL());
		if(!order.empty()) sql.append(order.toOrderSQL());
		if(log.isDebugEnabled()){
			log.debug(sql);
			log.debug(expr.toParams());
		}
		return sql.toString();
	}
	
	public List toParams(){
		return expr.toParams();
	}
	
	private void setParameters(PreparedStatement pstmt, List params)
	throws SQLException {
		// JDBC parameter indexes start at 1
		for (int i = 0; i < params.size(); i++) {
			SQLHelper.invorkSetMethod(i + 1, params.get(i), pstmt); 
		}
	}
	
	public int findCount() throws SQLException{
		// The returned statement is used only for binding parameters; the query is run through db.
		PreparedStatement pstmt = db.prepareStatement(toSQLCount());  
		setParameters(pstmt, expr.toParams());
		return db.simpleQueryInt();
	}

	public ResultSet find() throws SQLException{
		PreparedStatement pstmt = db.prepareStatement(toSQL());
		setParameters(pstmt, expr.toParams());
		return db.executeQuery();
	}
	
	public ResultSet find(final int resultSetType, 
			final int resultSetConcurrency) throws SQLException{
		PreparedStatement pstmt = db.prepareStatement(toSQL(), resultSetType, resultSetConcurrency);
		setParameters(pstmt, expr.toParams());
		return db.executeQuery();
	}
	public static void main(String[] args) {
		
		SQLExpr t1 = SQLExpr.emptyQueryExpr();
		SQLExpr t2 = SQLExpr.eq("username", "sub");
		SQLExpr t3 = SQLExpr.eq("password", "111"); 
		System.out.println(t1.toWhereSQL());
		System.out.println(t2.toWhereSQL());
		System.out.println(t3.toWhereSQL());
		System.out.println(t2.addAnd(t3).toWhereSQL());
		System.out.println(t1.addAnd(t2).toWhereSQL());
		SQLOrder t4 = SQLOrder.emptyOrder();
		System.out.println(t4.toOrderSQL());
		SQLOrder t5 = SQLOrder.asc("userid");
		System.out.println("=" + t5.toOrderSQL());
		System.out.println("==" + (t4.add(t5).toOrderSQL()));
		System.out.println("===" + (t5.add(SQLOrder.asc("id")).toOrderSQL()));
		// With a null connection only the string-building methods can be called, since they never
		// touch db.
		SQLQueryHelper h = new SQLQueryHelper(null);
		h.prepareStatement("select * from users");
		h.addAnd(SQLExpr.eq("username", "sub"));
		h.addAnd(SQLExpr.eq("password", "111"));
		h.addAnd(SQLExpr.between("love", "aa", "bb"));
		h.addOr(SQLExpr.in("tt", new String[]{"a", "b", "c"}));
		System.out.println(h.toSQL());
		h.addAnd(SQLExpr.le("arg", "1"));
		System.out.println(h.toSQL());
		h.addOrder(SQLOrder.asc("userid"));
		System.out.println(h.toSQL());
		System.out.println(h.toSQLCount());
		h.addOrder(SQLOrder.desc("status"));
		System.out.println(h.toSQL());
		System.out.println(h.toSQLCount());
	}
}
