/*
 * Per-request helper given to an actionx Action. Besides the servlet objects and form, it holds
 * the matched ActionItem and the shared ActionConfigure, so handlers can read global properties
 * and navigate to the mapping's input, view or derived JSP page. Each output or navigation helper
 * returns the matching Action result code, so a handler can end with return asc.forwardView(). The
 * writer, output stream and page list are created on first use and reused within the request.
 */
package com.belvotix.web.mvc.actionx;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

public class ActionServletContext {

	public static final String ERROR_KEY = "formError";

	private HttpServlet servlet;

	private HttpServletRequest request;

	private HttpServletResponse response;

	private ServletContext application;

	private HttpSession session;

	private PrintWriter out;
	
	private ServletOutputStream outStream;

	private Object formObject;
	
	private ActionItem actionItem;
	
	private ActionConfigure cfg;
	
	private PageList pageList;

	public ActionServletContext(HttpServlet servlet,
			HttpServletRequest request, HttpServletResponse response,
			Object formObject, ActionItem actionItem, ActionConfigure cfg) {
		this.servlet = servlet;
		this.request = request;
		this.response = response;
		this.application = servlet.getServletContext();
		this.session = request.getSession();
		this.formObject = formObject;
		this.actionItem = actionItem;
		this.cfg = cfg;
	}

	public HttpServlet getServlet() {
		return servlet;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public ServletContext getApplication() {
		return application;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * The servlet API allows only one of getWriter and getOutputStream per response; the second
	 * throws IllegalStateException.
	 */
	public PrintWriter getOut() throws IOException {
		if(out==null) {
			out = response.getWriter();
		}
		return out;
	}
	
	public ServletOutputStream getOutputStream() throws IOException {
		if(outStream==null) {
			outStream = response.getOutputStream();
		}
		return outStream;
		
	}

	public Object getFormObject() {
		return formObject;
	}
	
	public ActionItem getActionItem() {
		return actionItem;
	}
	
	public String getProperty(String key) {
		return cfg.getProperty(key);
	}
	
	public PageList getPageList() {
		if(pageList == null) {
			// The script path from the global pagelist.js property is made context-relative, e.g.
			// /shop plus /js/page.js; page size comes from the mapping, default 20.
			String js = request.getContextPath() + cfg.getProperty("pagelist.js");
			pageList = PageList.getInstance(request, actionItem.getPageSize(), js);
			
			request.setAttribute("pagelist", pageList);
		}
		return pageList;
	}
	
	public void save(String key, Object value) {
		request.setAttribute(key, value);
	}
	
	/**
	 * 显示错误信息
	 */
	public int error(Object e) throws ServletException, IOException {
		// Saved first so the forwarded input page and isError can see it.
		save(ERROR_KEY, e);
		
		String input = actionItem.getInput();
		// Without an input page the message goes straight into the response as HTML.
		if(input!=null && input.length()>0) {
			forward(input);
		} else {
			show(e);
		}
		
		return Action.Action_Error;
	}
	
	public int show(Object msg) throws IOException {
		response.setContentType("text/html; charset=GBK");
		getOut().println(msg);
		return Action.Action_Show;
	}

	public int alert(Object msg) throws IOException {
		return show("<script language='javascript'>alert('" + escapeJs(msg.toString()) + "')</script>");
	}

	// 转义为可放入单引号 JavaScript 字符串的文本
	private static String escapeJs(String text) {
		// Backslashes are doubled first so those added for quotes and line breaks stay single; </
		// is broken so the text cannot end the script element. E.g. It's becomes It\'s.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r")
				.replace("\n", "\\n").replace("</", "<\\/");
	}
	
	public int sendStatus(int code) throws IOException {
		response.setStatus(code);
		return Action.Action_Status;
	}

	public int sendStatus(int code, String message) throws IOException {
		// Unlike setStatus above, sendError commits the response and lets the container produce
		// the error page.
		response.sendError(code, message);
		return Action.Action_Status;
	}
	

	/**
	 * 是否有错误
	 */
	public boolean isError() {
		Object error = request.getAttribute(ERROR_KEY);
		return error != null;
	}

	public int forward(String uri) throws ServletException, IOException {
		// A context dispatcher needs a path starting with / and resolves it from the context root,
		// not relative to the current request.
		RequestDispatcher rd = application.getRequestDispatcher(uri);
		rd.forward(request, response);
		return Action.Action_Forward;
	}

	public int redirect(String uri) throws ServletException, IOException {
		if(uri.startsWith("/")) {
			uri = request.getContextPath() + uri;
		}
		response.sendRedirect(response.encodeRedirectURL(uri));
		
		return Action.Action_Redirect;
	}
	
	public int forwardInput() throws ServletException, IOException {
		return forward(actionItem.getInput());
	}
	
	public int forwardView() throws ServletException, IOException {
		return forward(actionItem.getView());
	}
	
	public int forwardJsp() throws ServletException, IOException {
		// E.g. /user/list.do forwards to /user/list.jsp; a path without a dot gets .jsp appended.
		String jsp = StringUtils.substringBeforeLast(actionItem.getPath(), ".") + ".jsp";
		
		return forward(jsp);
	}
	
	public int redirectView() throws ServletException, IOException {
		return redirect(actionItem.getView());
	}
	
	public int redirectView(String params) throws ServletException, IOException {
		StringBuffer sb = new StringBuffer();
		sb.append(actionItem.getView());
		// /list.jsp?type=1 gets & before params and /list.jsp gets ?; a ? at position 0 is not
		// counted.
		sb.append(sb.indexOf("?")>0 ? "&" : "?");
		sb.append(params);
		return redirect(sb.toString());
	}
	
	public int finish() {
		return Action.Action_Finish;
	}
	
	

}
