/*
 * Calls a public no-argument method by name through reflection, either on an instance or
 * statically when the instance is null.
 */
package com.cisco.mtagent.boot.reflection;

public class ReflectionUtils {

	public Object executeMethod(String methodName, Class clazz) throws Exception {
		return executeMethod(methodName, clazz, null);
	}

	public Object executeMethod(String methodName, Class clazz, Object instance) throws Exception {
		return clazz.getMethod(methodName).invoke(instance);
	}
}
