/*
 * Tests PrimitiveHelper conversion between primitive and wrapper arrays and classes, and that both
 * array conversions refuse wrong input with IllegalArgumentException.
 */
package com.belvotix.helper;

import static org.junit.Assert.*;

import org.junit.Test;

public class PrimitiveHelperTest {

	@Test
	public void convertsBetweenPrimitivesAndWrappers() {
		// An int[] becomes an Integer[], and converting back gives an int[] again; both print as
		// [1, 3, 4].
		Integer[] o = (Integer[]) PrimitiveHelper.toObjectArray(new int[] { 1, 3, 4 });
		assertEquals("[1, 3, 4]", ArrayHelper.asString(o));
		assertEquals("[1, 3, 4]", ArrayHelper.asString(PrimitiveHelper.toPrimitiveArray(o)));
		assertTrue(PrimitiveHelper.toPrimitiveArray(o) instanceof int[]);
		assertSame(int.class, PrimitiveHelper.toPrimitiveClass("int"));
		// toPrimitiveClass accepts either a type name or a wrapper class.
		assertSame(long.class, PrimitiveHelper.toPrimitiveClass(Long.class));
		assertSame(Character.class, PrimitiveHelper.toObjectClass(char.class));
		assertSame(Boolean.class, PrimitiveHelper.toObjectClass("boolean"));
		assertEquals("double", PrimitiveHelper.toPrimitiveName(double.class));
		// "void" is not taken as a primitive name.
		assertNull(PrimitiveHelper.toPrimitiveClass("void"));
		PrimitiveHelper.main(new String[0]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesObjectArray() {
		// An Object[] is refused even when it holds only Integers.
		PrimitiveHelper.toPrimitiveArray(new Object[] { Integer.valueOf(1) });
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesNonArray() {
		// A String is not an array.
		PrimitiveHelper.toObjectArray("x");
	}
}
