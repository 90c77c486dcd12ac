package com.belvotix.web.mvc.actionx;

/**
 * Implemented by forms that check themselves. ActionServlet calls validate() after the form is
 * filled and before the action runs.
 */
public interface Validator {

	/**
	 * Throws with the message to show when the form is invalid.
	 */
	public void validate() throws ValidateException;

}
