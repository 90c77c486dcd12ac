/*
 * Converts any value for EL to a boxed primitive, String or Date by passing the target class to
 * ConvertHelper.convert and casting the result; conversion failures propagate as
 * ConversionException.
 */
package com.belvotix.web.util.el;

import com.belvotix.commons.bean.ConversionException;
import com.belvotix.commons.bean.ConvertHelper;

import java.util.Date;

/**
 * 类型转换辅助方法，提供给el="${}" 用
 * 
 */
public class TypeFunc {

	private static Object convert(Object value,Class clazz) throws ConversionException{
		return ConvertHelper.convert(value, clazz);
	}
	
	public static Integer toInteger(Object o) throws ConversionException{
		// The cast matches the requested class, so it fails only if ConvertHelper returns some
		// other type, which would surface as ClassCastException.
		return (Integer)convert(o,Integer.class);
	}
	
	public static Long toLong(Object o) throws ConversionException{
		return (Long)convert(o,Long.class);
	}
	
	public static Short toShort(Object o) throws ConversionException{
		return (Short)convert(o,Short.class);
	}

	public static Byte toByte(Object o) throws ConversionException{
		return (Byte)convert(o,Byte.class);
	}

	public static Boolean toBoolean(Object o) throws ConversionException{
		return (Boolean)convert(o,Boolean.class);
	}

	public static Float toFloat(Object o) throws ConversionException{
		return (Float)convert(o,Float.class);
	}
	
	public static Double toDouble(Object o) throws ConversionException{
		return (Double)convert(o,Double.class);
	}
	
	public static Character toCharacter(Object o) throws ConversionException{
		return (Character)convert(o,Character.class);
	}
	
	/**
	 * Being static with an Object parameter, this overloads rather than overrides
	 * Object.toString(), and TLDCreateTools exports it as toString.
	 */
	public static String toString(Object o) throws ConversionException{
		return (String)convert(o,String.class);
	}


	public static Date toDate(Object o) throws ConversionException{
		return (Date)convert(o,Date.class);
	}
	
	
	
}
