package com.belvotix.example;

import com.belvotix.helper.CodecHelper;
import com.belvotix.web.mvc.action.Action;
import com.belvotix.web.mvc.action.ActionServletContext;

import javax.servlet.ServletException;

/**
 * Greets the name of its form, or sends an empty name back to the input page.
 */
public class HelloAction implements Action {

	public void execute(ActionServletContext asx) throws ServletException {
		String name = ((HelloForm) asx.getFormObject()).getName();
		if (name == null || name.trim().length() == 0) {
			asx.saveError("Please enter a name.");
			asx.forwardInput();
		} else {
			asx.getOut().println("<p>Hello, " + CodecHelper.escapeHTML(name) + "!</p>");
		}
	}

}
