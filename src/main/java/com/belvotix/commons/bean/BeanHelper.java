package com.belvotix.commons.bean;

/**
 * Helpers for bean classes.
 */
public class BeanHelper {

    private BeanHelper() {
    }

    /**
     * The Java source name of a type, e.g. "int", "java.lang.String" or "java.lang.Object[]".
     */
    public static String getClassTypeName(Class clazz) {
        if (clazz.isArray()) {
            return getClassTypeName(clazz.getComponentType()) + "[]";
        }
        return clazz.getName();
    }

}
