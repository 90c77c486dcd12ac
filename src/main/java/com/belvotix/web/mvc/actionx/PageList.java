package com.belvotix.web.mvc.actionx;

import com.belvotix.web.util.el.MathFunc;

import javax.servlet.http.HttpServletRequest;

/**
 * The paging state of one list request: the page from the request parameter "page", the page
 * size, the URL of the paging script, and the total count the action sets.
 */
public class PageList {

	private int page;

	private int pageSize;

	private String js;

	private int count;

	private PageList(int page, int pageSize, String js) {
		this.page = page;
		this.pageSize = pageSize;
		this.js = js;
	}

	/**
	 * The page is 1 when the parameter is missing or not a number.
	 */
	public static PageList getInstance(HttpServletRequest request, int pageSize, String js) {
		int page = 1;
		try {
			page = Integer.parseInt(request.getParameter("page"));
		} catch (NumberFormatException e) {
		}
		return new PageList(page, pageSize, js);
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getJs() {
		return js;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Rounded up, so 41 rows of 20 give 3 pages.
	 */
	public int getPageCount() {
		return MathFunc.intDivUp(count, pageSize);
	}

}
