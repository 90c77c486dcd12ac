/*
 * Tests the actionx servlet configured from /WEB-INF/actionx-config.xml. A path selects a
 * ListAction, which either takes op from its own setter or reads it from a validated ListForm. The
 * action then answers by forwarding to a view or JSP, redirecting, writing an alert script or
 * sending a status code. run() always adds page=2, so the paging assertions depend on that
 * parameter.
 */
package com.belvotix.web.mvc.actionx;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class ActionServletTest {

	public static class ListForm implements Validator {
		private String op;

		public String getOp() {
			return op;
		}

		public void setOp(String op) {
			this.op = op;
		}

		public void validate() throws ValidateException {
			// A missing op fails validation; depending on the mapping, the servlet forwards to the
			// input page with formError set or writes the message.
			if (op == null) {
				throw new ValidateException("op is required");
			}
		}
	}

	public static class ListAction implements Action {
		private String op;

		public void setOp(String op) {
			this.op = op;
		}

		public int execute(ActionServletContext asx) throws Exception {
			// op is only taken from the form when the servlet did not already set it on the
			// action.
			if (op == null) {
				op = ((ListForm) asx.getFormObject()).getOp();
			}
			if (op.equals("alert")) {
				return asx.alert("it's </script>");
			} else if (op.equals("redirect")) {
				return asx.redirectView("page=2");
			} else if (op.equals("jsp")) {
				return asx.forwardJsp();
			} else if (op.equals("status")) {
				return asx.sendStatus(403);
			}
			// 12 items at the configured page size of 5 give 3 pages, since 12/5 rounds up.
			asx.getPageList().setCount(12);
			// The title attribute comes from the action's configured properties.
			asx.save("title", asx.getProperty("title"));
			return asx.forwardView();
		}
	}

	private ActionServlet servlet = new ActionServlet();

	private MockServletContext context = new MockServletContext();

	private MockHttpServletRequest request;

	@Before
	public void init() throws Exception {
		MockServletConfig config = new MockServletConfig(context);
		config.addInitParameter("config", "/WEB-INF/actionx-config.xml");
		servlet.init(config);
	}

	private MockHttpServletResponse run(String path, String op) throws Exception {
		request = new MockHttpServletRequest(context, "GET", "/app" + path);
		request.setContextPath("/app");
		request.setServletPath(path);
		request.setParameter("page", "2");
		if (op != null) {
			request.setParameter("op", op);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	@Test
	public void runsActionAndForwardsToView() throws Exception {
		// The configured view carries its own ?sort=id query.
		assertEquals("/list.jsp?sort=id", run("/list.do", "view").getForwardedUrl());
		PageList pageList = (PageList) request.getAttribute("pagelist");
		assertEquals(2, pageList.getPage());
		assertEquals(5, pageList.getPageSize());
		assertEquals(3, pageList.getPageCount());
		// The script path is prefixed with the context path.
		assertEquals("/app/js/pagelist.js", pageList.getJs());
		assertEquals("People", request.getAttribute("title"));
		assertEquals("view", ((ListForm) request.getAttribute("form")).getOp());
	}

	@Test
	public void pageIsOneWithoutNumber() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setParameter("page", "x");
		// A non-numeric or missing page parameter falls back to page 1.
		assertEquals(1, PageList.getInstance(req, 10, "").getPage());
		assertEquals(1, PageList.getInstance(new MockHttpServletRequest(), 10, "").getPage());
	}

	@Test
	public void unknownPathAnswers404() throws Exception {
		// Unlike the action package, an unknown path answers 404 instead of throwing.
		assertEquals(404, run("/none.do", "view").getStatus());
	}

	@Test
	public void invalidFormGoesToInputOrIsShown() throws Exception {
		assertEquals("/input.jsp", run("/list.do", null).getForwardedUrl());
		assertEquals("op is required", request.getAttribute("formError"));
		// /plain.do writes the validation message to the response instead of forwarding to an
		// input page.
		assertEquals("op is required\n", run("/plain.do", null).getContentAsString());
	}

	@Test
	public void answersInEveryWay() throws Exception {
		// The quote is escaped and </ becomes <\/ so the text cannot close the script tag early.
		assertEquals("<script language='javascript'>alert('it\\'s <\\/script>')</script>\n", run("/list.do", "alert").getContentAsString());
		// page=2 is joined with & because the view already has a query; at 808 the plain view has
		// none, so ? is used.
		assertEquals("/app/list.jsp?sort=id&page=2", run("/list.do", "redirect").getRedirectedUrl());
		assertEquals("/list.jsp", run("/list.do", "jsp").getForwardedUrl());
		assertEquals(403, run("/list.do", "status").getStatus());
		assertEquals("/plain.jsp", run("/plain.do", "jsp").getForwardedUrl());
		assertEquals("/app/plain.jsp?page=2", run("/plain.do", "redirect").getRedirectedUrl());
		assertEquals("/self.jsp", run("/self.do", "jsp").getForwardedUrl());
	}
}
