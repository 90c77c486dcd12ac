/*
 * Wraps a JDBC CallableStatement in a dynamic proxy whose handler, inherited from I18nSQLProxy,
 * converts string arguments and results between the two charsets of an I18nCharset.
 */
package com.belvotix.sql.i18n;

import java.sql.CallableStatement;

/**
 * <p>
 * 可实现结果字段的国际化代理
 * </p>
 * 
 * <p>
 * 基于Java反射机制实现
 * </p>
 * 
 * 
 */
public class I18nCallableStatementProxy extends I18nSQLProxy
{
    private I18nCallableStatementProxy()
    {
    }

    /**
     * @param cstmt
     * @param charset
     * @return 获取一个新的CallableStatement实例
     */
    public static CallableStatement getInstance(CallableStatement cstmt,
            I18nCharset charset)
    {
        if (cstmt instanceof I18nCallableStatementProxy) return cstmt;

        // Both fields must be set before getProxyInstance runs, because it reads instance and each
        // later call through the proxy uses both.
        I18nCallableStatementProxy i18nProxy = new I18nCallableStatementProxy();
        i18nProxy.instance = cstmt;
        i18nProxy.charset = charset;
        return (CallableStatement) i18nProxy.getProxyInstance(CallableStatement.class);
    }

}
