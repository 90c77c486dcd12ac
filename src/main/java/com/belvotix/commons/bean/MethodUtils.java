package com.belvotix.commons.bean;

/**
 * Reflective method calls, handed on to commons-beanutils.
 */
public class MethodUtils {

    private MethodUtils() {
    }

    /**
     * A null args calls the method without arguments.
     */
    public static Object invokeMethod(Object bean, String methodName, Object[] args) throws Exception {
        return org.apache.commons.beanutils.MethodUtils.invokeMethod(bean, methodName, args);
    }

}
