/*
 * Deferred call to ToastHelper.showFormattedLabel; it captures the context, label key, style id
 * and substitution values so that a Handler can run the toast later.
 */
package com.solbetor.finder.common.alerts;

import android.content.Context;

final class DelayedToastRunnable implements Runnable {

	final Context context;
	final String message;
	final int styleId;
	final Object[] args;

	DelayedToastRunnable(final Context context, final String message, final int styleId, final Object[] args) {
		this.context = context;
		this.message = message;
		this.styleId = styleId;
		this.args = args;
	}

	@Override
	public void run() {
		// The stored array is passed as the varargs array, so a null args field reaches
		// showFormattedLabel as null and formatting is skipped.
		ToastHelper.showFormattedLabel(context, message, styleId, args);
	}

}
