package com.belvotix.commons.bean;

/**
 * Converts an input value into an object of the given type.
 */
public interface Converter {

    public Object convert(Class type, Object value) throws ConversionException;

}
