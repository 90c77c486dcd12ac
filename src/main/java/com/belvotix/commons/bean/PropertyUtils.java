package com.belvotix.commons.bean;

/**
 * Bean property access, handed on to commons-beanutils.
 */
public class PropertyUtils {

    private PropertyUtils() {
    }

    public static void setProperty(Object bean, String name, Object value) throws Exception {
        org.apache.commons.beanutils.PropertyUtils.setProperty(bean, name, value);
    }

}
