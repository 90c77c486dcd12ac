package com.belvotix.commons.bean.converters;

import com.belvotix.commons.bean.ConversionException;
import com.belvotix.commons.bean.Converter;

/**
 * A <b>Converter</b> implementation that converts an incoming object into a
 * String.
 */
public final class StringConverter implements Converter {

    /**
     * Convert the specified input object into an output object of the specified
     * type.
     * 
     * @param type
     *        Data type to which this value should be converted.
     * @param value
     *        The input value to be converted.
     * @exception ConversionException
     *            if conversion cannot be performed successfully.
     */
    public Object convert(Class type, Object value)
            throws ConversionException {
        // Null input gives null rather than the text "null"; the requested type is ignored, so any
        // value converts by its toString().
        if (value == null) {
            return null;
        } else {
            return value.toString();      	
        }
    }

}
