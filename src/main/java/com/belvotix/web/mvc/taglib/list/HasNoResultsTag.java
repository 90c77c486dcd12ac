package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.list.ListContainer;

import javax.servlet.jsp.JspException;

/**
 * Renders it body content if the list has no any result objects.
 */
public class HasNoResultsTag extends ChildListBaseTag {

  /**
   * Prepare to evaluate the body of the tag.
   *
   *@exception JspException when eval error occurs
   */
	public int doStartTag() throws JspException {
		ListContainer lc = getListContainer();
		// This is the inverse of HasResultsTag: the body is included only when hasResults() is
		// false.
		if (lc.hasResults())
			return SKIP_BODY;
		else
			return EVAL_BODY_INCLUDE;
	}
}
