/*
 * EL date helpers that format the current or a given date with a pattern through DateHelper, or
 * return now and one day before now.
 */
package com.belvotix.web.util.el;

import com.belvotix.helper.DateHelper;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 
 * 日期类型辅助方法
 * 
 */
public class DateFunc {

	private static Logger log=Logger.getLogger(DateFunc.class);


	public static String formatNow(String pattern) {
		return DateHelper.format(new Date(), pattern);
	}

	public static String formatDate(Date date, String pattern) {
		return DateHelper.format(date, pattern);
	}
	
	public static Date yestoday(){
		return DateHelper.nextDays(-1);
	}
	
	public static Date now(){
		return new Date();
	}
	
}
