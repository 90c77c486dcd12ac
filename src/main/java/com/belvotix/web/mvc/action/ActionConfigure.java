/*
 * Parses the XML mapping with Commons Digester into a map from request path to a Properties of
 * handler class, optional form class and optional input page. ActionRule fires on each action
 * element and writes into the map pushed on the digester stack, so init must run before
 * getActionProps.
 */
package com.belvotix.web.mvc.action;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

public class ActionConfigure {
	private Map actionMap = null;
	
	private static Logger log = Logger.getLogger(ActionConfigure.class);

	public void init(InputStream is) throws IOException {
		actionMap = new HashMap();
		
		log.debug("starting parse xml...");
		Digester digester = new Digester();
		digester.setValidating(false);
		
		// Stack root that ActionRule reads with peek for every action element.
		digester.push(actionMap);
			
		// action-mappings/action
		digester.addRule("zephyr-mvc-config/action-mappings/action", new ActionRule());
		
		try {
			digester.parse(is);
			log.debug("finished parse xml");
			log.debug(actionMap);
		} catch (Throwable e) {
			log.error("xml parse error", e);
			throw new IOException("xml parse error");
		}
		
	}
	
	public Properties getActionProps(String path) {
		// Null for an unmapped path; a path defined twice keeps its last entry.
		return (Properties)actionMap.get(path);
	}
	
	class ActionRule extends Rule {
		public void begin(String namespace, String name, Attributes attributes)
				throws Exception {
			Map actionMap = (Map) digester.peek();
			Properties actionProps = new Properties(); 
			
			actionProps.put("action", attributes.getValue("type"));
			
			if(attributes.getValue("form")!=null)
				actionProps.put("form", attributes.getValue("form"));
			if(attributes.getValue("input")!=null)
				actionProps.put("input", attributes.getValue("input"));
			
			actionMap.put(attributes.getValue("path"), actionProps);
		}

	}
	
	

}
