/*
 * Reads the extended XML configuration with dom4j. Each action-mappings element supplies a path
 * suffix and default packages for handler and form classes, and every action inside it becomes an
 * ActionItem keyed by path plus suffix. The property children of the globals element fill a
 * name-to-text table. Calling init again adds to and overwrites earlier entries instead of
 * clearing them.
 */
package com.belvotix.web.mvc.actionx;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ActionConfigure {
	private Map actionsMap = new Hashtable();
	
	private Properties properties = new Properties();

	private static Logger log = Logger.getLogger(ActionConfigure.class);

	public void init(InputStream is) throws IOException {

		log.debug("starting parse xml...");

		try {
			SAXReader reader = new SAXReader();
			Document doc = reader.read(is);

			List mappings = doc.getRootElement().elements("action-mappings");
			for (int i = 0; i < mappings.size(); i++) {
				Element mapping = (Element) mappings.get(i);
				String suffix = mapping.attributeValue("suffix");
				
				String actionPackage = mapping.attributeValue("action-package");
				String formPackage = mapping.attributeValue("form-package");
				

				Iterator iter = mapping.elementIterator("action");
				while (iter.hasNext()) {
					Element element = (Element) iter.next();
					
					// E.g. path /user/list with suffix .do is stored as /user/list.do, the servlet
					// path ActionServlet looks up.
					String path = element.attributeValue("path") + suffix; 
					String actionClass = combineClassName(actionPackage, element.attributeValue("type")); 
					String formClass = combineClassName(formPackage, element.attributeValue("form")); 
					
					ActionItem item = new ActionItem(path, actionClass, formClass, element.attributeValue("input"), 
							element.attributeValue("view"), element.attributeValue("pageSize"));
					actionsMap.put(item.getPath(), item);
				}
			}
			log.debug(actionsMap);
			
			// 解析全局属性
			Iterator iter = doc.getRootElement().element("globals").elementIterator("property");
			while (iter.hasNext()) {
				Element element = (Element) iter.next();
				properties.put(element.attributeValue("name"), element.getTextTrim());
			}
			log.debug(properties);
			
			log.debug("finished parse xml");
			
		} catch (Throwable e) {
			log.error("xml parse error", e);
			throw new IOException("xml parse error");
		}

	}
	
	/**
	 * E.g. (com.x, Foo) gives com.x.Foo, (com.x, a.Foo) keeps a.Foo, (null, Foo) gives Foo, and
	 * (com.x, empty) gives null.
	 */
	private String combineClassName(String packageName, String className) {
		if(packageName==null || packageName.length()==0) 
			 return className;
		
		if(className==null || className.length()==0)
			return null;
		
		if(className.indexOf(".")>0)  // 完整类名
			return className;
		
		return packageName + "." + className;
	}

	public ActionItem findActionItem(String requestURI) {
		return (ActionItem) actionsMap.get(requestURI);
	}
	
	public String getProperty(String name) {
		return properties.getProperty(name);
	}

}
