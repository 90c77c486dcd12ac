/*
 * Ice application that serves a map from identity to servant class on one object adapter. Servants
 * come either from a properties file, with the identity as key and a class name as value, or from
 * a caller-supplied map whose values may be Class objects or names. run creates each servant, adds
 * it, activates the adapter and blocks until the communicator shuts down.
 */
package com.belvotix.ice;

import Ice.Application;
import Ice.ObjectAdapter;
import Ice.Util;

import com.belvotix.helper.PropertiesHelper;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class IceDaemonServer extends Application
{
	private static Logger log = Logger.getLogger(IceDaemonServer.class);
	private String    endpoints;
	private Map       servants;
	
	/**
	 * 构造函数
	 * @param endpoints
	 * @param servantsConfig
	 */
	public IceDaemonServer(String endpoints, File servantsConfig)
	{
		this.endpoints = endpoints;
		
		try
		{
			servants = PropertiesHelper.getInstance(servantsConfig).toProperties();
		}
		catch (Throwable e)
		{
			// An unreadable servants file leaves an empty table, so the server starts with no
			// servants instead of failing construction.
			log.error(e);
			servants = new Hashtable();
		}
	}

	public IceDaemonServer(String endpoints, Map servants)
	{
		this.endpoints = endpoints;
		this.servants = servants;
	}
	
	/*
	 * (non-Javadoc)
	 * @see Ice.Application#run(java.lang.String[])
	 */
	public int run(String[] args)
	{
		ObjectAdapter adapter =	communicator().createObjectAdapterWithEndpoints("IceDaemon.Adapter", endpoints);
        Iterator iter = servants.entrySet().iterator();
		
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			
			try
			{
				//初始化 Servant 服务
				Class clazz;
				
				if (entry.getValue() instanceof Class)
				{
					clazz = (Class)entry.getValue();
				}
				else
				{
					// Any value other than a Class is taken as a fully qualified class name via
					// toString.
					clazz = Class.forName(entry.getValue().toString());
				}
				
				// The class needs a public no-argument constructor; one that isn't an Ice.Object
				// fails the cast and is logged and skipped like any other error.
				Ice.Object servant = (Ice.Object)clazz.newInstance();
				
				// The key, such as "Printer" or "cat/Printer", is parsed as category/name into the
				// identity that clients address.
				adapter.add(servant, Util.stringToIdentity(entry.getKey().toString()));
				log.debug("加入 Servant: " + entry.getKey());
			} 
			catch (Throwable e)
			{
				log.error("无法实例化 Servant: ", e);
			}
		}
		
		log.debug("Ice 开始服务...");
		// Activating after the loop means requests are dispatched only once every servant that
		// could be created has been added.
		adapter.activate();
		// Blocks until shutdown; after run returns, Application.main destroys the communicator.
		communicator().waitForShutdown();
		return 0;
	}	
}
