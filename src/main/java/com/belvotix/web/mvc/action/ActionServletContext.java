/*
 * Per-request bundle given to an Action: servlet, request, response, application context, session,
 * form object and input page, plus helpers for output, error passing and navigation. Errors travel
 * as a request attribute under ERROR_KEY, so saveError, hasError and showIfError only see what was
 * set during the same request.
 */
package com.belvotix.web.mvc.action;

import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionServletContext {

	public static final String ERROR_KEY = "com.belvotix.mvc.taglib.html.error";

	private HttpServlet servlet;

	private HttpServletRequest request;

	private HttpServletResponse response;

	private ServletContext application;

	private HttpSession session;

	private PrintWriter out;

	private Object formObject;

	private String input;

	public ActionServletContext(HttpServlet servlet,
			HttpServletRequest request, HttpServletResponse response, Object formObject, String input) {
		this.servlet = servlet;
		this.request = request;
		this.response = response;
		this.application = servlet.getServletContext();
		// getSession() creates a session when the request has none, so one always exists here.
		this.session = request.getSession();
		this.formObject = formObject;
		this.input = input;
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
	 * Taken on first use, so a content type set before it still gives the writer its charset.
	 */
	public PrintWriter getOut() {
		// Any failure, such as the stream already taken through getOutputStream, is swallowed, and
		// null is returned.
		try {
			if (out == null)
				out = response.getWriter();
		} catch (Throwable e) {
		}
		return out;
	}

	public Object getFormObject() {
		return formObject;
	}

	public String getInput() {
		return input;
	}

	public void showError(String error) {
		response.setContentType("text/html; charset=GBK");
		getOut().println(error);
	}

	public void saveError(String error) {
		// A null or empty message clears an earlier error instead of storing an empty one.
		if (error == null || error.length() == 0)
			request.removeAttribute(ERROR_KEY);
		else
			request.setAttribute(ERROR_KEY, error);
	}

	public boolean hasError() {
		Object error = request.getAttribute(ERROR_KEY);
		return error != null;
	}

	/**
	 * 没有错误时返回true；有错误则在页面显示它并返回false。
	 */
	public boolean showIfError() {
		Object error = request.getAttribute(ERROR_KEY);
		if (error != null) {
			showError(error.toString());
			return false;
		} else {
			return true;
		}
	}

	public void forward(String uri) throws ServletException {
		try {
			RequestDispatcher rd = request.getRequestDispatcher(uri);
			rd.forward(request, response);
		} catch (Throwable e) {
			// The original cause is dropped; only the URI reaches the ServletException.
			throw new ServletException("can't forward: " + uri);
		}
	}

	public void forwardInput() throws ServletException {
		// Forwards to the mapping's input page; a mapping without one passes null.
		forward(input);
	}

	public void redirect(String uri) throws ServletException {
		try {
			// Context-relative paths get the context path in front, e.g. /list.do under /shop
			// becomes /shop/list.do; other URIs are sent unchanged.
			if(uri.startsWith("/")) {
				uri = request.getContextPath() + uri;
			}
			response.sendRedirect(response.encodeRedirectURL(uri));
		} catch (Throwable e) {
			throw new ServletException("can't redirect: " + uri);
		}
	}
	
	

}
