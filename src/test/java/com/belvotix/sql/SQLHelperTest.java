/*
 * Tests SQLHelper's quoting, reflection binding and single-value lookups against an in-memory H2
 * person table. Before each test, three rows are inserted: ann, bob and cat with ids 1 to 3 and a
 * null score. The rows go in through invorkSetMethod on a prepared statement, and the connection
 * is closed after each test. The reflection tests depend on the cursor position of a shared
 * ResultSet: each helper reads onward from wherever the previous call left the cursor.
 */
package com.belvotix.sql;

import static org.junit.Assert.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SQLHelperTest {

	private DBConnection db = new DBConnection();

	@Before
	public void open() throws Exception {
		db.open("jdbc:h2:mem:sqlhelper");
		db.executeUpdate("create table person (id int primary key, name varchar(9), score int)");
		PreparedStatement ps = db.prepareStatement("insert into person (id, name) values (?, ?)");
		String[] names = { "ann", "bob", "cat" };
		for (int i = 0; i < names.length; i++) {
			// Parameters are bound by index from an Object value, here an Integer id and then a
			// String name.
			SQLHelper.invorkSetMethod(1, Integer.valueOf(i + 1), ps);
			SQLHelper.invorkSetMethod(2, names[i], ps);
			ps.executeUpdate();
		}
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void quotesSqlStrings() {
		assertEquals("'O''Brien'", SQLHelper.sqlQuote("O'Brien"));
		// Each element is quoted like sqlQuote, joined with ", " and wrapped in parentheses; an
		// empty array yields "" rather than "()".
		assertEquals("('a', 'b''c')", SQLHelper.sqlInStr(new Object[] { "a", "b'c" }));
		assertEquals("('x')", SQLHelper.sqlInStr(Arrays.asList(new String[] { "x" }).iterator()));
		assertEquals("", SQLHelper.sqlInStr(new Object[0]));
	}

	@Test
	public void bindsRowsIntoBeans() throws Exception {
		ResultSet rs = db.executeQuery("select * from person order by id");
		// At most two rows are read from the current position, so a second call on the same rs
		// continues with the remaining row, cat.
		List ls = SQLHelper.bindRowsBean(rs, Person.class, 2, true);
		assertEquals(2, ls.size());
		assertEquals("bob", ((Person) ls.get(1)).getName());
		assertEquals("cat", ((Person) SQLHelper.bindRowsBean(rs, Person.class, 1, true).get(0)).getName());
		// The overload without a count reads every remaining row.
		assertEquals(3, SQLHelper.bindRowsBean(db.executeQuery("select * from person"), Person.class, true).size());
		rs = db.executeQuery("select * from person where id = 3");
		rs.next();
		// rs is already on row 3; with true the id is copied into the bean, and with false it
		// stays at the default 0.
		assertEquals(3, ((Person) SQLHelper.bindRowBean(rs, new Person(), true)).getId());
		assertEquals(0, ((Person) SQLHelper.bindRowBean(rs, new Person(), false)).getId());

		ls = SQLHelper.selectAllByReflect(db.executeQuery("select * from person order by id"), Person.class);
		assertEquals(3, ls.size());
		assertEquals(2, ((Person) ls.get(1)).getId());
		assertEquals("cat", ((Person) ls.get(2)).getName());
		// The NULL score column leaves the Integer property null rather than 0.
		assertNull(((Person) ls.get(2)).getScore());
		rs = db.executeQuery("select * from person order by id");
		// Each call advances the cursor by one row, and a query with no rows gives null.
		assertEquals("ann", ((Person) SQLHelper.selectOneByReflect(rs, Person.class)).getName());
		assertEquals("bob", ((Person) SQLHelper.selectOneByReflect(rs, Person.class)).getName());
		assertNull(SQLHelper.selectOneByReflect(db.executeQuery("select * from person where id = 9"), Person.class));
	}

	@Test
	public void findsSingleValues() throws Exception {
		assertEquals(3, SQLHelper.findCount(db.executeQuery("select count(*) from person")));
		assertEquals("ann", SQLHelper.findString(db.executeQuery("select name from person where id = 1")));
		assertEquals(Arrays.asList(new String[] { "ann", "bob" }), SQLHelper.findStringList(db.executeQuery("select name from person where id < 3 order by id")));
		ResultSet rs = db.executeQuery("select id, name from person where id = 2");
		rs.next();
		// A column is read by name or index and converted to the requested type; int.class comes
		// back as a boxed Integer.
		assertEquals(Integer.valueOf(2), SQLHelper.invorkGetMethod("id", int.class, rs));
		assertEquals("bob", SQLHelper.invorkGetMethod(2, String.class, rs));
		try {
			// findString raises SQLException when there is no row, instead of returning null.
			SQLHelper.findString(db.executeQuery("select name from person where id = 9"));
			fail();
		} catch (java.sql.SQLException e) {
		}
	}

	@Test
	public void updatesRowsByReflect() throws Exception {
		// A scroll-insensitive, updatable result set is needed so that first() can reposition the
		// cursor and updateRow can write back.
		db.prepareStatement("select * from person where id = 2", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		ResultSet rs = db.executeQuery();
		Person p = (Person) SQLHelper.selectOneByReflect(rs, Person.class);
		// selectOneByReflect moved the cursor, so first() puts it back on the single row before
		// updateByReflect copies the bean's properties into its columns.
		rs.first();
		p.setName("bert");
		SQLHelper.updateByReflect(rs, p);
		rs.updateRow();
		assertEquals("bert", db.simpleQuery("select name from person where id = 2"));
	}
}
