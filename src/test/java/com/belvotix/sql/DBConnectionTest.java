/*
 * Tests DBConnection against an in-memory H2 database: before each test it opens the database and
 * creates table t, and after each test it closes the connection. The create statement would fail
 * if an earlier test's database survived, so close must end the in-memory database. The tests
 * cover typed parameter binding, both batch styles, single-value queries, paging a scrollable
 * result set, transactions, and string quoting.
 */
package com.belvotix.sql;

import static org.junit.Assert.*;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DBConnectionTest {

	private DBConnection db = new DBConnection();

	@Before
	public void open() throws Exception {
		assertTrue(DBConnection.findDriver("org.h2.Driver"));
		db.open("jdbc:h2:mem:dbconnection", "sa", "");
		// The columns cover every setter type used below, from int to varbinary and a varchar for
		// setObject.
		db.executeUpdate("create table t (id int primary key, name varchar(20), amount double, born date, "
				+ "ok boolean, at timestamp, tm time, big bigint, f real, b varbinary(4), o varchar(9))");
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void findDriverIsFalseForMissingClass() {
		assertFalse(DBConnection.findDriver("no.such.Driver"));
	}

	@Test
	public void insertsQueriesAndBatches() throws Exception {
		// The eleven placeholders follow the column order of the create statement.
		db.prepareStatement("insert into t values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		db.setInt(1, 1);
		db.setString(2, "a");
		db.setDouble(3, 1.5);
		db.setDate(4, Date.valueOf("2008-01-02"));
		db.setBoolean(5, true);
		db.setTimestamp(6, Timestamp.valueOf("2008-01-02 10:00:00"));
		db.setTime(7, Time.valueOf("10:00:00"));
		// 1L << 40 is 1099511627776, the number the concatenated query below expects.
		db.setLong(8, 1L << 40);
		db.setFloat(9, 2.5f);
		db.setBytes(10, new byte[] { 1, 2 });
		db.setObject(11, "obj");
		assertEquals(1, db.executeUpdate());
		db.clearParameters();
		// Rows 2 and 3 bind only id and name and null the other nine columns, then queue as a
		// prepared batch of two.
		for (int i = 2; i <= 3; i++) {
			db.setInt(1, i);
			db.setString(2, "p" + i);
			for (int j = 3; j <= 11; j++) {
				db.setNull(j, Types.NULL);
			}
			db.addBatch();
		}
		assertEquals(2, db.executePreparedBatch().length);
		// SQL-string batches are separate from the prepared batch above; they run through
		// executeBatch.
		db.addBatch("insert into t (id, name) values (4, 'd')");
		db.addBatch("insert into t (id, name) values (5, 'e')");
		assertEquals(2, db.executeBatch().length);

		// One single insert, two prepared-batch rows and two string-batch rows give 5.
		assertEquals(5, db.simpleQueryInt("select count(*) from t"));
		assertEquals("2008-01-02 10:00:00|1099511627776|obj",
				db.simpleQuery("select cast(at as varchar) || '|' || big || '|' || o from t where id = 1"));
		db.prepareStatement("select name from t where id = ?");
		db.setInt(1, 3);
		// With no argument, simpleQuery runs the statement prepared just before it.
		assertEquals("p3", db.simpleQuery());
		try {
			// An empty result and a non-numeric value ('a') must both raise SQLException, not
			// return a default.
			db.simpleQueryInt("select id from t where id = 99");
			fail();
		} catch (SQLException e) {
		}
		try {
			db.simpleQueryInt("select name from t where id = 1");
			fail();
		} catch (SQLException e) {
		}
	}

	@Test
	public void absolutePageLeavesCursorBeforeFirstRowOfPage() throws Exception {
		for (int i = 1; i <= 5; i++) {
			db.executeUpdate("insert into t (id) values (" + i + ")");
		}
		// A scroll-insensitive statement is needed so absolutePage can move the cursor freely.
		db.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = db.executeQuery("select id from t order by id");
		// Page 2 of size 2 starts at row 3, and the cursor is left before it, so the following
		// next() reads id 3; page 0 is rejected.
		DBConnection.absolutePage(rs, 2, 2);
		assertTrue(rs.next());
		assertEquals(3, rs.getInt(1));
		try {
			DBConnection.absolutePage(rs, 0, 2);
			fail();
		} catch (SQLException e) {
		}
	}

	@Test
	public void transactionsCommitAndRollBack() throws Exception {
		db.beginTrans();
		db.executeUpdate("insert into t (id) values (1)");
		db.commit();
		db.executeUpdate("insert into t (id) values (2)");
		// beginTrans turns auto-commit off, so the second insert is undone and only row 1 is
		// counted.
		db.rollback();
		assertEquals(1, db.simpleQueryInt("select count(*) from t"));
		// Closing the underlying connection makes the next commit fail with SQLException.
		db.getConnection().close();
		try {
			db.commit();
			fail();
		} catch (SQLException e) {
		}
		try {
			// rollback_throws must rethrow the exception it was given, and the connection
			// reference is null afterwards.
			db.rollback_throws(new SQLException("boom"));
			fail();
		} catch (SQLException e) {
			assertEquals("boom", e.getMessage());
		}
		assertNull(db.getConnection());
	}

	@Test
	public void quotesStrings() {
		// Embedded quotes are doubled and the result is wrapped in quotes; null becomes an empty
		// string.
		assertEquals("'O''Brien'", DBConnection.quoteStr("O'Brien"));
		assertEquals("", DBConnection.quoteStr(null));
	}
}
