/*
 * Hands out JDBC connections per alias from pluggable DBPoolSource classes configured through
 * DBPoolConfigure's properties. For a new alias, getConnection reads "<alias>.poolsource",
 * instantiates that class, initializes it with the alias's sub-properties and caches it in
 * poolMap; later calls reuse it. The I18n variants wrap the connection in a charset converter, and
 * the DBConnection variants attach the result to a new DBConnection. Failures are logged and give
 * null.
 */
package com.belvotix.sql;

import com.belvotix.helper.PropertiesHelper;
import com.belvotix.sql.i18n.I18nCharset;
import com.belvotix.sql.i18n.I18nConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;

public class DBPool
{
	protected static Map poolMap = new Hashtable();
	/**
	 * Taken again from DBPoolConfigure by each getConnection, so a helper set later is seen.
	 */
	protected static PropertiesHelper propertiesHelper = DBPoolConfigure.getPropertyHelper();
	protected static Logger log = Logger.getLogger(DBPool.class);
	
	/**
	 * 获取已经 DBPoolSource 的数据库链接
	 * @param alias
	 * @return
	 */
	public synchronized static Connection getConnection(String alias)
	{
		DBPoolSource pool = (DBPoolSource)poolMap.get(alias);
		// Refreshed on every call, so getI18nConnection, which runs afterwards, reads the same
		// helper that was just used here.
		propertiesHelper = DBPoolConfigure.getPropertyHelper();
		
		if (pool == null)
		{
			// For alias "mysql" this reads "mysql.poolsource", and init below receives the
			// "mysql." sub-properties.
			String poolsource = propertiesHelper.getString(alias + ".poolsource", null);
			// Unknown aliases aren't cached, so a poolsource property added later is picked up on
			// the next call.
			if (poolsource == null) return null;			
			log.debug("poolsource found: " + poolsource);
			
			try
			{
				Object object = Class.forName(poolsource).newInstance();
				if (!(object instanceof DBPoolSource)) throw new Exception("class: " + poolsource + " is invalid poolsource");
				log.debug("poolsource created");
			
				pool = (DBPoolSource)object;
				pool.init(alias, propertiesHelper.getSubProperties(alias).toProperties());
				// Cached only after init succeeds, so a class or init failure is tried again on
				// the next call.
				poolMap.put(alias, pool);
			}
			catch (Throwable e)
			{
				log.error(e);
				return null;
			}
		}
		
		try
		{
			return pool.getConnection();
		}
		catch (SQLException e)
		{
			log.error(e);
		}
		
		return null;
	}
	
	public static synchronized DBConnection getDBConnection(String alias)
	{
		try
		{
			Connection conn = getConnection(alias);
			if (conn == null) return null;		
			
			DBConnection db = new DBConnection();
			db.attach(conn);
			
			return db;
		}
		catch (SQLException e)
		{
			log.error(e);
			return null;
		}
	}
	
	public static synchronized Connection getI18nConnection(String alias)
	{
		Connection conn = getConnection(alias);
		if (conn == null) return null;		
		
		String charset = propertiesHelper.getString(alias + ".charset", null);
		
		// With no charset, conversion runs between dbCharset and localCharset, each ISO8859-1
		// unless set.
		if (charset == null || charset.equals(""))
		{
			return I18nConnection.getInstance(conn, 
					new I18nCharset(
								propertiesHelper.getString(alias + ".dbCharset", "ISO8859-1"), 
								propertiesHelper.getString(alias + ".localCharset", "ISO8859-1")));
		}
		else
		{
			// GBK and GB2312 return the raw connection; any other value, e.g. "UTF-8", is
			// converted to and from GBK.
			if (charset.equalsIgnoreCase("GBK") || charset.equalsIgnoreCase("GB2312"))
			{
				return conn;
			}
			else
			{
				return I18nConnection.getInstance(conn, new I18nCharset(charset, "GBK"));
			}
		}
		
	}
	
	public static synchronized DBConnection getI18nDBConnection(String alias)
	{
		try
		{
			Connection conn = getI18nConnection(alias);
			if (conn == null) return null;		
			
			DBConnection db = new DBConnection();
			db.attach(conn);
			
			return db;
		}
		catch (SQLException e)
		{
			log.error(e);
			return null;
		}
	}
	
	/**
	 * Manual test: thirty rounds of getting a converted connection for alias "mysql", inserting a
	 * Chinese string into table x of database member, and closing; errors are printed and the loop
	 * continues.
	 */
	public static void main(String args[])
	{
		DBConnection db = null;
		
		for (int i=0; i<30; i++)
		{
			System.out.println(i);
			db = DBPool.getI18nDBConnection("mysql");
			
			try
			{
				db.executeUpdate("use member");
				db.prepareStatement("insert into x values (?)");				
				db.setString(1, "你好马？");				
				db.executeUpdate();
			}
			catch (Throwable e)
			{
				e.printStackTrace(System.err);
			}
			finally
			{
				if (db != null)
				{
					// Closes the connection from the pool source; whether that returns it to a
					// pool depends on the source.
					db.close();
				}
				
				db = null;
			}
		}
	}
}
