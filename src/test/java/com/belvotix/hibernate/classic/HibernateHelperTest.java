/*
 * Saves a Memo with id 1 and reads it back through HQL, once on the default session and once on
 * the "other" alias.
 */
package com.belvotix.hibernate.classic;

import static org.junit.Assert.*;

import org.hibernate.classic.Session;
import org.junit.Test;

public class HibernateHelperTest {

	private static void saveAndFind(Session session, String title) {
		Memo memo = new Memo();
		memo.setId(1);
		memo.setTitle(title);
		session.beginTransaction();
		session.save(memo);
		session.getTransaction().commit();
		// clear empties the session cache, so the query must read the row from the database.
		session.clear();
		assertEquals(title, ((Memo) session.createQuery("from Memo").uniqueResult()).getTitle());
		session.close();
	}

	@Test
	public void opensDefaultSession() {
		saveAndFind(HibernateHelper.openSession(), "default");
	}

	@Test
	public void opensAliasSessionFromItsOwnFile() {
		saveAndFind(HibernateHelper.openSession("other"), "other");
		// A second session on the same alias still finds id 1, so the row outlives the first
		// session.
		Session session = HibernateHelper.openSession("other");
		assertEquals("other", ((Memo) session.get(Memo.class, Integer.valueOf(1))).getTitle());
		session.close();
	}
}
