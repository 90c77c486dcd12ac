/*
 * Front controller for GET and POST. init reads the XML named by the config init parameter into an
 * ActionConfigure. process strips the extension from the servlet path, looks up the mapping and
 * creates the handler and optional form by class name. It then passes the form to
 * RequestHelper.introspect and hands both to the handler in a new ActionServletContext. Unmapped
 * paths and classes that fail to load end in a ServletException.
 */
package com.belvotix.web.mvc.action;

import com.belvotix.helper.RequestHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ActionServlet extends HttpServlet {

	protected ActionConfigure configer = null;
	
	protected static Logger log = Logger.getLogger(ActionServlet.class);


	/**
	 * Initialize this servlet.
	 * 
	 * @exception ServletException
	 *                if we cannot configure ourselves correctly
	 */
	public void init() throws ServletException {
		
		// 读取配置文件
		String config = getServletConfig().getInitParameter("config");
		
		log.debug("get config file: " + config);
		
		InputStream input = getServletContext().getResourceAsStream(config);
		if(input==null) {
			throw new ServletException("config file is nou found: " + config);
		}
		// An instance already set is reused; its init still replaces the mappings.
		if (configer == null) {
			configer = new ActionConfigure(); 
		}
		try {
			configer.init(input);
		} catch (IOException e) {
			throw new ServletException(e);
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		
	}

	public void destroy() {

	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException  {
		process(request, response);
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		process(request, response);
	}
	

	protected void process(HttpServletRequest request,
			HttpServletResponse response) throws ServletException {

		// E.g. servlet path /user/save.do becomes /user/save, the key written in the mapping file.
		String path = getActionPath(request);
		Properties actionProps = configer.getActionProps(path);
		if(actionProps==null) {
			log.error("not defined action in path: " + path);
			throw new ServletException("can't find path defined:" + path);
		}
		
		String actionClass = actionProps.getProperty("action");
		String formClass   = actionProps.getProperty("form");
		String inputPage   = actionProps.getProperty("input");
		
		log.debug("actionClass: " + actionClass);
		log.debug("formClass: " + formClass);
		log.debug("inputPage: " + inputPage);
		

		// loadClass returns null on any load or construction failure; a loaded class that is not
		// an Action throws ClassCastException at this cast.
		Action action = (Action) loadClass(actionClass);
		if(action == null) {
			throw new ServletException("can't load action class:" + actionClass);
		}
		
		Object form = null;
		if(formClass!=null && formClass.length()>0) {
			form = loadClass(formClass);
			if(form==null) {
				throw new ServletException("can't load form class:" + formClass);
			}
			
			log.debug("introspecting form...");
			RequestHelper.introspect(request, form);
			
		} else {
			// Without a form class the handler object itself is introspected and stored as the
			// form.
			form = action;
			log.debug("no defaine form, using action");
			
			log.debug("introspecting form...");
			RequestHelper.introspect(request, form);
		}
		
		log.debug("starting execute action...");
		ActionServletContext asx = new ActionServletContext(this, request, response, form, inputPage);
		action.execute(asx);
		log.debug("finished execute action");
	}
	
	protected String getActionPath(HttpServletRequest request) {
		String path = request.getServletPath();

		int slash = path.lastIndexOf("/");
		int period = path.lastIndexOf(".");

		// Only a dot after the last slash counts: /a.b/c is kept as is (dot at 2, slash at 4),
		// while /a/c.do becomes /a/c.
		if ((period >= 0) && (period > slash))
			path = path.substring(0, period);

		log.debug("found action: " + path);

		return path;
		
	}
	
	protected Object loadClass(String type) {
		if (type == null)
			return null;

		// Tries the thread context class loader first, then this class's own loader when none is
		// set.
		ClassLoader classloader = Thread.currentThread().getContextClassLoader();
		if (classloader == null)
			classloader = getClass().getClassLoader();
		try {
			// Needs a public no-argument constructor; each request gets a fresh instance.
			return classloader.loadClass(type).newInstance();
		} catch (Throwable e) {
			log.error(e);
			return null;
		}
	}
	

	

}
