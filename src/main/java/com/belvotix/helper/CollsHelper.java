package com.belvotix.helper;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static helpers that turn arrays, collections and iterators into lists.
 */
public class CollsHelper {

	private static Logger log = Logger.getLogger(CollsHelper.class);
	

	/**
	 * Convert list from an array, the elements will not be
	 * clone but copy the reference.
	 * 
	 * @param array
	 *            an array object of primitive or object
	 * @return a list instance contains all the elements in array, or
	 *         null if the argument is null.
	 */
	public static java.util.List toList(Object array) {
		if (array == null) {
			return null;
		}

		// An Object[] comes back as Arrays.asList, a fixed-size view over the same array. Writes
		// go through to the array, and add or remove throws.
		if (array instanceof Object[]) {
			return Arrays.asList((Object[])array);
		}

		// process the primitive array
		int size = java.lang.reflect.Array.getLength(array);
		java.util.List list = new java.util.Vector(size);
		for (int i = 0; i < size; i++) {
			list.add(java.lang.reflect.Array.get(array, i));
		}

		return list;
	}

	/**
	 * Convert list from a Collection
	 * 
	 * @param colls
	 *               an instance of Collection 
	 * @return
	 *            the collection itself if it is a list, otherwise a vector
	 *            with all elements in the collection. the elements are
	 *            copy from colls referenced object.
	 */
	public static java.util.List toList(java.util.Collection colls) {
		// A List is returned as is, not copied, so later changes are shared with the caller. A
		// null colls throws NullPointerException.
		if (colls instanceof List) {
			return (List)colls;
		} else {
			return toList(colls.iterator(), Math.max(colls.size(), 1));
		}
	}

	/**
	 * Convert list from an Iterator
	 * 
	 * @param iterator
	 *            the iterator which has walked to the end.
	 * @return vector with the elements in the iterator.
	 */
	public static java.util.List toList(java.util.Iterator iterator) {
		// 20 is only the starting capacity; the Vector grows as needed.
		return toList(iterator, 20);
	}

	/**
	 * Convert list from an Iterator
	 * 
	 * @param iterator
	 *            the iterator which has walked to the end.
	 * @param initialCapacity
	 *            vector's initial capacity
	 * @return vector with the elements in the iterator.
	 */
	public static java.util.List toList(java.util.Iterator iterator,
			int initialCapacity) {
		if (iterator == null) {
			throw new NullPointerException("Iterator must not be null");
		}
		if (initialCapacity < 1) {
			throw new IllegalArgumentException("initialCapacity must be > 0");
		}
		List list = new java.util.Vector(initialCapacity);
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		return list;
	}
	
	
	/**
	 * Check if the collection contains the specified object such as a string.
	 * The object will be converted by calling its toString method, and then to
	 * be compared ignoring case.
	 * 
	 * @param colls
	 * @param obj
	 * @return true or false
	 * @see String.equalsIgnoreCase(String another)
	 */
	public static boolean containsIgnoreCase(Collection colls, String obj) {
		Iterator iter = colls.iterator();
		while (iter.hasNext()) {
			// A null element throws NullPointerException. A null obj never matches, because
			// equalsIgnoreCase(null) is false.
			if (iter.next().toString().equalsIgnoreCase(obj)) {
				return true;
			}
		}

		return false;
	}
	
}
