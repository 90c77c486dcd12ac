package com.belvotix.web.mvc.actionx;

/**
 * Thrown by Validator.validate() when a form is invalid; the message is shown to the user.
 */
public class ValidateException extends Exception {

	public ValidateException(String message) {
		super(message);
	}

}
