package com.belvotix.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Opens a new connection through DriverManager on every call, from the alias' "driver" and "url";
 * the other keys, such as "user" and "password", go to the driver as connection properties.
 */
public class DriverManagerDBPoolSource implements DBPoolSource
{
	private static Logger log = Logger.getLogger(DriverManagerDBPoolSource.class);
	private String url;
	private Properties properties;
	
	public void init(String name, Properties args)
	{
		log.debug("init poolsource: " + name);
		DBConnection.findDriver(args.getProperty("driver"));
		this.url = args.getProperty("url");
		this.properties = args;
	}
	
	public Connection getConnection() throws SQLException
	{
		return DriverManager.getConnection(url, properties);
	}
}
