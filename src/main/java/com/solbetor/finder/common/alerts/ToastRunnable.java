package com.solbetor.finder.common.alerts;

import android.content.Context;
import android.widget.Toast;

import com.solbetor.finder.util.StringUtils2;

/**
 * Runs on the UI thread and shows the toast built by ToastHelper.
 */
final class ToastRunnable implements Runnable {

	final int duration;
	final String message;
	final Context context;

	ToastRunnable(final int duration, final String message, final Context context) {
		this.duration = duration;
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {

		int displayFor = duration;

		// A negative duration becomes LENGTH_LONG. A null or empty message shows no toast at all.
		if (displayFor < 0) {
			displayFor = Toast.LENGTH_LONG;
		}

		if (!StringUtils2.isEmpty(message)) {
			Toast.makeText(context, message, displayFor).show();
		}
	}

}
