/*
 * Handler contract; the servlet creates one per request and calls execute.
 */
package com.belvotix.web.mvc.action;

import javax.servlet.ServletException;

public interface Action {

	public void execute(ActionServletContext asx) throws ServletException;

}
