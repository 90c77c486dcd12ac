package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.list.ListContainer;

import javax.servlet.jsp.JspException;

/**
 * Renders it body content if the list has any result objects.
 */
public class HasResultsTag extends ChildListBaseTag {

  /**
   * Prepare to evaluate the body of the tag.
   *
   *@exception JspException when eval error occurs
   */
	public int doStartTag() throws JspException {
		ListContainer lc = getListContainer();
		// The body is included only when hasResults() is true; HasNoResultsTag covers the empty
		// case.
		if (lc.hasResults())
			return EVAL_BODY_INCLUDE;
		else
			return SKIP_BODY;
	}
}
