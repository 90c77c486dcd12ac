package com.belvotix.sql.i18n;

import java.sql.Connection;

/**
 * <p>
 * 可实现字符集转换的数据库连接代理
 * </p>
 * 
 * <p>
 * 基于Java反射机制实现
 * </p>
 * 
 * 
 */
public class I18nConnection extends I18nSQLProxy
{
    private I18nConnection()
    {
    }

    /**
     * @param conn
     * @param charset
     * @return 获取一个新的Connection实例
     */
    public static Connection getInstance(Connection conn,
            I18nCharset charset)
    {
        I18nConnection i18nProxy = new I18nConnection();
        i18nProxy.instance = conn;
        i18nProxy.charset = charset;
        return (Connection) i18nProxy.getProxyInstance(Connection.class);
    }

}
