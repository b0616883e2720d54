/*
 * Counts a method's parameters as the length of its parameter-type array.
 */
package br.com.solbeno.numobile;

import java.lang.reflect.Method;

public class Compat {

	public static int getParameterCount(Method m) {
		return m.getParameterTypes().length;
	}
}
