/*
 * Caches Hibernate session factories so each configuration is built once, and every call opens a
 * new session from the cached factory. The no-argument form uses Hibernate's default
 * configuration. The alias form looks first for a built factory, then for a configuration
 * registered through addConfigure, and only then loads "/hibernate.<alias>.cfg.xml" itself.
 */
package com.belvotix.hibernate.classic;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.classic.Session;

public class HibernateHelper
{
	private static SessionFactory sessionFactory = null;
	private	static Map factoryMap = new Hashtable();
	private	static Map cfgMap = new Hashtable();
	private static Logger log = Logger.getLogger(HibernateHelper.class);
	
	public synchronized static Session openSession() throws HibernateException
	{
		if (sessionFactory == null)
		{
			sessionFactory = new Configuration().configure().buildSessionFactory();
		}
		
		return sessionFactory.openSession();
	}

	public synchronized static Session openSession(String alias) throws HibernateException
	{
		if (factoryMap == null)factoryMap = new Hashtable();
		SessionFactory factory = (SessionFactory)factoryMap.get(alias);
		
		if (factory == null)
		{
			Configuration cfg = (Configuration)cfgMap.get(alias);
			
			if (cfg == null)
			{
				// For alias "crm" this reads /hibernate.crm.cfg.xml; a configuration registered
				// earlier under "crm" with another uri is used instead.
				cfg = addConfigure(alias, "/hibernate." + alias + ".cfg.xml");
			}
			
			factory = cfg.buildSessionFactory();
			factoryMap.put(alias, factory);
		}
		return 	factory.openSession();
	}
	
	public static Configuration addConfigure(String alias, String uri) throws HibernateException
	{
		log.debug("添加 Hibernate 配置文件(alias = " + alias + ")：" + uri);
		if (cfgMap == null)cfgMap = new Hashtable();
		Configuration cfg = (Configuration)cfgMap.get(alias);
		
		// Once an alias is present, later calls with a different uri return the first
		// configuration unchanged.
		if (cfg == null)
		{
			cfg = (new Configuration()).configure(uri);
			cfgMap.put(alias, cfg);
		}
		
		return cfg;
	}

}
