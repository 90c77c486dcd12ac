package com.belvotix.web.mvc.list;

import com.belvotix.web.util.el.MathFunc;

import java.util.List;

/**
 * One page of results with its page number, page size and the total count of all pages.
 */
public class ListContainer {

	private List results;

	private int page;

	private int pageSize;

	private int count;

	public ListContainer(List results, int page, int pageSize, int count) {
		this.results = results;
		this.page = page;
		this.pageSize = pageSize;
		this.count = count;
	}

	public List getResults() {
		return results;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Rounded up, so 41 rows of 20 give 3 pages.
	 */
	public int getPageCount() {
		return MathFunc.intDivUp(count, pageSize);
	}

	public boolean hasNext() {
		return page < getPageCount();
	}

	public boolean hasPrev() {
		return page > 1;
	}

	public boolean hasResults() {
		return !results.isEmpty();
	}

}
