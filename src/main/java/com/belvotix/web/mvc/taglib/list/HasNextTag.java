package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.list.ListContainer;

import javax.servlet.jsp.JspException;

/**
 * Renders it body content if the list container contains more rows or objects
 * than currenet page displayed
 */
public class HasNextTag extends ChildListBaseTag {

  /**
   * Prepare to evaluate the body of the tag.
   *
   *@exception JspException when eval error occurs
   */
	public int doStartTag() throws JspException {
		ListContainer lc = getListContainer();
		// If no container can be found, a JspException is thrown instead of the body being
		// skipped.
		if (lc.hasNext())
			return EVAL_BODY_INCLUDE;
		else
			return SKIP_BODY;
	}

}
