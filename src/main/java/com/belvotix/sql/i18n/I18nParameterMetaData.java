/*
 * Decorates a ParameterMetaData so that callers receive the driver's parameter class and type
 * names after convertOut, while every numeric and flag query passes straight through to the
 * wrapped object. Instances come only from getInstance, which the proxy handler calls whenever a
 * statement returns parameter metadata.
 */
package com.belvotix.sql.i18n;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * 
 * 增加字符集处理的参数数据元
 * 
 * 
 */
public class I18nParameterMetaData implements ParameterMetaData
{
    private ParameterMetaData pmd = null;

    private I18nCharset charset = null;

    /**
     * @param pmd
     * @param charset
     * @return 获取一个新的ParameterMetaData实例
     */
    public static synchronized ParameterMetaData getInstance(
            ParameterMetaData pmd, I18nCharset charset)
    {
        // An object that is already this wrapper is returned as is, so names are never converted
        // twice.
        if (pmd instanceof I18nParameterMetaData) return pmd;

        return new I18nParameterMetaData(pmd, charset);
    }

    private I18nParameterMetaData(ParameterMetaData pmd, I18nCharset charset)
    {
        this.pmd = pmd;
        this.charset = charset;
    }

    public int getParameterCount() throws SQLException
    {
        return pmd.getParameterCount();
    }

    public int getParameterMode(int param) throws SQLException
    {
        return pmd.getParameterMode(param);
    }

    public int getParameterType(int param) throws SQLException
    {
        return pmd.getParameterType(param);
    }

    public int getPrecision(int param) throws SQLException
    {
        return pmd.getPrecision(param);
    }

    public int getScale(int param) throws SQLException
    {
        return pmd.getScale(param);
    }

    public int isNullable(int param) throws SQLException
    {
        return pmd.isNullable(param);
    }

    public boolean isSigned(int param) throws SQLException
    {
        return pmd.isSigned(param);
    }

    public String getParameterClassName(int param) throws SQLException
    {
        // convertOut returns null for a null name and the name unchanged when the charsets match.
        return charset.convertOut(pmd.getParameterClassName(param));
    }

    public String getParameterTypeName(int param) throws SQLException
    {
        return charset.convertOut(pmd.getParameterTypeName(param));
    }

    /**
     * Delegates to the wrapped object, so unwrap and isWrapperFor answer for the driver's metadata
     * and never return this wrapper.
     */
    public Object unwrap(Class iface) throws SQLException
    {
        return pmd.unwrap(iface);
    }

    public boolean isWrapperFor(Class iface) throws SQLException
    {
        return pmd.isWrapperFor(iface);
    }

}
