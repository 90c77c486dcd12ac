package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.list.ListContainer;
import com.belvotix.web.mvc.taglib.TagUtils;

import javax.servlet.jsp.JspException;

/**
 * Generate the html snippets that enable this listModel support pagebar.
 */
public class PageNavBarTag extends ChildListBaseTag {

  /**
   * The URL of pagebar.js
   */
	private String src;
	
  /**
   * The HTML element that hold the pagebar.
   */	
	private String bar;


  /**
   * Set the "src" attribute.  
   */
	public void setSrc(String src) {
		this.src = src;
	}
	
  /**
   * Set the "bar" attribute.  
   */	
	public void setBar(String bar) {
		this.bar = bar;
	}

  /**
   * Render the JAVASCRIPT snippets. Always return SKIP_BODY since this tag 
   * does not support tag body.
   *
   *@exception JspException when eval error occurs
   */
	public int doStartTag() throws JspException {
	
		ListContainer lc = getListContainer();
		String url = getURL(1);
		// getURL(1) ends in "page=1", and dropping its last character leaves "page=" so the script
		// can append any page number. For example, /list?q=a&page=1 becomes /list?q=a&page=. This
		// works only because 1 is a single digit.
		url = url.substring(0, url.length() - 1);
		
		StringBuffer jscript = new StringBuffer();
		jscript.append("<script language=\"javascript\" src=\"").append(src).append("\"></script>\n");
		jscript.append("<script language=javascript>\n");
		jscript.append("var g_totalPage = ").append(lc.getPageCount()).append(";\n");
		jscript.append("var g_currentPage = ").append(lc.getPage()).append(";\n");
		jscript.append("var g_urlPage = \"").append(url).append("\";\n");
		// "bar" is inserted as a JavaScript expression, such as an element reference, not as a
		// quoted string.
		jscript.append("g_objPage = ").append(bar).append(";\n");
		// showPages is not defined in this output, so it must come from the script loaded from
		// "src".
		jscript.append("g_objPage.innerHTML = showPages(g_currentPage, g_totalPage, g_urlPage);\n");
		jscript.append("</script>\n");
		
		TagUtils.write(pageContext, jscript.toString());
		return SKIP_BODY;
	}

  /**
   * Release all state information set by the getter and setter methods of 
   * this instance.
   */ 	
	public void release() {
	
		super.release();
		this.bar = null;
		this.src = null;
	}
}
