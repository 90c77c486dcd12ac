package com.belvotix.sql.i18n;

import java.sql.ResultSet;

/**
 * <p>
 * 可实现字符集转换的查询结果集代理
 * </p>
 * 
 * <p>
 * 基于Java反射机制实现
 * </p>
 * 
 * 
 */
public class I18nResultSet extends I18nSQLProxy
{
    private I18nResultSet()
    {
    }

    /**
     * @param rs
     * @param charset
     * @return 获取一个新的ResultSet实例
     */
    public static ResultSet getInstance(ResultSet rs,
            I18nCharset charset)
    {
        I18nResultSet i18nProxy = new I18nResultSet();
        i18nProxy.instance = rs;
        i18nProxy.charset = charset;
        return (ResultSet) i18nProxy.getProxyInstance(ResultSet.class);
    }

}
