/*
 * Runs a DAOHelper for the test alias through one long scenario on a member table. It inserts five
 * rows, queries them with Where, Order and SQL builders, pages through results, then updates and
 * deletes rows. Finally it writes a bean back through an updatable result set. Every step depends
 * on the rows left by the steps before it.
 */
package com.belvotix.sql.dao;

import static org.junit.Assert.*;

import com.belvotix.sql.Person;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DAOHelperTest {

	/**
	 * Collects the ids of Person beans in list order, so results can be compared as int arrays.
	 */
	private static int[] ids(List persons) {
		int[] ids = new int[persons.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Person) persons.get(i)).getId();
		}
		return ids;
	}

	@Test
	public void runsTheDaoThroughAnAlias() throws Exception {
		// An unknown alias gives null rather than throwing.
		assertNull(DAOHelper.getDAOHelper("nope"));
		DAOHelper dao = DAOHelper.getDAOHelper("test");
		dao.executeUpdate("create table member (id int primary key, name varchar(9), score int)");
		String[] names = { "ann", "bob", "cat", "dan", "eve" };
		for (int i = 0; i < names.length; i++) {
			Map row = new LinkedHashMap();
			row.put("id", Integer.valueOf(i + 1));
			row.put("name", names[i]);
			// Each insert built from the ordered map affects exactly one row; score is left NULL.
			assertEquals(1, dao.executeUpdate(SQL.insert("member", row)));
		}

		// The names containing a are ann, cat and dan; ids 1 to 3 or 5 keep ann and cat, and
		// descending order gives 3, 1.
		Where where = Where.like("name", "a").and(Where.in("id", new Object[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3) })
				.or(Where.eq("id", Integer.valueOf(5))));
		assertEquals(" where (name like ?) and ((id in (?,?,?)) or (id = ?))", where.toWhereSQL());
		assertArrayEquals(new int[] { 3, 1 }, ids(dao.find(SQL.selectAll("member", where, Order.desc("id")), Person.class)));
		ResultSet rs = dao.executeQuery(SQL.selectAll("member", null, Order.asc("id")));
		// The two calls read consecutive rows from the same cursor: ann with a null score, then
		// bob.
		assertNull(((Person) SQLReflect.selectOneByReflect(rs, Person.class)).getScore());
		assertEquals("bob", ((Person) SQLReflect.selectOneByReflect(rs, Person.class)).getName());
		// Page 2 of size 2 is ids 3 and 4; page 3 holds only id 5.
		assertArrayEquals(new int[] { 3, 4 }, ids(dao.find(SQL.selectAll("member", null, Order.asc("id")), Person.class, 2, 2)));
		assertArrayEquals(new int[] { 5 }, ids(dao.find(SQL.selectAll("member", null, Order.asc("id")), Person.class, 3, 2)));
		// The empty in is dropped, leaving only id = 2.
		assertEquals("bob", ((Person) dao.findOne(SQL.selectAll("member", Where.eq("id", Integer.valueOf(2)).and(Where.in("id", new Object[0]))), Person.class)).getName());
		// Ids 3, 4 and 5 are greater than 2.
		assertEquals(3, dao.findInteger(SQL.selectCount("member", Where.gt("id", Integer.valueOf(2)))));
		assertEquals("dan", dao.findString(SQL.sql("select name from member where id = ?", Integer.valueOf(4))));
		assertEquals(Arrays.asList(new String[] { "bob", "ann" }),
				dao.findStringList(SQL.select("name", "member", Where.le("id", Integer.valueOf(2)), Order.desc("id"))));
		// between 4 and 9 matches ids 4 and 5, returned as Integers.
		assertEquals(Arrays.asList(new Object[] { Integer.valueOf(4), Integer.valueOf(5) }),
				dao.findObjectList(SQL.select("id", "member", Where.between("id", Integer.valueOf(4), Integer.valueOf(9))), Integer.class));

		Map set = new LinkedHashMap();
		set.put("name", "bo");
		assertEquals(1, dao.executeUpdate(SQL.update("member", set, Where.eq("id", Integer.valueOf(2)))));
		// likeLeft with ev matches only eve, so one row is deleted.
		assertEquals(1, dao.executeUpdate(SQL.delete("member", Where.likeLeft("name", "ev"))));
		assertEquals(Arrays.asList(new String[] { "ann", "bo", "cat", "dan" }), dao.findStringList(SQL.select("name", "member", null, Order.asc("id"))));

		// executeQueryForUpdate is needed so that updateByReflect and updateRow can write the
		// bean's new name back into row 1.
		rs = dao.executeQueryForUpdate(SQL.selectAll("member", Where.eq("id", Integer.valueOf(1))));
		rs.next();
		Person p = new Person();
		p.setId(1);
		p.setName("anna");
		SQLReflect.updateByReflect(rs, p);
		rs.updateRow();
		assertEquals("anna", dao.findObject(SQL.sql("select name from member where id = 1"), String.class));
		dao.close();
	}
}
