package com.belvotix.commons.bean;

import com.belvotix.commons.bean.converters.StringConverter;
import com.belvotix.helper.DateHelper;

import java.util.Date;

import org.apache.commons.beanutils.ConvertUtilsBean;

/**
 * Converts values for the EL functions: String through StringConverter, java.util.Date through
 * DateHelper.parse, the other types through commons-beanutils. Every failure is thrown as this
 * package's ConversionException.
 */
public class ConvertHelper {

    private static Converter stringConverter = new StringConverter();

    private static ConvertUtilsBean convertUtils = new ConvertUtilsBean();

    static {
        // throw on bad input instead of returning a default value
        convertUtils.register(true, false, 0);
    }

    private ConvertHelper() {
    }

    public static Object convert(Object value, Class clazz) throws ConversionException {
        try {
            if (clazz == String.class) {
                return stringConverter.convert(clazz, value);
            }
            if (clazz == Date.class && !(value instanceof Date)) {
                return DateHelper.parse(value.toString());
            }
            return convertUtils.convert(value, clazz);
        } catch (ConversionException e) {
            throw e;
        } catch (Throwable e) {
            throw new ConversionException("can't convert " + value + " to " + clazz.getName(), e);
        }
    }

}
