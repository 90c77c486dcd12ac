/*
 * Checks the EL type conversions that JSP pages call: strings and numbers convert to the requested
 * wrapper type, to Date or to Boolean. Input that cannot be converted throws ConversionException.
 */
package com.belvotix.web.util.el;

import static org.junit.Assert.*;

import com.belvotix.commons.bean.ConversionException;
import com.belvotix.helper.DateHelper;

import org.junit.Test;

public class TypeFuncTest {

	@Test
	public void convertsAsJspCallsIt() throws Exception {
		assertEquals(Integer.valueOf(42), TypeFunc.toInteger("42"));
		assertEquals(Long.valueOf(7), TypeFunc.toLong(Integer.valueOf(7)));
		assertEquals("12", TypeFunc.toString(Integer.valueOf(12)));
		// A null input comes back as null instead of the text "null".
		assertNull(TypeFunc.toString(null));
		assertEquals("2008-01-02", DateHelper.format(TypeFunc.toDate("2008-01-02"), "yyyy-MM-dd"));
		assertEquals(Boolean.TRUE, TypeFunc.toBoolean("true"));
	}

	@Test(expected = ConversionException.class)
	public void badNumberThrows() {
		// A partly numeric string is rejected as a whole, not read as 4.
		TypeFunc.toInteger("4x2");
	}

	@Test(expected = ConversionException.class)
	public void badDateThrows() {
		TypeFunc.toDate("no date");
	}
}
