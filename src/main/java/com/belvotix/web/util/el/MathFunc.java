/*
 * Integer division and double truncation for EL, each with a round-up variant.
 */
package com.belvotix.web.util.el;

public class MathFunc {

	/**
	 * 通常的整数除
	 */
	public static int intDiv(int a, int b) {
		return a / b;
	}

	/**
	 * 有余数时向上增1的整数除
	 */
	public static int intDivUp(int a, int b) {
		// For example, 7 and 2 give 3 + 1 = 4; a b of zero throws ArithmeticException.
		return a % b == 0 ? a / b : a / b + 1;
	}

	
	public static int makeInt(double d) {
		return (int) d;
	}
	
	public static int makeIntUp(double d) {
		int i=makeInt(d);
		return d>i?i+1:i;
	}

	
}
