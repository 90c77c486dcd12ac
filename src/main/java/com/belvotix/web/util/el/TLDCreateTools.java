/*
 * Generates a JSP 2.0 tag library descriptor by reflecting over registered classes. saveToFile
 * writes the XML header, then a marker comment and the output of process for each class in
 * registration order, and saves the text through FileHelper. process emits one function element
 * for each public static method other than main, plus a count-suffixed element when a name is
 * overloaded. A plain function name is written only once per instance, so registration order
 * decides which class keeps a clashing name.
 */
package com.belvotix.web.util.el;

import com.belvotix.commons.bean.BeanHelper;
import com.belvotix.helper.FileHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.HashBag;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * 根据java类生成tld文件
 * 
 */

public class TLDCreateTools {

	private static Logger log = Logger.getLogger(TLDCreateTools.class);

	/**
	 * Holds registered classes in registration order; adding a class twice lists it twice.
	 */
	private List list = new Vector();

	/**
	 * Maps each class to its prefix; Hashtable rejects null, so a null prefix throws
	 * NullPointerException.
	 */
	private Map prefixMap = new Hashtable();

	/**
	 * Holds every function name emitted so far across all classes, with counts; it is never
	 * cleared, so its contents carry over between saveToFile calls.
	 */
	private Bag bag = new HashBag();

	public void addClass(Class clazz) {
		addClass(clazz, "");
	}

	public void addClass(Class clazz, String prefix) {
		list.add(clazz);
		prefixMap.put(clazz, prefix);
	}

	private String process(Class clazz) {
		StringBuffer sb = new StringBuffer();
		// Counts same-named declared methods within this class alone, to spot overloads.
		Bag onebag = getMethodCountBag(clazz);
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			sb.append(processMethod(m, true));
			// overloaded methods also get an entry named with their parameter count
			if (onebag.getCount(m.getName()) > 1)
				sb.append(processMethod(m, false));
		}
		return sb.toString();
	}

	private Bag getMethodCountBag(Class clazz) {
		Bag onebag = new HashBag();
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			onebag.add(m.getName());
		}
		return onebag;
	}

	private String processMethod(Method method, boolean defaultName) {
		if ("main".equals(method.getName()))
			return "";
		Class clazz = method.getDeclaringClass();
		if (Modifier.isPublic(method.getModifiers())
				&& Modifier.isStatic(method.getModifiers())) {
			String name = prefixMap.get(clazz)
					+ StringUtils.capitalize(method.getName());
			// With prefix "" this just restores the method name, e.g. length → Length → length;
			// with prefix "Bean" it gives beanLength.
			name = StringUtils.uncapitalize(name);
			// getDeclaredMethods returns methods in no particular order, so which overload gets
			// the plain name depends on reflection order.
			if (defaultName) {
				if (bag.contains(name)) {
					return "";
				} else {
					bag.add(name);
				}
			} else {
				// Overloads f(int) and f(String) both become f1; the second raises the count of f1
				// to 2 and is renamed f12.
				name = name + method.getParameterTypes().length;
				bag.add(name);
				if (bag.getCount(name) > 1) {
					name = name + bag.getCount(name);
				}
			}

			StringBuffer sb = new StringBuffer();
			sb.append("    <function>\n").append("        <name>{0}</name>\n")
					.append("        <function-class>{1}</function-class>\n")
					.append(
							"        <function-signature>{2}</function-signature>\n")
					.append("    </function>\n");
			return MessageFormat.format(sb.toString(), name, clazz.getName(),
					returnFunctionSignature(method));
		} else {
			return "";
		}

	}

	/**
	 * Uses the Java method name, not the prefixed function name, followed by the parameter type
	 * names, separated by ", " and placed between "( " and " )".
	 */
	private String returnFunctionSignature(Method method) {
		StringBuffer sb = new StringBuffer();
		if ("main".equals(method.getName()))
			return "";
		sb.append(BeanHelper.getClassTypeName(method.getReturnType())).append(
				" ");
		sb.append(method.getName()).append(" ( ");
		Class[] paramTypes = method.getParameterTypes();
		for (int i = 0; i < paramTypes.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(BeanHelper.getClassTypeName(paramTypes[i]));
		}
		sb.append(" )");

		return sb.toString();
	}

	public void saveToFile(File file) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb
				.append(
						"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
								+ "<taglib xmlns=\"http://java.sun.com/xml/ns/j2ee\"\n"
								+ "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
								+ "    xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-jsptaglibrary_2_0.xsd\"\n"
								+ "    version=\"2.0\">\n"
								+ "    <description>A jstl function extended library for jsp 2.0.</description>\n"
								+ "    <tlib-version>1.0</tlib-version>\n"
								+ "    <short-name>f</short-name>\n"
								+ "    <uri>http://www.vendor.example/taglib/functions</uri>\n");

		for (int i = 0; i < list.size(); i++) {
			Class clazz = (Class) list.get(i);
			sb.append("\n    <!-- class = ").append(clazz.getName()).append(
					" , prefix = ").append(prefixMap.get(clazz)).append(" -->\n");
			sb.append(process(clazz));
		}
		sb.append("\n</taglib>\n");
		FileHelper.saveToFile(file, sb.toString());
	}

	public static void main(String[] args) throws Exception {
		TLDCreateTools t = new TLDCreateTools();
		// All prefixes are empty, so a method name shared by two of these classes is exported only
		// from the first class registered.
		t.addClass(TypeFunc.class, "");
		t.addClass(BeanFunc.class, "");
		t.addClass(CollsFunc.class, "");
		t.addClass(MathFunc.class, "");
		t.addClass(DateFunc.class, "");
		t.addClass(HtmlFunc.class, "");

		// exactly one argument is the output path
		if (1 == args.length) {
			t.saveToFile(new File(args[0]));
		} else {
			// Any other argument count falls back to a fixed file name resolved by
			// FileHelper.toFileForce.
			t.saveToFile(FileHelper.toFileForce("/zephyr-function.tld"));
		}
	}

}
