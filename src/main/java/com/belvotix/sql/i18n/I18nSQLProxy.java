/*
 * Acts as the shared invocation handler behind the charset-converting JDBC proxies. A subclass
 * sets instance and charset and then calls getProxyInstance; each call on the resulting proxy
 * enters invoke, which converts String and String array arguments with convertIn, calls the real
 * object, then converts a String result or wraps a returned connection, statement, result set or
 * metadata object in its matching converter. Objects reached through a wrapped object therefore
 * stay wrapped, and share the same I18nCharset.
 */
package com.belvotix.sql.i18n;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * 
 * SQL代理
 * 
 * @see Proxy
 * @see InvocationHandler
 * 
 */
public abstract class I18nSQLProxy implements InvocationHandler
{
    /**
     * The real JDBC object each proxied call is forwarded to.
     */
    protected Object instance = null;

    protected I18nCharset charset = null;

    /**
     * @param clazz
     * @return 获取代理实例
     */
    protected Object getProxyInstance(Class clazz)
    {
        //实例类型已兼容时直接返回实例
        if (instance.getClass().isAssignableFrom(clazz)) return instance;
        
        // An interface argument becomes the proxy's only interface; for a class, its directly
        // declared interfaces are used instead.
        Class[] interfaces = clazz.isInterface() ? new Class[] { clazz } : clazz.getInterfaces();
        if (interfaces == null || interfaces.length == 0) {
            //无接口时使用类型本身
            interfaces = new Class[1];
            interfaces[0] = clazz;
        }
        return Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, this);
    }

    /* (non-Javadoc)
     * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
     */
    public Object invoke(Object proxy, Method m, Object[] args)
            throws Throwable
    {
        //入参处理
        if (charset.isConvertInDB() && args != null)
        {
            // The args array is changed in place: in setString(1, "x") only the second element is
            // replaced, and non-String values such as the index pass through.
            for (int i = 0; i < args.length; i++)
            {
                Object oParam = args[i];
                if (oParam instanceof String) 
                    args[i] = charset.convertIn((String) oParam);
                else if (oParam != null && oParam.getClass().isArray())
                    args[i] = charset.convertInArray(oParam);
            }
        }
        //实际执行
        Object oRet;
        try
        {
            oRet = m.invoke(instance, args);
        }
        catch (InvocationTargetException e)
        {
            // The driver's own exception, such as an SQLException, reaches the caller as it is.
            throw e.getTargetException();
        }
        //出参处理
        if (charset.isConvertOutDB())
        {
            // CallableStatement is tested before PreparedStatement and PreparedStatement before
            // Statement, since in JDBC each extends the next; any other order would wrap a
            // callable statement as a plainer type. Results of other types, and null, are returned
            // untouched.
            if (oRet instanceof String)
                oRet = charset.convertOut((String) oRet);
            //数据库连接
            else if (oRet instanceof Connection)
                oRet = I18nConnection.getInstance((Connection) oRet, charset);
            //可调用SQL
            else if (oRet instanceof CallableStatement)
                oRet = I18nCallableStatementProxy.getInstance((CallableStatement) oRet, charset);
            //预置SQL
            else if (oRet instanceof PreparedStatement)
                oRet = I18nPreparedStatement.getInstance((PreparedStatement) oRet, charset);
            //普通SQL
            else if (oRet instanceof Statement)
                oRet = I18nStatement.getInstance((Statement) oRet, charset);
            //查询结果集
            else if (oRet instanceof ResultSet)
                oRet = I18nResultSet.getInstance((ResultSet) oRet, charset);
            //数据元素集
            else if (oRet instanceof ResultSetMetaData)
                oRet = I18nResultSetMetaData.getInstance((ResultSetMetaData) oRet, charset);
            //参数数据元
            else if (oRet instanceof ParameterMetaData)
                oRet = I18nParameterMetaData.getInstance((ParameterMetaData) oRet, charset);
        }
        return oRet;
    }

}
