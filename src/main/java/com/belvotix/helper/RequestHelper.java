package com.belvotix.helper;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Static helpers for servlet requests.
 */
public class RequestHelper {

	/**
	 * Fills the writable properties of form from the same-named request parameters, converting
	 * each value to the property's type.
	 */
	public static void introspect(ServletRequest request, Object form) throws ServletException {
		try {
			BeanUtils.populate(form, request.getParameterMap());
		} catch (Exception e) {
			throw new ServletException("can't fill form: " + form.getClass().getName(), e);
		}
	}

}
