/*
 * Builds a parameterized SQL condition. wheres holds the condition text with one ? per value, and
 * params holds those values in the same order, so toWhereSQL and toParams can be bound together on
 * a prepared statement. Static factories create single conditions, and addAnd and addOr merge
 * another expression into this one in place, wrapping both sides in parentheses.
 */
package com.belvotix.sql;

import java.util.List;
import java.util.Vector;

/**
 * 单语句, 拼装SQL where块或其它地方的SQL判断语句(如 in between )
 */
public class SQLExpr {

	/**
	 * Each ? in this text lines up with the entry of params at the same position.
	 */
	private StringBuffer wheres = new StringBuffer();
	private List params = new Vector();

	
	
	// ======================================================================
	// simple field's operation
	// 
	
	private static SQLExpr simpleExpr(String field, Object value, String op) {
		// Gives one placeholder and one parameter; for example eq("age", 3) gives "age = ?" with
		// params [3].
		return new SQLExpr(field + " " + op + " ?", value);
	}
	public static SQLExpr eq(String field, Object value) {
		return simpleExpr(field, value, "=");
	}
	public static SQLExpr ne(String field, Object value) {
		return simpleExpr(field, value, "<>");
	}
	public static SQLExpr lt(String field, Object value) {
		return simpleExpr(field, value, "<");
	}
	public static SQLExpr gt(String field, Object value) {
		return simpleExpr(field, value, ">");
	}
	public static SQLExpr le(String field, Object value) {
		return simpleExpr(field, value, "<=");
	}
	public static SQLExpr ge(String field, Object value) {
		return simpleExpr(field, value, ">=");
	}
	public static SQLExpr like(String field, Object value) {
		// The % wildcards go into the bound value, not the SQL text; a null value throws
		// NullPointerException from toString.
		return simpleExpr(field, "%" + value.toString() + "%", "like");
	}
	public static SQLExpr likeRight(String field, Object value) {
		return simpleExpr(field, "%" + value.toString(), "like");
	}
	public static SQLExpr likeLeft(String field, Object value) {
		return simpleExpr(field, value.toString() + "%", "like");
	}
	public static SQLExpr between(String field, Object value1, Object value2) {
		SQLExpr expr = emptyQueryExpr();
		expr.wheres.append(field + " between ? and ?");
		expr.params.add(value1);
		expr.params.add(value2);
		return expr;
	}

	
	
	// ======================================================================
	// array's operation
	//
	
	public static SQLExpr in(String field, Object[] values) {
		SQLExpr expr = emptyQueryExpr();
		// An empty array gives an empty expression, which addAnd and addOr then skip.
		if (values.length == 0)
			return expr;// 返回空的语句

		expr.wheres.append(field + " in (");
		for (int i = 0; i < values.length; i++) {
			expr.wheres.append("?, ");
			expr.params.add(values[i]);
		}
		// Drops the trailing ", " left by the loop: values a and b give "f in (?, ?, " and then "f
		// in (?, ?)".
		expr.wheres.delete(expr.wheres.length() - 2, expr.wheres.length())
				.append(")");
		return expr;
	}

	/**
	 * 返回一个空的Expr语句，但可进行.addAnd()\.addOr()操作
	 */
	protected static SQLExpr emptyQueryExpr() {
		// The constructor always appends text and adds one parameter, so both are cleared to leave
		// no condition.
		SQLExpr empty = new SQLExpr("", "");
		empty.wheres.setLength(0);// 清空为空的Expr
		empty.params.clear();// 清空为空的Expr
		return empty;
	}

	private SQLExpr(String where, Object value) {
		wheres.append(where);
		params.add(value);
	}

	public SQLExpr addAnd(SQLExpr expr) {
		if (empty()) {
			wheres.append(expr.wheres);
			params.addAll(expr.params);
		} else if (!expr.empty()) {
			// Wrapping both sides keeps precedence when calls mix: "a = ?" and "b = ?" become "(a
			// = ?) and (b = ?)", and a later addOr wraps that whole text again.
			wheres.insert(0, "(").append(") and (").append(expr.wheres)
					.append(")");
			params.addAll(expr.params);
		}
		return this;
	}

	public SQLExpr addOr(SQLExpr expr) {
		if (empty()) {
			wheres.append(expr.wheres);
			params.addAll(expr.params);
		} else if (!expr.empty()) {
			wheres.insert(0, "(").append(") or (").append(expr.wheres).append(
					")");
			params.addAll(expr.params);
		}
		return this;
	}
	/**
	 * Emptiness is judged by the parameter list, not by the text.
	 */
	public boolean empty() {
		return params.isEmpty();
	}
	public String toWhereSQL() {
		if (empty())
			return "";
		return " where " + wheres.toString();
	}
	public List toParams() {
		return params;
	}
	
}
