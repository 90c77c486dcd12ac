/*
 * Converts between primitive type names, primitive classes and their wrapper classes, and between
 * primitive arrays and wrapper arrays. The three static arrays are parallel, so a position found
 * in one by ArrayHelper.indexOf selects the matching entry in the others. Each lookup method
 * returns null when the key is not found.
 */
package com.belvotix.helper;

import java.lang.reflect.Array;

import org.apache.log4j.Logger;

/**
 * 用于处理和 primitive fileds 有关的操作
 */
public class PrimitiveHelper {

	private static Logger log=Logger.getLogger(PrimitiveHelper.class);
	
	private PrimitiveHelper() {

	}
	
	/**
	 * All three arrays list the types in the same order; adding a type means inserting it at the
	 * same position in each.
	 */
	private static final String[] primitiveNames = new String[] {"boolean", "char", "byte", "short", "int", "long", "float", "double",}; 
	private static final Class[] primitiveClasses = new Class[] {boolean.class, char.class, byte.class, short.class, int.class, long.class, float.class, double.class,}; 
	private static final Class[] primitiveObjectClasses = new Class[] {Boolean.class, Character.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class,}; 

	/**
	 * 返回 primitive name 对应的类型
	 * @return 返回对应的 class，如果没有对应类型则返回 null
	 */
	public static Class toPrimitiveClass(String primitiveName){
		int index = ArrayHelper.indexOf(primitiveNames, primitiveName);
		if (index >= 0)
			return primitiveClasses[index];
		else
			return null;
	}
	
	public static Class toPrimitiveClass(Class objectClazz){
		int index = ArrayHelper.indexOf(primitiveObjectClasses, objectClazz);
		if (index >= 0)
			return primitiveClasses[index];
		else
			return null;
	}
	
	public static Class toObjectClass(Class primitiveClazz){
		int index = ArrayHelper.indexOf(primitiveClasses, primitiveClazz);
		if (index >= 0)
			return primitiveObjectClasses[index];
		else
			return null;
	}
	
	public static Class toObjectClass(String primitiveName){
		int index = ArrayHelper.indexOf(primitiveNames, primitiveName);
		if (index >= 0)
			return primitiveObjectClasses[index];
		else
			return null;
	}
	
	public static String toPrimitiveName(Class clazz){
		int index = ArrayHelper.indexOf(primitiveClasses, clazz);
		if (index >= 0)
			return primitiveNames[index];
		else
			return null;
	}
	
	/**
	 * 转换 primitiveArray 为 Object[] 类型
	 * 
	 * @param primitiveArray 一个 primitive 数组，如 int[], int[][]
	 * @return
	 */
	public static Object[] toObjectArray(Object primitiveArray) {
		
		ArrayHelper.assertIsArray(primitiveArray);
		
		// An int[][] is itself an Object[], so multi-dimensional arrays come back unchanged; only
		// one-dimensional primitive arrays are converted.
		if (primitiveArray instanceof Object[]) {
			return (Object[])primitiveArray;
		} 
		
		int len = Array.getLength(primitiveArray);
		Class clazz = primitiveArray.getClass().getComponentType();
		// For an int[] the component is int, so this builds an Integer[] and Array.get boxes each
		// element: {1,3,4} becomes an Integer[] holding 1, 3 and 4.
		Object objects = Array.newInstance(toObjectClass(clazz), len);
		for (int i = 0; i < len; i++)
			Array.set(objects, i, Array.get(primitiveArray, i));
		
		return (Object[])objects;
	}
	
	
	/**
	 * 转换 primitiveObjectArray 为 primitive 数组
	 * @param primitiveObjectArray 一个 primitiveObject 数组，如 Integer[]
	 * @return
	 */
	public static Object toPrimitiveArray(Object[] primitiveObjectArray){

		int len = primitiveObjectArray.length;
		Class clazz = primitiveObjectArray.getClass().getComponentType();
		// Only the eight wrapper component types map to a primitive; an Object[] or Number[] has
		// none and is rejected.
		Class primitiveClass = toPrimitiveClass(clazz);
		if (primitiveClass == null){
			throw new IllegalArgumentException("Argument primitiveObjectArray 没有对应的 Primitive 类型");
		}
		
		Object objects = Array.newInstance(primitiveClass, len);
		// Array.set unboxes each element; a null element cannot be stored in a primitive array and
		// throws IllegalArgumentException.
		for (int i = 0; i < len; i++) Array.set(objects, i, primitiveObjectArray[i]);
		
		return objects;
	}
	
	
	/**
	 * Round-trips {1,3,4} through Integer[] and back to int[], printing the contents and the array
	 * and component classes.
	 */
	public static void main(String[] args){
		int[] i = new int[]{1,3,4}; 
		Integer[] o = (Integer[])toObjectArray(i);
		
		System.out.println(ArrayHelper.asString(o));
		
		i = (int[])toPrimitiveArray(o);
		System.out.println(ArrayHelper.asString(i));
		
		System.out.println(i.getClass());
		System.out.println(i.getClass().getComponentType());
		System.out.println(o.getClass());
		System.out.println(o.getClass().getComponentType());
	}
	
}
