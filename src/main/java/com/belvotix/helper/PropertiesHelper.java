/*
 * Wraps one java.util.Properties, either loaded from a file or handed in, and reads and writes
 * string keys on it. Prefixed subsets are cut out as new wrappers. The wrapper keeps the given
 * Properties object itself, so setString and toProperties act on the caller's instance.
 */
package com.belvotix.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * A wrapper of java.util.Properties.
 */
public class PropertiesHelper {

	private Properties properties;

	private PropertiesHelper(Properties properties) {
		this.properties = properties;
	}

	public static PropertiesHelper getInstance(File f) throws IOException {
		Properties props = new Properties();
		InputStream is = new FileInputStream(f);
		try {
			props.load(is);
		} finally {
			// Closing in finally frees the file handle even when load throws.
			is.close();
		}
		return new PropertiesHelper(props);
	}

	public static PropertiesHelper getInstance(Properties props) {
		return new PropertiesHelper(props);
	}

	public String getString(String key, String defaultValue) {
		// Properties.getProperty also searches the defaults list before it falls back to
		// defaultValue.
		return properties.getProperty(key, defaultValue);
	}

	public void setString(String key, String value) {
		properties.setProperty(key, value);
	}

	/**
	 * The entries under "prefix." with the prefix cut off; e.g. "mysql" turns "mysql.url" into
	 * "url".
	 */
	public PropertiesHelper getSubProperties(String prefix) {
		Properties sub = new Properties();
		String start = prefix + ".";
		// entrySet holds only the directly set entries, so defaults of the source are not carried
		// into the subset.
		Iterator iter = properties.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = entry.getKey().toString();
			// The dot is part of the match, so prefix "mysql" skips "mysqlx.url", and a key of
			// exactly "mysql." maps to the empty key.
			if (key.startsWith(start)) {
				sub.put(key.substring(start.length()), entry.getValue());
			}
		}
		return new PropertiesHelper(sub);
	}

	public Properties toProperties() {
		return properties;
	}

}
