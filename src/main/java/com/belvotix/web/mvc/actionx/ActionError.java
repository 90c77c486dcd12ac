/*
 * Read-only error value: a message, a type label that the shorter constructors set to "default",
 * and a save flag they set to false unless given. Every constructor funnels into the
 * three-argument one.
 */
package com.belvotix.web.mvc.actionx;

/**
 * Action执行中的错误描述。
 */
public class ActionError {
	
	/**
	 * 普通级别Error
	 */
	private static final String ERROR_TYPE_DEFAULT = "default";
	
	/**
	 * 错误信息/描述
	 */
	private String descr;
	
	/**
	 * 是否保存错误
	 */
	private boolean save;

	/**
	 * 错误类型
	 */
	private String type;

	/**
	 * 构造普通级别的Error
	 */
	public ActionError(String descr) {
		this(descr, ERROR_TYPE_DEFAULT, false);
	}
	
	public ActionError(String descr, boolean save) {
		this(descr, ERROR_TYPE_DEFAULT, save);
	}

	public ActionError(String descr, String type) {
		this(descr, type, false);
	}
	
	/**
	 * @param descr
	 *            异常描述
	 * @param type
	 *            异常类型
	 * @param save
	 *            是否保存错误
	 */
	public ActionError(String descr, String type, boolean save) {
		this.descr = descr;
		this.type = type;
		this.save = save;
	}

	public boolean isSave() {
		return save;
	}

	public String getDescr() {
		return descr;
	}

	public String getType() {
		return type;
	}

}
