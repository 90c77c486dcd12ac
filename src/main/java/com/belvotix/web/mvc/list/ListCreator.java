package com.belvotix.web.mvc.list;

import javax.servlet.jsp.PageContext;

/**
 * Creates the ListContainer of one page for DefineTag. Implemented by the application and named
 * by the tag's "type" attribute, or handed in through "listCreator".
 */
public interface ListCreator {

	/**
	 * @param form the search form, or null
	 * @param page the 1-based page number from the request
	 */
	public ListContainer execute(PageContext pageContext, Object form, int page, int pageSize) throws Exception;

}
