/*
 * Result codes for the extended dispatcher: execute returns one, the ActionServletContext helpers
 * return the matching one, and ActionServlet only logs it.
 */
package com.belvotix.web.mvc.actionx;

/**
 * 提供常用的Action结果标志。
 */
public interface Action {

	/**
	 * 异常退出
	 */
	public int Action_Error = 11;

	/**
	 * 输出显示
	 */
	public int Action_Show = 12;

	/**
	 * 页面跳转（内部转发）
	 */
	public int Action_Forward = 13;

	/**
	 * 页面跳转（重定向）
	 */
	public int Action_Redirect = 14;

	/**
	 * HTTP错误显示
	 */
	public int Action_Status = 15;

	/**
	 * 正常退出
	 */
	public int Action_Finish = 0;
	
	/**
	 * 未知异常退出
	 */
	public int Action_Unknown = 99;

	public int execute(ActionServletContext asx) throws Exception;

}
