package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.list.ListContainer;
import com.belvotix.web.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

/**
 * Renders the URL to the next page of the list.
 */
public class NextLinkTag extends ChildListBaseTag {

  /**
   * Render the URL. Always return SKIP_BODY since this tag does not support tag body.
   *
   *@exception JspException when eval error occurs
   */
	public int doStartTag() throws JspException {
		ListContainer lc = getListContainer();
		// No bound is checked here, so the link always targets getPage() + 1. HasNextTag is the
		// tag that tests hasNext().
		TagUtils.write(pageContext, getURL(lc.getPage() + 1));
		return SKIP_BODY;
	}
}
