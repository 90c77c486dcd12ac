/*
 * Lets EL pages call a named method on any bean by reflection. Each invoke variant packs its zero
 * to four arguments into an array and passes it to invokeMethod, which hands the lookup and call
 * to MethodUtils and turns any failure into a JspTagException.
 */
package com.belvotix.web.util.el;

import com.belvotix.commons.bean.MethodUtils;

import javax.servlet.jsp.JspTagException;

/**
 * 针对Bean操作的EL函数集合
 * 
 */
public class BeanFunc {

	private static Object invokeMethod(Object bean, String methodName,
			Object[] args) throws JspTagException {
		try {
			return MethodUtils.invokeMethod(bean, methodName, args);
		} catch (Throwable e) {
			// Catching Throwable also turns errors into the tag exception, and only the cause's
			// toString text is kept, not the cause itself.
			throw new JspTagException("方法调用失败：" + e.toString());
		}
	}

	public static Object invoke(Object bean, String methodName)
			throws JspTagException {
		return invokeMethod(bean, methodName, null);
	}

	public static Object invoke1(Object bean, String methodName, Object arg)
			throws Exception {
		return invokeMethod(bean, methodName, new Object[] { arg });
	}

	public static Object invoke2(Object bean, String methodName, Object arg1,
			Object arg2) throws Exception {
		return invokeMethod(bean, methodName, new Object[] { arg1, arg2 });
	}

	public static Object invoke3(Object bean, String methodName, Object arg1,
			Object arg2, Object arg3) throws Exception {
		return invokeMethod(bean, methodName, new Object[] { arg1, arg2, arg3 });
	}

	public static Object invoke4(Object bean, String methodName, Object arg1,
			Object arg2, Object arg3, Object arg4) throws Exception {
		return invokeMethod(bean, methodName, new Object[] { arg1, arg2, arg3,
				arg4 });
	}

	/**
	 * TLDCreateTools skips every method named main, so this demo is never exported as an EL
	 * function.
	 */
	public static void main(String[] args) throws Exception {

		Object o = invoke("abcd", "length");
		System.out.println(o);
		o = invoke1("abcd", "charAt", new Integer(2));
		System.out.println(o);
		o = invoke1("abcd", "indexOf", "d");
		System.out.println(o);

	}

}
