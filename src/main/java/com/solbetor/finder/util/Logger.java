/*
 * Wrappers around android.util.Log that write only when StyleViewHelper.isDebugSigned() is true
 * and do nothing otherwise. An empty tag or message is replaced by the literal text "null" before
 * logging, so Log never gets an empty value.
 */
package com.solbetor.finder.util;

import android.util.Log;

public final class Logger {
	public static void logVerbose(final String tag, final String message) {
		if (StyleViewHelper.isDebugSigned()) {
			final String csNullable = StringUtils2.isEmpty(tag)
					? "null"
					: tag;
			final String msgNullable = StringUtils2.isEmpty(message)
					? "null"
					: message;
			Log.v(csNullable, msgNullable);
		}
	}

	/**
	 * logs a debug message if the build is signed by the debug key.
	 *
	 * @param tag message label
	 * @param message debug information.
	 */
	public static void logDebug(final String tag, final String message) {
		if (StyleViewHelper.isDebugSigned()) {
			final String csNullable = StringUtils2.isEmpty(tag)
					? "null"
					: tag;
			final String msgNullable = StringUtils2.isEmpty(message)
					? "null"
					: message;
			Log.d(csNullable, msgNullable);
		}
	}

	public static void logInfo(final String tag, final String message) {
		if (StyleViewHelper.isDebugSigned()) {
			final String csNullable = StringUtils2.isEmpty(tag)
					? "null"
					: tag;
			final String msgNullable = StringUtils2.isEmpty(message)
					? "null"
					: message;
			Log.i(csNullable, msgNullable);
		}
	}

	public static void logError(final String tag, final String message) {
		if (StyleViewHelper.isDebugSigned()) {
			final String csNullable = StringUtils2.isEmpty(tag)
					? "null"
					: tag;
			final String msgNullable = StringUtils2.isEmpty(message)
					? "null"
					: message;
			Log.e(csNullable, msgNullable);
		}
	}

	public static void logException(final String tag, final Throwable ex) {
		// A null exception passes an empty message, which logErrorDetail then logs as "null".
		logErrorDetail(tag, (ex != null) ? ex.getMessage() : "", ex);
	}

	public static void logErrorDetail(final String tag, final String message, final Throwable ex) {
		if (StyleViewHelper.isDebugSigned()) {
			final String csNullable = StringUtils2.isEmpty(tag)
					? "null"
					: tag;
			final String msgNullable = StringUtils2.isEmpty(message)
					? "null"
					: message;
			Throwable exNullable = ex;

			// A placeholder exception is made so Log.e still gets a throwable and prints a stack
			// trace.
			if (ex == null) {
				exNullable = new Exception("Null Exception");
			}

			Log.e(csNullable, msgNullable, exNullable);
		}
	}

}
