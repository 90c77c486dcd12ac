package com.belvotix.helper;

import java.lang.reflect.Array;

import org.apache.commons.lang.ArrayUtils;

/**
 * Static helpers for object and primitive arrays.
 */
public class ArrayHelper {

	/**
	 * The index of the first element equal to obj, or -1.
	 */
	public static int indexOf(Object[] array, Object obj) {
		return ArrayUtils.indexOf(array, obj);
	}

	public static void assertIsArray(Object array) {
		if (array == null || !array.getClass().isArray()) {
			throw new IllegalArgumentException("Argument is not an array: " + array);
		}
	}

	/**
	 * Readable text of an object or primitive array, e.g. "[1, 3, 4]".
	 */
	public static String asString(Object array) {
		assertIsArray(array);
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < Array.getLength(array); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(Array.get(array, i));
		}
		return sb.append("]").toString();
	}

}
