/*
 * Tests the action servlet configured from /WEB-INF/action-config.xml. A request path selects an
 * action; request parameters fill either a form bean or, without a form, the action itself. The
 * action then forwards, redirects or writes saved errors. The request and response fields are
 * shared with run(), so each assertion reads the state left by the last call.
 */
package com.belvotix.web.mvc.action;

import static org.junit.Assert.*;

import javax.servlet.ServletException;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class ActionServletTest {

	public static class HelloForm {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class HelloAction implements Action {
		public void execute(ActionServletContext asx) throws ServletException {
			// An empty or missing name saves an error and returns to the input page; otherwise a
			// greeting attribute is set for the view.
			String name = ((HelloForm) asx.getFormObject()).getName();
			if (name == null || name.length() == 0) {
				asx.saveError("name is empty");
				asx.forwardInput();
			} else {
				asx.getRequest().setAttribute("greeting", "hello " + name);
				asx.forward("/hello.jsp");
			}
		}
	}

	public static class SelfAction implements Action {
		private int count;

		public void setCount(int count) {
			this.count = count;
		}

		public void execute(ActionServletContext asx) throws ServletException {
			// count is filled from the request parameter because this action has no form; a count
			// of zero or less takes the error path.
			if (count > 0) {
				asx.redirect("/list.jsp?count=" + count);
			} else {
				asx.saveError("数量须为正");
				// The saved error counts as present, showIfError returns false, and the test
				// expects the error text in the response.
				assertTrue(asx.hasError());
				assertFalse(asx.showIfError());
			}
		}
	}

	private ActionServlet servlet = new ActionServlet();

	private MockServletContext context = new MockServletContext();

	@Before
	public void init() throws Exception {
		MockServletConfig config = new MockServletConfig(context);
		config.addInitParameter("config", "/WEB-INF/action-config.xml");
		servlet.init(config);
	}

	private MockHttpServletRequest request;

	private MockHttpServletResponse response = new MockHttpServletResponse();

	/**
	 * Builds a GET under context path /app, sets the parameter only when a value is given, and
	 * reuses the response field, so callers needing a fresh response must replace it.
	 */
	private MockHttpServletResponse run(String path, String name, String value) throws Exception {
		request = new MockHttpServletRequest(context, "GET", "/app" + path);
		request.setContextPath("/app");
		request.setServletPath(path);
		if (value != null) {
			request.setParameter(name, value);
		}
		servlet.service(request, response);
		return response;
	}

	@Test
	public void fillsFormAndRunsAction() throws Exception {
		assertEquals("/hello.jsp", run("/hello.do", "name", "ann").getForwardedUrl());
		assertEquals("hello ann", request.getAttribute("greeting"));
	}

	@Test
	public void forwardsToInputWithError() throws Exception {
		assertEquals("/input.jsp", run("/hello.do", "name", null).getForwardedUrl());
		assertEquals("name is empty", request.getAttribute(ActionServletContext.ERROR_KEY));
	}

	@Test
	public void fillsActionItselfWithoutForm() throws Exception {
		// The redirect gets the context path in front; count 0 writes the error text followed by a
		// newline.
		assertEquals("/app/list.jsp?count=3", run("/self.do", "count", "3").getRedirectedUrl());
		// A new response is needed because the previous one already holds a redirect.
		response = new MockHttpServletResponse();
		assertEquals("数量须为正\n", run("/self.do", "count", "0").getContentAsString());
	}

	@Test(expected = ServletException.class)
	public void unknownPathThrows() throws Exception {
		// An unmapped path raises ServletException.
		run("/nothing.do", "a", "b");
	}
}
