/*
 * Computes dates offset from now or from a given Date by calendar fields, parses strings against a
 * caller pattern or a fixed list of patterns, and formats dates with patterns. Every nextX method
 * funnels into one of the two diffDatetime overloads, which differ only in taking a Date or epoch
 * milliseconds. Parsing and formatting build a new formatter on each call, so no formatter state
 * is kept between calls.
 */
package com.belvotix.helper;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
	
	/**
	 * Durations in milliseconds: MINITE is 60,000, HOUR is 3,600,000 and DAY is 86,400,000.
	 */
	public static final long SECOND = 1000;
	public static final long MINITE = SECOND * 60;
	public static final long HOUR = MINITE * 60;
	public static final long DAY = HOUR * 24;
	/**
	 * parse(String) tries these top to bottom and returns on the first that succeeds, so this
	 * order decides which pattern reads a string that several could accept.
	 */
	private static final String[] patterns = {
		"yyyy-MM-dd HH:mm:ss",     // default
		"yyyy-MM-dd",
		"yyyy/MM/dd HH:mm:ss",
		"yyyy/MM/dd",
		"yyyyMMdd",
		"yyMMdd",
		"HH:mm:ss"
	};
	
    public static Date nextYears(int diff) {
    	return diffDatetime(System.currentTimeMillis(), Calendar.YEAR, diff);
    }

    public static Date nextYears(Date date, int diff) {
    	return diffDatetime(date, Calendar.YEAR, diff);
    }

    public static Date nextMonths(int diff) {
    	return diffDatetime(System.currentTimeMillis(), Calendar.MONTH, diff);
    }

    public static Date nextMonths(Date date, int diff) {
    	return diffDatetime(date, Calendar.MONTH, diff);
    }

    public static Date nextDays(int diff) {
        return diffDatetime(System.currentTimeMillis(), Calendar.DAY_OF_MONTH, diff);
    }

    public static Date nextDays(Date date, int diff) {
    	return diffDatetime(date, Calendar.DAY_OF_MONTH, diff);
    }

    public static Date nextHours(int diff) {
    	return diffDatetime(System.currentTimeMillis(), Calendar.HOUR, diff);
    }
    
    public static Date nextHours(Date date, int diff) {
    	return diffDatetime(date, Calendar.HOUR, diff);
    }

    public static Date nextMinutes(int diff) {
    	return diffDatetime(System.currentTimeMillis(), Calendar.MINUTE, diff);
    }

    public static Date nextMinutes(Date date, int diff) {
    	return diffDatetime(date, Calendar.MINUTE, diff);
    }

    public static Date nextSeconds(int diff) {
    	return diffDatetime(System.currentTimeMillis(), Calendar.SECOND, diff);
    }

    public static Date nextSeconds(Date date, int diff) {
    	return diffDatetime(date, Calendar.SECOND, diff);
    }
    
    /**
     * Calendar.add carries the change into larger fields and clamps smaller ones, so adding one
     * month to the 31st of a month followed by a 30-day month yields the 30th. A negative diff
     * moves backward, and the Calendar uses the default time zone.
     */
    private static Date diffDatetime(Date date, int field, int diff) {    	
		Calendar  c  =  Calendar.getInstance(); 
		c.setTimeInMillis(date.getTime());
		
		c.add(field, diff);		
		
		return  new  Date(c.getTimeInMillis());
    }

    private static Date diffDatetime(long date, int field, int diff) {    	
		Calendar  c  =  Calendar.getInstance(); 
		c.setTimeInMillis(date);
		
		c.add(field, diff);		
		
		return  new  Date(c.getTimeInMillis());
    }
    
	public static Timestamp getTimestamp(){
		return new Timestamp(System.currentTimeMillis());
	}
	
	private static final long YEAR_2K = 63114076800000L;
	/**
	 * Parses a date string with the given pattern, falling back to the
	 * default date format if that fails.
	 * @return the date object which has the specified pattern
	 * @param datetime
	 *            Date string
	 * @param pattern
	 *            format pattern
	 * @throws ParseException
	 */
	public static Date parse(String datetime, String pattern)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat();
		try {
			sdf.applyPattern(pattern);
			return sdf.parse(datetime);
	
		} catch (Throwable e) {
		}
		// Any Throwable from applying the pattern or parsing, including a malformed pattern, is
		// swallowed. The string is then tried once more with the default locale's short date-time
		// format, and that attempt's ParseException reaches the caller.
		return DateFormat.getInstance().parse(datetime);
	}
	
	/**
	 * Userful to parse Date String including 2 digit year to 4 digits year Date
	 * object
	 * @return the date object parsed with the first matching pattern
	 * @param datetime
	 *            Date string
	 * @throws ParseException
	 */
	public static Date parse(String datetime) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat();
		for (int i = 0; i < patterns.length; i++) {		
			try {
			sdf.applyPattern(patterns[i]);
			// SimpleDateFormat.parse may stop before the end of the text, but a date-only string
			// still fails the first pattern for want of its time part and falls through to the
			// second.
			long d = sdf.parse(datetime).getTime();
			
			// A result before the epoch is shifted forward by YEAR_2K milliseconds.
			if (d < 0) {
				d += YEAR_2K;
			}
			return new Date(d);
			} catch (Throwable e) {
				continue;
			}
		}
		// Reached only when no listed pattern parses the string.
		return DateFormat.getInstance().parse(datetime);
	}

	public static String getNowStr() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getDateStr() {
		return format(new Date(), "yyyy-MM-dd");
	}

	public static String getTimeStr() {
		return format(new Date(), "HH:mm:ss");
	}

	public static String format(String pattern) {
		return format(new Date(), pattern);
	}

	public static String format(Date date, String pattern) {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
		sdf.applyPattern(pattern);
		return sdf.format(date);
	}

	
	public static void main(String[] args) {
		System.out.println(getNowStr());
		System.out.println(getDateStr());
		System.out.println(format("'Now:' EEE, dd MMM yyyy HH:mm:ss Z"));
		
		System.out.println(getTimestamp());
		System.out.println(nextDays(0));
		System.out.println(nextDays(-1));
		System.out.println(nextDays(1));
	}
	

	
}
