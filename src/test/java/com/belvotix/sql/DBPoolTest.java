/*
 * Tests DBPool aliases and the connections they produce. The aliases test, latin and gbk are read
 * from the pool configuration, while mysql is defined in code through DBPoolConfigure.
 * getDBConnection and getI18nDBConnection return DBConnection wrappers, and getConnection and
 * getI18nConnection return plain JDBC connections. Unknown aliases give null rather than throwing.
 */
package com.belvotix.sql;

import static org.junit.Assert.*;

import com.belvotix.sql.i18n.I18nParameterMetaData;
import com.belvotix.sql.i18n.I18nResultSetMetaData;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class DBPoolTest {

	@Test
	public void aliasesGiveConnections() throws Exception {
		DBConnection db = DBPool.getDBConnection("test");
		assertEquals(1, db.simpleQueryInt("select 1"));
		db.close();
		db = DBConnection.getInstance("test");
		assertEquals("x", db.simpleQuery("select 'x'"));
		db.close();
		assertNull(DBPool.getDBConnection("nope"));
		assertNull(DBPool.getI18nDBConnection("nope"));
		assertNull(DBPool.getConnection("bad"));
	}

	@Test
	public void mainInsertsThroughAnAliasSetInCode() throws Exception {
		// The mysql alias points at a named H2 database; DB_CLOSE_DELAY=-1 keeps it alive between
		// connections, and INIT creates the schema and table, with \; separating the INIT
		// statements.
		DBPoolConfigure.setProperty("mysql", "poolsource", DriverManagerDBPoolSource.class.getName());
		DBPoolConfigure.setProperty("mysql", "driver", "org.h2.Driver");
		DBPoolConfigure.setProperty("mysql", "url", "jdbc:h2:mem:mysql;DB_CLOSE_DELAY=-1;"
				+ "INIT=create schema if not exists member\\;create table if not exists member.x (v varchar(9))");
		// main is expected to insert 30 rows holding the string that is counted below.
		DBPool.main(new String[0]);
		DBConnection db = DBPool.getDBConnection("mysql");
		assertEquals(30, db.simpleQueryInt("select count(*) from member.x where v = '你好马？'"));
		db.close();
	}

	@Test
	public void gbkAliasIsNotConverted() throws Exception {
		Connection conn = DBPool.getI18nConnection("gbk");
		// The gbk alias hands out the plain connection, not a Proxy that converts charsets.
		assertFalse(Proxy.isProxyClass(conn.getClass()));
		conn.close();
	}

	@Test
	public void i18nConnectionConvertsCharsets() throws Exception {
		DBConnection i18n = DBPool.getI18nDBConnection("latin");
		i18n.executeUpdate("create table words (w varchar(20))");
		i18n.prepareStatement("insert into words values (?)");
		i18n.setString(1, "你好");
		i18n.executeUpdate();
		assertEquals("你好", i18n.simpleQuery("select w from words"));
		assertEquals(1, i18n.simpleQueryInt("select count(*) from words where w = '你好'"));
		// Through the i18n connection, metadata objects are the I18n wrappers, both for results
		// and for parameters.
		assertTrue(i18n.executeQuery("select w from words").getMetaData() instanceof I18nResultSetMetaData);
		assertTrue(i18n.prepareStatement("select * from words where w = ?").getParameterMetaData() instanceof I18nParameterMetaData);
		try {
			i18n.executeQuery("select nothing from nowhere");
			fail();
		} catch (SQLException e) {
		}
		i18n.close();

		DBConnection raw = DBPool.getDBConnection("latin");
		// Read back without conversion, the stored value has length 4 rather than 2, so the i18n
		// connection wrote it in converted form.
		assertEquals(4, raw.simpleQuery("select w from words").length());
		raw.close();
	}
}
