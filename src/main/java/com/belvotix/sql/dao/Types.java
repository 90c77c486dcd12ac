/*
 * Caches, for each Java class, the ResultSet getters and updaters and the PreparedStatement setter
 * that JDBC names after that type, so the package can choose the typed call by reflection. The
 * static block registers each class with its JDBC name stem; e.g. "Int" finds getInt, updateInt
 * and setInt. Each entry is kept in typesMap under its class. find looks a class up and falls back
 * to OBJECT, whose slots hold the getObject, updateObject and setObject methods. All entries are
 * built while the class loads.
 */
package com.belvotix.sql.dao;

import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class Types {
	public static final Types OBJECT;
	public static final Types STRING;
	public static final Types BYTEARRAY;
	public static final Types INTEGER;
	public static final Types LONG;
	public static final Types SHORT;
	public static final Types BYTE;
	public static final Types BOOLEAN;
	public static final Types FLOAT;
	public static final Types DOUBLE;
	public static final Types DATE;
	public static final Types SQLDATE;
	public static final Types SQLTIME;
	public static final Types SQLTIMESTAMP;
	public static final Types BLOB;
	public static final Types CLOB;
	public static final Types BIGDECIMAL;
	public static final Types INPUTSTREAM;
	public static final Types READER;
	public static final Types URL;
	public static final Types ARRAY;
	public static final Types REF;
	/**
	 * Keyed by exact Class, including primitive classes, which get their own entry with the same
	 * methods as their wrapper.
	 */
	private static final Map typesMap = new Hashtable(30);
	private Method rsGetByNameMethod;
	private Method rsGetByIndexMethod;
	private Method rsUpdateByNameMethod;
	private Method rsUpdateByIndexMethod;
	private Method psSetByIndexMethod;
	// typesMap must be initialised before these registrations run
	static {
		// OBJECT must be registered first, because every later registration copies its methods
		// into slots where a typed method is missing. Registered later, OBJECT would still be null
		// and class loading would fail.
		OBJECT = addMethodMaps(Object.class, "Object");
		STRING = addMethodMaps(String.class, "String");
		BYTEARRAY = addMethodMaps(byte[].class, "Bytes");
		// The wrapper is registered with the primitive parameter class because updateInt and
		// setInt take int. Method.invoke unboxes the Integer value when it is called.
		INTEGER = addMethodMaps(Integer.class, "Int", int.class);
		// Registers int.class so that bean properties typed int find the same methods as Integer.
		addMethodMaps(int.class, "Int");
		LONG = addMethodMaps(Long.class, "Long", long.class);
		addMethodMaps(long.class, "Long");
		SHORT = addMethodMaps(Short.class, "Short", short.class);
		addMethodMaps(short.class, "Short");
		BYTE = addMethodMaps(Byte.class, "Byte", byte.class);
		addMethodMaps(byte.class, "Byte");
		BOOLEAN = addMethodMaps(Boolean.class, "Boolean", boolean.class);
		addMethodMaps(boolean.class, "Boolean");
		FLOAT = addMethodMaps(Float.class, "Float", float.class);
		addMethodMaps(float.class, "Float");
		DOUBLE = addMethodMaps(Double.class, "Double", double.class);
		addMethodMaps(double.class, "Double");
		// java.util.Date is read and written as Timestamp. A value that is a plain java.util.Date
		// does not fit the Timestamp parameter, so the reflective set fails and SQLReflect falls
		// back to setObject.
		DATE = addMethodMaps(Date.class, "Timestamp", Timestamp.class);
		SQLTIMESTAMP = addMethodMaps(Timestamp.class, "Timestamp");
		SQLDATE = addMethodMaps(java.sql.Date.class, "Date");
		SQLTIME = addMethodMaps(Time.class, "Time");
		BLOB = addMethodMaps(Blob.class, "Blob");
		CLOB = addMethodMaps(Clob.class, "Clob");
		BIGDECIMAL = addMethodMaps(BigDecimal.class, "BigDecimal");
		INPUTSTREAM = addMethodMaps(InputStream.class, "BinaryStream");
		READER = addMethodMaps(Reader.class, "CharacterStream");
		URL = addMethodMaps(URL.class, "URL");
		ARRAY = addMethodMaps(Array.class, "Array");
		REF = addMethodMaps(Ref.class, "Ref");
	}
	public Method getRsGetByNameMethod() {
		return rsGetByNameMethod;
	}
	public Method getRsGetByIndexMethod() {
		return rsGetByIndexMethod;
	}
	public Method getRsUpdateByNameMethod() {
		return rsUpdateByNameMethod;
	}
	public Method getRsUpdateByIndexMethod() {
		return rsUpdateByIndexMethod;
	}
	public Method getPsSetByIndexMethod() {
		return psSetByIndexMethod;
	}
	/**
	 * Only an exact class matches, so a subclass or an implementation class, such as a driver's
	 * own Blob class, gets OBJECT.
	 */
	public static Types find(Class clazz) {
		Types t = (Types) typesMap.get(clazz);
		if (t == null)
			t = OBJECT;
		return t;
	}
	private static Types addMethodMaps(Class clazz, String name) {
		return addMethodMaps(clazz, name, clazz);
	}
	/**
	 * The five lookups are independent: if one typed method does not exist, only that slot takes
	 * OBJECT's method.
	 */
	private static Types addMethodMaps(Class clazz, String name, Class paramClazz) {
		Method[] methods = new Method[5];
		try {
			// Slot order is: get by name, get by index, update by name, update by index, set by
			// index.
			methods[0] = ResultSet.class.getMethod("get" + name, new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			methods[0] = OBJECT.getRsGetByNameMethod();
		}
		try {
			methods[1] = ResultSet.class.getMethod("get" + name, new Class[] { int.class });
		} catch (NoSuchMethodException e) {
			methods[1] = OBJECT.getRsGetByIndexMethod();
		}
		try {
			methods[2] = ResultSet.class.getMethod("update" + name, new Class[] { String.class, paramClazz });
		} catch (NoSuchMethodException e) {
			methods[2] = OBJECT.getRsUpdateByNameMethod();
		}
		try {
			methods[3] = ResultSet.class.getMethod("update" + name, new Class[] { int.class, paramClazz });
		} catch (NoSuchMethodException e) {
			methods[3] = OBJECT.getRsUpdateByIndexMethod();
		}
		try {
			methods[4] = PreparedStatement.class.getMethod("set" + name, new Class[] { int.class, paramClazz });
		} catch (NoSuchMethodException e) {
			methods[4] = OBJECT.getPsSetByIndexMethod();
		}
		Types types = new Types();
		// The entry is stored before its slots are filled. This runs only from the static block,
		// so no other class can read the entry until class loading ends.
		typesMap.put(clazz, types);
		types.rsGetByNameMethod = methods[0];
		types.rsGetByIndexMethod = methods[1];
		types.rsUpdateByNameMethod = methods[2];
		types.rsUpdateByIndexMethod = methods[3];
		types.psSetByIndexMethod = methods[4];
		return types;
	}
	private Types() {
		
	}
}
