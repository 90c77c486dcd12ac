package com.belvotix.web.mvc.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * Helpers shared by the tags.
 */
public class TagUtils {

	/**
	 * Prints text to the page's current writer.
	 */
	public static void write(PageContext pageContext, String text) throws JspException {
		try {
			pageContext.getOut().print(text);
		} catch (IOException e) {
			throw new JspException(e.toString(), e);
		}
	}

}
