package com.solbetor.finder.util;

public final class JsCallBuilder {

	/**
	 * Generates a javascript interface call that checks if a function exists
	 * within a javascript environment.
	 *
	 * @param objectName
	 *            POJO that will receive the response.
	 * @param methodName
	 *            Method on the POJO's class that will handle the response.
	 * @param functionName
	 *            The function name to check for.
	 * @return A JS interface call with the supplied parameters.
	 */
	public static String buildFunctionCheckScript(final String objectName, final String methodName, final String functionName) {
		// Produces, for example, javascript:obj.cb("fn", typeof fn == "function"); the names are
		// inserted unescaped, so they must be valid JS identifiers without quotes.
		final StringBuilder sbFunctionCheck = new StringBuilder();
		sbFunctionCheck.append("javascript:");
		sbFunctionCheck.append(objectName).append(".");
		sbFunctionCheck.append(methodName);
		sbFunctionCheck.append("(\"").append(functionName).append("\", typeof ");
		sbFunctionCheck.append(functionName);
		sbFunctionCheck.append(" == \"function\");");
		return sbFunctionCheck.toString();
	}
	
	/**
	 * Generates a javascript interface call that calls a function and returns
	 * the result a POJO.
	 *
	 * @param objectName
	 *            POJO that will receive the response.
	 * @param methodName
	 *            Method on the POJO's class that will handle the response.
	 * @param functionName
	 *            The function name to call in the js environment.
	 * @return A JS interface call with the supplied parameters.
	 */
	public static String buildInvokeScript(final String objectName, final String methodName, final String functionName) {
		// Produces javascript:obj.cb(fn()); fn must exist, or the JS call throws and the callback
		// never runs.
		final StringBuilder invokerBuilder = new StringBuilder();
		invokerBuilder.append("javascript:");
		invokerBuilder.append(objectName).append(".").append(methodName);
		invokerBuilder.append("(").append(functionName).append("());");
		return invokerBuilder.toString();
	}
}
