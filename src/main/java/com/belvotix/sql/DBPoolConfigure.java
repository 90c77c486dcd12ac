/*
 * Holds the single PropertiesHelper that DBPool reads pool settings from. The static block loads
 * /db-pool-access.properties when FileHelper resolves it to an existing file; otherwise the helper
 * stays null until registerPropertiesFile or setPropertiesMap sets one. DBPool fetches the helper
 * on each getConnection, so a replacement applies from the next call.
 */
package com.belvotix.sql;

import com.belvotix.helper.FileHelper;
import com.belvotix.helper.PropertiesHelper;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DBPoolConfigure
{
	private static String default_config_uri = "/db-pool-access.properties";
	private static PropertiesHelper propertiesHelper;
	private static Logger log = Logger.getLogger(DBPoolConfigure.class);
	
	static
	{
		try
		{
			File f = FileHelper.toFile(default_config_uri);
			if (f.exists())
			{
				propertiesHelper = PropertiesHelper.getInstance(f);
			}
		}
		catch (Throwable e)
		{
			// A load failure is only logged, so the class still loads, with a null helper.
			log.error(e);
		}
	}
	
	public static PropertiesHelper getPropertyHelper()
	{
		return propertiesHelper;
	}
	
	public static void registerPropertiesFile(File f) throws IOException
	{
		propertiesHelper = PropertiesHelper.getInstance(f);
	}
	
	public static void setPropertiesMap(Properties props)
	{
		propertiesHelper = PropertiesHelper.getInstance(props);
	}
	
	public static void setProperty(String alias, String key, String value)
	{
		// For alias "mysql" and key "charset" the stored key is "mysql.charset"; a helper must
		// already be set.
		propertiesHelper.setString(alias + "." + key, value);
	}
}
