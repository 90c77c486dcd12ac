/*
 * Decorates a ResultSetMetaData so that names read from the database pass through convertOut
 * before reaching the caller. Only the column label, column name, schema, table and catalog names
 * are converted; the column type name, column class name and every numeric or flag query are
 * returned exactly as the driver gives them. getInstance is the only way to build one and is used
 * by the proxy handler for each metadata object a result set or statement returns.
 */
package com.belvotix.sql.i18n;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * 
 * 增加字符集处理的结果集数据元
 * 
 * 
 */
public class I18nResultSetMetaData implements ResultSetMetaData
{
    private ResultSetMetaData rsmd = null;

    private I18nCharset charset = null;

    /**
     * @param rsmd
     * @param charset
     * @return 获取一个新的ResultSetMetaData实例
     */
    public static synchronized ResultSetMetaData getInstance(
            ResultSetMetaData rsmd, I18nCharset charset)
    {
        // Returning an existing wrapper unchanged keeps a name from being converted twice when
        // metadata is wrapped again.
        if (rsmd instanceof I18nResultSetMetaData) return rsmd;

        return new I18nResultSetMetaData(rsmd, charset);
    }

    private I18nResultSetMetaData(ResultSetMetaData rsmd, I18nCharset charset)
    {
        this.rsmd = rsmd;
        this.charset = charset;
    }

    public int getColumnCount() throws SQLException
    {
        return rsmd.getColumnCount();
    }

    public boolean isAutoIncrement(int column) throws SQLException
    {
        return rsmd.isAutoIncrement(column);
    }

    public boolean isCaseSensitive(int column) throws SQLException
    {
        return rsmd.isCaseSensitive(column);
    }

    public boolean isSearchable(int column) throws SQLException
    {
        return rsmd.isSearchable(column);
    }

    public boolean isCurrency(int column) throws SQLException
    {
        return rsmd.isCurrency(column);
    }

    public int isNullable(int column) throws SQLException
    {
        return rsmd.isNullable(column);
    }

    public boolean isSigned(int column) throws SQLException
    {
        return rsmd.isSigned(column);
    }

    public int getColumnDisplaySize(int column) throws SQLException
    {
        return rsmd.getColumnDisplaySize(column);
    }

    public String getColumnLabel(int column) throws SQLException
    {
        // A null label stays null; with equal charsets the label is returned unchanged.
        return charset.convertOut(rsmd.getColumnLabel(column));
    }

    public String getColumnName(int column) throws SQLException
    {
        return charset.convertOut(rsmd.getColumnName(column));
    }

    public String getSchemaName(int column) throws SQLException
    {
        return charset.convertOut(rsmd.getSchemaName(column));
    }

    public int getPrecision(int column) throws SQLException
    {
        return rsmd.getPrecision(column);
    }

    public int getScale(int column) throws SQLException
    {
        return rsmd.getScale(column);
    }

    public String getTableName(int column) throws SQLException
    {
        return charset.convertOut(rsmd.getTableName(column));
    }

    public String getCatalogName(int column) throws SQLException
    {
        return charset.convertOut(rsmd.getCatalogName(column));
    }

    public int getColumnType(int column) throws SQLException
    {
        return rsmd.getColumnType(column);
    }

    /**
     * The type name is returned without charset conversion, unlike the column and table names
     * above.
     */
    public String getColumnTypeName(int column) throws SQLException
    {
        return rsmd.getColumnTypeName(column);
    }

    public boolean isReadOnly(int column) throws SQLException
    {
        return rsmd.isReadOnly(column);
    }

    public boolean isWritable(int column) throws SQLException
    {
        return rsmd.isWritable(column);
    }

    public boolean isDefinitelyWritable(int column) throws SQLException
    {
        return rsmd.isDefinitelyWritable(column);
    }

    public String getColumnClassName(int column) throws SQLException
    {
        return rsmd.getColumnClassName(column);
    }

    public Object unwrap(Class iface) throws SQLException
    {
        // Delegates to the wrapped object, so the driver's metadata is found, never this wrapper.
        return rsmd.unwrap(iface);
    }

    public boolean isWrapperFor(Class iface) throws SQLException
    {
        return rsmd.isWrapperFor(iface);
    }

}
