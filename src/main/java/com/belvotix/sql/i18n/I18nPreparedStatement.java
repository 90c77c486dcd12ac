/*
 * Hands out a PreparedStatement-typed proxy from I18nSQLProxy.getProxyInstance, after the real
 * statement and the charset are stored in the inherited fields.
 */
package com.belvotix.sql.i18n;

import java.sql.PreparedStatement;

/**
 * <p>
 * 可实现字符集转换的预置SQL代理
 * </p>
 * 
 * <p>
 * 基于Java反射机制实现
 * </p>
 * 
 * 
 */
public class I18nPreparedStatement extends I18nSQLProxy
{
    /**
     * Private, so instances come only from getInstance.
     */
    private I18nPreparedStatement()
    {
    }

    /**
     * @param pstmt
     * @param charset
     * @return 获取一个新的PreparedStatement实例
     */
    public static PreparedStatement getInstance(PreparedStatement pstmt,
            I18nCharset charset)
    {
        I18nPreparedStatement i18nProxy = new I18nPreparedStatement();
        // Both fields must be set before getProxyInstance is called.
        i18nProxy.instance = pstmt;
        i18nProxy.charset = charset;
        return (PreparedStatement) i18nProxy.getProxyInstance(PreparedStatement.class);
    }

}
