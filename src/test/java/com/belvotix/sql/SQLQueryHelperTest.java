/*
 * Tests how SQLQueryHelper builds SQL text, its count variant and the ordered parameter list from
 * SQLExpr and SQLOrder pieces, then runs the built queries on an in-memory H2 table. Expressions
 * with no values, such as an empty in, add nothing to the SQL.
 */
package com.belvotix.sql;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.Test;

public class SQLQueryHelperTest {

	@Test
	public void buildsSqlText() {
		SQLQueryHelper h = new SQLQueryHelper(null).prepareStatement("select * from t");
		h.add(SQLExpr.in("x", new Object[0]));
		// add, addAnd and addOr nest each expression in parentheses, giving ((a) and (b)) or (c).
		h.add(SQLExpr.eq("a", "1")).addAnd(SQLExpr.between("b", "2", "3")).addOr(SQLExpr.in("c", new Object[] { "4", "5" }));
		// emptyOrder contributes nothing, so only a asc and b desc appear.
		h.addOrder(SQLOrder.emptyOrder()).addOrder(SQLOrder.asc("a")).addOrder(SQLOrder.desc("b"));
		assertEquals("select * from t where ((a = ?) and (b between ? and ?)) or (c in (?, ?)) order by a asc, b desc", h.toSQL());
		// The count form is the same query without its order by clause.
		assertEquals("select * from t where ((a = ?) and (b between ? and ?)) or (c in (?, ?))", h.toSQLCount());
		assertEquals(Arrays.asList(new Object[] { "1", "2", "3", "4", "5" }), h.toParams());
		assertEquals(" where name like ?", SQLExpr.like("name", "b").toWhereSQL());
		// like wraps the value in % on both sides: b becomes %b%.
		assertEquals(Arrays.asList(new Object[] { "%b%" }), SQLExpr.like("name", "b").toParams());
		assertEquals("", SQLExpr.in("x", new Object[0]).toWhereSQL());
		SQLQueryHelper.main(new String[0]);
	}

	@Test
	public void findsAndCountsWithBoundParameters() throws Exception {
		DBConnection db = new DBConnection();
		db.open("jdbc:h2:mem:sqlquery");
		db.executeUpdate("create table t (id int, name varchar(9))");
		db.executeUpdate("insert into t values (1, 'ann'), (2, 'bob'), (3, 'cat'), (4, 'dan')");
		SQLQueryHelper h = db.getSQLQueryHelper().prepareStatement("select id from t");
		// The empty in is dropped; of the rows with id ≥ 2, only dan contains n, so exactly id 4
		// comes back.
		h.add(SQLExpr.ge("id", Integer.valueOf(2)).addAnd(SQLExpr.in("name", new String[0]))).add(SQLExpr.likeRight("name", "n")).addOrder(SQLOrder.desc("id"));
		assertEquals("select id from t where (id >= ?) and (name like ?) order by id desc", h.toSQL());
		ResultSet rs = h.find();
		assertTrue(rs.next());
		assertEquals(4, rs.getInt(1));
		assertFalse(rs.next());
		rs = h.find(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		assertTrue(rs.last());
		// Only ids 1 and 2 are below 3, so the count is 2.
		assertEquals(2, db.getSQLQueryHelper().prepareStatement("select count(*) from t").add(SQLExpr.lt("id", Integer.valueOf(3))).findCount());
		db.close();
	}
}
