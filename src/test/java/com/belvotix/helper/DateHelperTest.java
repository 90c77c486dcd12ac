/*
 * Exercises DateHelper parsing of several layouts, formatting, month and second shifts, the
 * current-time strings and its main method.
 */
package com.belvotix.helper;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class DateHelperTest {

	@Test
	public void parsesFormatsAndShifts() throws Exception {
		Date d = DateHelper.parse("2008-01-02 10:00:00");
		assertEquals("2008-01-02 10:00:00", DateHelper.format(d, "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2008-01-02 12:30:00", DateHelper.format(DateHelper.parse("2008-01-02 12:30:00"), "yyyy-MM-dd HH:mm:ss"));
		// Slashes are accepted as date separators too.
		assertEquals("2008-01-31", DateHelper.format(DateHelper.parse("2008/01/31"), "yyyy-MM-dd"));
		// One month after January 31 of the leap year 2008 clamps to February 29.
		assertEquals("2008-02-29", DateHelper.format(DateHelper.nextMonths(DateHelper.parse("2008-01-31"), 1), "yyyy-MM-dd"));
		// Minus one second crosses the year boundary.
		assertEquals("2007-12-31 23:59:59", DateHelper.format(DateHelper.nextSeconds(DateHelper.parse("2008-01-01"), -1), "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2009-03-04", DateHelper.format(DateHelper.parse("04.03.2009", "dd.MM.yyyy"), "yyyy-MM-dd"));
		// getNowStr is expected to be the date string, a space, then the time.
		assertTrue(DateHelper.getNowStr().startsWith(DateHelper.getDateStr() + " "));
		assertTrue(DateHelper.nextDays(1).after(new Date()));
		DateHelper.main(new String[0]);
	}
}
