package com.belvotix.web.mvc.taglib.list;

import com.belvotix.web.mvc.list.ListContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * A base tag provide helper methods for all the child tags of 
 * <code>DefineTag</code>.
 */
public abstract class ChildListBaseTag extends TagSupport {

  /**
   * The reference to <code>ListContainer</code>.
   */
	protected String name;
	
  /** 
   * Set the "name" attribute.  
   */
	public void setName(String name) {
		this.name = name;
	}
	
  /** 
   * Get the URL of next/prev/pages of the specifed page.
   *
   *@param page - the page number.
   *@return the generated URL
   */	
	protected String getURL(int page) {
		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
		// The request URI is escaped so that a quote, angle bracket or space in the path cannot
		// end the HTML attribute or script string this URL is written into.
		StringBuffer url = new StringBuffer(escapeURI(req.getRequestURI()));
		
		boolean first = true;
		Enumeration parameterNames = req.getParameterNames();
		while (parameterNames.hasMoreElements()) {
		 	String key_name = (String)parameterNames.nextElement();
		 	// The incoming page parameter is dropped here and added once at the end with the
		 	// target page, so the result never holds two page values.
		 	if (!key_name.equals(DefineTag.PAGE_KEY)) {
			 	if (first) {
			 		url.append("?");
			 		first = false;
			 	}
			 	else {
			 		url.append("&");
			 	}
			 	
		 		try {
		 			url.append(URLEncoder.encode(key_name, "UTF-8")).append("=");
		 			// getParameter returns only the first value, so a parameter sent several times
		 			// keeps just its first value in the URL.
		 			url.append(URLEncoder.encode(req.getParameter(key_name), "UTF-8"));
		 		} catch (UnsupportedEncodingException ex) {
		 			System.err.println(ex);
		 		}
		 	}
		}
		
		// For /list?q=a and page 3 the result is /list?q=a&page=3; with no other parameters it is
		// /list?page=3.
		url.append((first ? "?" : "&")).append(DefineTag.PAGE_KEY).append("=").append(page);
		return url.toString();
	}

  /**
   * Percent-encode the characters of a request URI that may not appear
   * literally inside an HTML attribute or a script string.
   */
	private static String escapeURI(String uri) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < uri.length(); i++) {
			char c = uri.charAt(i);
			if (c < 0x20 || c == 0x7f || c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == ' ') {
				sb.append('%');
				// A tab (0x09) gives "9", which is padded to "%09", and '"' gives "%22". Every
				// escaped character is below 0x80, so two hex digits are always enough.
				String hex = Integer.toHexString(c).toUpperCase();
				if (hex.length() < 2) {
					sb.append('0');
				}
				sb.append(hex);
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
  /** 
   * Get the <code>ListContainer</code> that assosicated with this tag.
   *
   *@exception JspException if specfied "name" not found on the page,
   */	
	protected ListContainer getListContainer() throws JspException {
		// Without a name, the nearest enclosing DefineTag is used. With a name, the page-scope
		// attribute that DefineTag stored under its id is used.
		if (name == null) {
			DefineTag tag = (DefineTag)TagSupport.findAncestorWithClass(this, DefineTag.class);
			if (tag == null) {
				throw new JspException("No DefineTag found on this page, must be nested in &lt;list:define/&gt;");
			}
			return tag.getListContainer();
		}
		else {
			ListContainer lc = (ListContainer)pageContext.getAttribute(name);
			if (lc == null) {
				throw new JspException("No DefineTag found with name: " + name);
			}
			return lc;
		}
	}
	
  /**
   * Release all state information set by the getter and setter methods of 
   * this instance.
   */ 
	public void release() {
		super.release();
		this.name = null;
	}
}
