package com.belvotix.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL coding in UTF-8 and HTML escaping.
 */
public class CodecHelper {

	public static String decodeURL(String url) {
		try {
			return URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public static String encodeURL(String url) {
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * Escapes & < > " and ', so the text is safe in element content and quoted attributes.
	 */
	public static String escapeHTML(String s) {
		return escapeHTMLTags(s.replace("&", "&amp;")).replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Escapes only < and >.
	 */
	public static String escapeHTMLTags(String s) {
		return s.replace("<", "&lt;").replace(">", "&gt;");
	}

}
