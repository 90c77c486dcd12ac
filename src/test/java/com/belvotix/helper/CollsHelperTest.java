/*
 * Checks that CollsHelper.toList turns primitive and object arrays, sets and iterators into lists,
 * returns a List argument itself and gives null for null. Also checks that containsIgnoreCase
 * matches whole elements only.
 */
package com.belvotix.helper;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class CollsHelperTest {

	@Test
	public void turnsArraysAndCollectionsIntoLists() {
		// The int array comes back boxed as Integers.
		assertEquals(Arrays.asList(new Object[] { Integer.valueOf(1), Integer.valueOf(2) }), CollsHelper.toList(new int[] { 1, 2 }));
		List names = Arrays.asList(new String[] { "Abc", "def" });
		assertEquals(names, CollsHelper.toList((Object) names.toArray()));
		assertSame(names, CollsHelper.toList(names));
		assertEquals(1, CollsHelper.toList(new HashSet(Arrays.asList(new String[] { "x" }))).size());
		assertTrue(CollsHelper.toList(new HashSet()).isEmpty());
		assertEquals(names, CollsHelper.toList(names.iterator()));
		assertNull(CollsHelper.toList((Object) null));
		assertTrue(CollsHelper.containsIgnoreCase(names, "aBC"));
		// "ab" is only a prefix of "Abc", so it is not found.
		assertFalse(CollsHelper.containsIgnoreCase(names, "ab"));
	}
}
