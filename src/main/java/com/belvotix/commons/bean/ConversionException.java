package com.belvotix.commons.bean;

/**
 * Thrown when a value cannot be converted to the requested type.
 */
public class ConversionException extends RuntimeException {

    public ConversionException(String message) {
        super(message);
    }

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }

}
