/*
 * Dispatcher for the extended framework. init loads the XML config into one ActionConfigure shared
 * by all requests. process looks up the ActionItem by servlet path, instantiates its handler and
 * optional form, passes the form to RequestHelper.introspect and exposes both as request
 * attributes. A form implementing Validator is checked before the handler runs. Unknown paths get
 * a 404 response, and handler exceptions are wrapped in ServletException.
 */
package com.belvotix.web.mvc.actionx;

import com.belvotix.helper.RequestHelper;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ActionServlet extends HttpServlet {

	private ActionConfigure cfg = new ActionConfigure();
	
	private static Logger log = Logger.getLogger(ActionServlet.class);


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
		
		InputStream is = getServletContext().getResourceAsStream(config);
		if(is==null) {
			throw new ServletException("config file is nou found: " + config);
		}
		
		try {
			cfg.init(is);
		} catch (IOException e) {
			log.error(e);
			throw new ServletException(e);
		} finally {
			try {
				is.close();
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
	

	private void process(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// The extension stays in the key, so mappings must include the suffix, e.g. /user/list.do.
		String requestURI = request.getServletPath();
		ActionItem actionItem = cfg.findActionItem(requestURI);
		if (actionItem == null) {
			String descr = "can't find path defined in ActionServlet: " + requestURI;
			log.error(descr);
			response.sendError(HttpServletResponse.SC_NOT_FOUND, descr);
			return;
		}
		log.debug(actionItem);
		
		// A class left null at startup, or a failing constructor, makes loadClass return null and
		// ends in the exception below.
		Action action = (Action) loadClass(actionItem.getActionClass());
		if(action == null) {
			throw new ServletException("can't load action class:" + actionItem.getActionClass());
		}
		
		Object form = null;
		
		if(actionItem.getFormClass()==null) {
			// Form 字段合并到 Action 中
			log.debug("no defaine form, using action");
			
			form = action;
			
		} else {
			form = loadClass(actionItem.getFormClass());
			if(form==null) {
				throw new ServletException("can't load form class:" + actionItem.getFormClass().getName());
			}
		}
		
		log.debug("introspecting form...");
		RequestHelper.introspect(request, form);
		
		// Stored as action and form so pages reached by forward can read them.
		request.setAttribute("action", action);
		request.setAttribute("form", form);
		
		ActionServletContext asc = new ActionServletContext(this, request, response, form, actionItem, cfg);
		
		// On a failed check, error() has already forwarded to the input page or written the
		// message, so nothing more is sent.
		if(!checkValidate(asc)) {
			return;
		}
		
		log.debug("starting execute action...");
		
		try {
			int ret = action.execute(asc);
			log.debug("action result = " + ret);
			log.debug("finished execute action");
		} catch (Throwable e) {
			log.error(e);
			throw new ServletException(e);
		}
	}
	
	private boolean checkValidate(ActionServletContext asc) throws IOException, ServletException {
		Object form = asc.getFormObject();
		if(form!=null && form instanceof Validator) {
			log.debug("check form validate...");
			try {
				((Validator)form).validate();
			} catch (ValidateException e) {
				log.debug("form is invalidate.", e);
				asc.error(e.getMessage());
				return false;
			}
		}
		return true;
	}

	private Object loadClass(Class clazz) {
		// Each call builds a new instance through the public no-argument constructor; any failure
		// is logged and returned as null.
		if (clazz == null)
			return null;
		try {
			return clazz.newInstance();
		} catch (Throwable e) {
			log.error(e);
			return null;
		}
	}

	
	

}
