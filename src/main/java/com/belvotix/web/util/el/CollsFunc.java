package com.belvotix.web.util.el;

import com.belvotix.helper.CollsHelper;

import java.util.Collection;
import java.util.List;

/**
 * 
 * 集合类型辅助方法
 * 
 */
public class CollsFunc {

	public static boolean containsIgnoreCase(Collection colls, String s) {
		return CollsHelper.containsIgnoreCase(colls, s);
	}

	/**
	 * An object or primitive array as a list.
	 */
	public static List toList(Object array) {
		return CollsHelper.toList(array);
	}

}
