/*
 * One resolved action mapping: lookup path, handler and optional form classes loaded once at
 * construction, input and view pages, and page size. A class name that cannot be found is only
 * logged, leaving that class null for the servlet to report later.
 */
package com.belvotix.web.mvc.actionx;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class ActionItem {
	private String path;
	private Class actionClass;
	private Class formClass;
	private String input;
	private String view;
	private int pageSize;
	
	private static Logger log = Logger.getLogger(ActionItem.class);

	public ActionItem(String path, String actionClassName, String formClassName, String input, String view, String pageSize) {
		this.path = path;
		
		try {
			// Catches only ClassNotFoundException; a null handler name throws NullPointerException
			// out of the constructor, failing config parsing.
			actionClass = Class.forName(actionClassName);
		} catch (ClassNotFoundException e) {
			log.error("无法找到 Action Class: " + actionClassName);
		}
		if(formClassName!=null && formClassName.length()>0) {
			try {
				formClass = Class.forName(formClassName);
			} catch (ClassNotFoundException e) {
				log.error("无法找到 Action Form Class: " + formClassName);
			}
		}
		
		this.input = input;
		this.view = view;
		
		try {
			// A missing or non-numeric value, e.g. null or "abc", gives 20; zero and negatives are
			// kept as parsed.
			this.pageSize = Integer.parseInt(pageSize);
		} catch (Throwable e) {
			this.pageSize = 20;
		}
	}

	public String getPath() {
		return path;
	}

	public Class getActionClass() {
		return actionClass;
	}

	public Class getFormClass() {
		return formClass;
	}

	public String getInput() {
		return input;
	}
	
	public String getView() {
		return view;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	@Override
	public String toString() {
		ToStringBuilder tsb = new ToStringBuilder(this);
		tsb.append("path", path);
		tsb.append("actionClass", actionClass);
		tsb.append("formClass", formClass);
		tsb.append("input", input);
		tsb.append("view", view);
		tsb.append("pageSize", pageSize);
		return tsb.toString();
	}
	
	
	
	
	
	
	
}
