package com.belvotix.helper;

import org.apache.commons.lang.StringUtils;

/**
 * Static helpers for strings.
 */
public class StringHelper {

	/**
	 * The text between the first open and the next close, or null when either is missing.
	 */
	public static String substringBetween(String str, String open, String close) {
		return StringUtils.substringBetween(str, open, close);
	}

}
