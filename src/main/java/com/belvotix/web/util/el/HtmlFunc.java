/*
 * EL wrappers that pass a string unchanged to CodecHelper for HTML escaping and URL encoding or
 * decoding; null input and charset handling are left to CodecHelper.
 */
package com.belvotix.web.util.el;

import com.belvotix.helper.CodecHelper;

import org.apache.log4j.Logger;

public class HtmlFunc {

	private static Logger log=Logger.getLogger(HtmlFunc.class);

	public static String escapeHtml(String s) {
		return CodecHelper.escapeHTML(s);
	}

	public static String escapeHtmlTags(String s) {
		return CodecHelper.escapeHTMLTags(s);
	}

	public static String encodeURL(String url) {
		return CodecHelper.encodeURL(url);
	}

	public static String decodeURL(String url) {
		return CodecHelper.decodeURL(url);
	}

}
