/*
 * Tests the list tags: DefineTag asks a ListCreator for one page of results and stores it under
 * its id. The child tags then decide whether their body is shown, or write paging links and a
 * paging script. The child tags find that container through their parent tag or by name.
 * NamesCreator serves five fixed names in pages, so the expected slices and page counts follow
 * from five items and a page size of 2. All tags in a test write to the shared response, so
 * written() returns their output concatenated.
 */
package com.belvotix.web.mvc.taglib.list;

import static org.junit.Assert.*;

import com.belvotix.web.mvc.list.ListContainer;
import com.belvotix.web.mvc.list.ListCreator;

import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class ListTagsTest {

	public static class SearchForm {
		private String q = "";

		public String getQ() {
			return q;
		}

		public void setQ(String q) {
			this.q = q;
		}
	}

	/** Five names, filtered by the form's q when there is a form. */
	public static class NamesCreator implements ListCreator {
		/**
		 * Any non-null form is cast to SearchForm and keeps the names containing its q; a null
		 * form keeps all five.
		 */
		public ListContainer execute(PageContext pageContext, Object form, int page, int pageSize) {
			List names = new java.util.Vector();
			String[] all = { "ann", "bob", "cat", "dan", "eve" };
			for (int i = 0; i < all.length; i++) {
				if (form == null || all[i].indexOf(((SearchForm) form).getQ()) >= 0) {
					names.add(all[i]);
				}
			}
			// from is clamped to the list size: page 9 of size 2 gives min(16, 5) = 5, an empty
			// sublist, while the total stays 5.
			int from = Math.min((page - 1) * pageSize, names.size());
			return new ListContainer(names.subList(from, Math.min(from + pageSize, names.size())), page, pageSize, names.size());
		}
	}

	private MockHttpServletResponse response = new MockHttpServletResponse();

	/**
	 * Each pair must have the form key=value; a pair without = would fail on kv[1]. Values such as
	 * a b are added unencoded.
	 */
	private MockPageContext page(String query) {
		MockServletContext context = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/app/people.jsp");
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			String[] kv = pairs[i].split("=");
			request.addParameter(kv[0], kv[1]);
		}
		return new MockPageContext(context, request, response);
	}

	/**
	 * No form class is set here, so the creator gets a null form and the q parameter does not
	 * filter.
	 */
	private DefineTag define(PageContext pc) throws JspException {
		DefineTag define = new DefineTag();
		define.setPageContext(pc);
		define.setId("people");
		define.setPageSize(2);
		define.setListCreator(new NamesCreator());
		assertEquals(Tag.EVAL_BODY_INCLUDE, define.doStartTag());
		return define;
	}

	private int start(ChildListBaseTag tag, PageContext pc, Tag parent) throws JspException {
		tag.setPageContext(pc);
		tag.setParent(parent);
		return tag.doStartTag();
	}

	private String written(PageContext pc) throws Exception {
		pc.getOut().flush();
		return response.getContentAsString();
	}

	@Test
	public void defineStoresOnePageUnderItsId() throws Exception {
		MockPageContext pc = page("q=a b&page=2");
		DefineTag define = define(pc);
		ListContainer lc = (ListContainer) pc.getAttribute("people");
		assertSame(lc, define.getListContainer());
		// Page 2 of size 2 over five names is cat and dan, and 5/2 rounds up to 3 pages.
		assertEquals(Arrays.asList(new String[] { "cat", "dan" }), lc.getResults());
		assertEquals(3, lc.getPageCount());
		assertEquals(Tag.EVAL_BODY_INCLUDE, start(new HasResultsTag(), pc, define));
		assertEquals(Tag.SKIP_BODY, start(new HasNoResultsTag(), pc, define));
		assertEquals(Tag.EVAL_BODY_INCLUDE, start(new HasPrevTag(), pc, define));
		HasNextTag next = new HasNextTag();
		// With no parent tag, the container is found by the name under which DefineTag stored it.
		next.setName("people");
		assertEquals(Tag.EVAL_BODY_INCLUDE, start(next, pc, null));
	}

	@Test
	public void childTagsChooseBodyAtTheEnds() throws Exception {
		MockPageContext pc = page("page=3");
		DefineTag define = define(pc);
		// Page 3 is the last page, so there is no next page.
		assertEquals(Tag.SKIP_BODY, start(new HasNextTag(), pc, define));
		pc = page("page=9");
		define = define(pc);
		// Page 9 is beyond the end and empty, so only HasNoResults shows its body.
		assertEquals(Tag.EVAL_BODY_INCLUDE, start(new HasNoResultsTag(), pc, define));
		assertEquals(Tag.SKIP_BODY, start(new HasResultsTag(), pc, define));
		try {
			// Without a parent or a name, the tag cannot find a container and throws JspException.
			start(new HasResultsTag(), pc, null);
			fail();
		} catch (JspException e) {
		}
	}

	@Test
	public void linksKeepOtherParametersAndReplacePage() throws Exception {
		MockPageContext pc = page("q=a b&page=2");
		DefineTag define = define(pc);
		start(new PrevLinkTag(), pc, define);
		start(new NextLinkTag(), pc, define);
		// Both links keep q, now URL-encoded as a+b, and replace page with 1 and 3; they are
		// written back to back with no separator.
		assertEquals("/app/people.jsp?q=a+b&page=1/app/people.jsp?q=a+b&page=3", written(pc));
	}

	@Test
	public void pageNavSimpleWritesLinkOrBareAnchor() throws Exception {
		MockPageContext pc = page("page=3");
		DefineTag define = define(pc);
		String[] navs = { "first", "prev", "next", "last" };
		for (int i = 0; i < navs.length; i++) {
			PageNavSimpleTag nav = new PageNavSimpleTag();
			nav.setNav(navs[i]);
			nav.setLabel(navs[i]);
			assertEquals(Tag.EVAL_BODY_INCLUDE, start(nav, pc, define));
			// At page 3, the last page, first and prev are links, while next and last become bare
			// anchors around their labels.
			nav.doEndTag();
		}
		assertEquals("<a href=\"/app/people.jsp?page=1\">first</a><a href=\"/app/people.jsp?page=2\">prev</a><a>next</a><a>last</a>", written(pc));
		PageNavSimpleTag bad = new PageNavSimpleTag();
		// A nav value other than first, prev, next or last is rejected.
		bad.setNav("middle");
		try {
			start(bad, pc, define);
			fail();
		} catch (JspException e) {
		}
	}

	@Test
	public void pageNavBarWritesItsScript() throws Exception {
		MockPageContext pc = page("q=x&page=2");
		PageNavBarTag bar = new PageNavBarTag();
		bar.setSrc("/js/pagebar.js");
		bar.setBar("document.getElementById('bar')");
		start(bar, pc, define(pc));
		String out = written(pc);
		assertTrue(out.startsWith("<script language=\"javascript\" src=\"/js/pagebar.js\"></script>\n"));
		// The script gets the page count, the current page, and the URL ending in page= for the
		// bar to append a number to.
		assertTrue(out.contains("var g_totalPage = 3;\nvar g_currentPage = 2;\nvar g_urlPage = \"/app/people.jsp?q=x&page=\";\n"));
		assertTrue(out.contains("g_objPage = document.getElementById('bar');\n"));
	}

	@Test
	public void defineLoadsTypeAndFormClass() throws Exception {
		MockPageContext pc = page("q=n&page=1");
		DefineTag define = new DefineTag();
		define.setPageContext(pc);
		define.setId("found");
		define.setType(NamesCreator.class.getName());
		define.setFormClass(SearchForm.class.getName());
		define.doStartTag();
		// The SearchForm is filled from q=n, so only ann and dan remain.
		assertEquals(Arrays.asList(new String[] { "ann", "dan" }), define.getListContainer().getResults());
		// A creator class that cannot be loaded makes doStartTag throw JspException.
		define.setType("no.such.Creator");
		try {
			define.doStartTag();
			fail();
		} catch (JspException e) {
		}
	}

	@Test
	public void rowAlternatesStyles() throws Exception {
		MockPageContext pc = page("page=1");
		for (int i = 0; i < 3; i++) {
			RowTag row = new RowTag();
			row.setPageContext(pc);
			row.setStyleClass1("odd");
			row.setStyleClass2("even");
			row.setStyle2("color:red");
			assertEquals(Tag.EVAL_BODY_INCLUDE, row.doStartTag());
			row.doEndTag();
		}
		// A new RowTag each time still alternates odd and even, so the count is not kept in the
		// tag instance; style2 appears only on the second row.
		assertEquals("<tr class=\"odd\"></tr><tr class=\"even\" style=\"color:red\"></tr><tr class=\"odd\"></tr>", written(pc));
	}
}
