package com.belvotix.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Created by class name through a public no-argument constructor. init is called once before any
 * getConnection.
 */
public interface DBPoolSource
{
	/**
	 * 初始化参数
	 * @param name 定义
	 * @param args 属性定义
	 */
	public void init(String name, Properties args);
	
	/**
	 * 获取连接
	 * @return 连接句柄
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException;
}
