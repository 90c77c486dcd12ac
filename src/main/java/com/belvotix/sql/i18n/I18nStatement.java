package com.belvotix.sql.i18n;

import java.sql.Statement;

/**
 * <p>
 * 可实现字符集转换的普通SQL代理
 * </p>
 * 
 * <p>
 * 基于Java反射机制实现
 * </p>
 * 
 * 
 */
public class I18nStatement extends I18nSQLProxy
{
    private I18nStatement()
    {
    }

    /**
     * @param stmt
     * @param charset
     * @return 获取一个新的Statement实例
     */
    public static Statement getInstance(Statement stmt,
            I18nCharset charset)
    {
        I18nStatement i18nProxy = new I18nStatement();
        i18nProxy.instance = stmt;
        i18nProxy.charset = charset;
        return (Statement) i18nProxy.getProxyInstance(Statement.class);
    }

}
