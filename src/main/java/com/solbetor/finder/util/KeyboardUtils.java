/*
 * Hides the soft keyboard through the system input method service, for an activity's focused view
 * or for any given window token.
 */
package com.solbetor.finder.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils {
	
	public static void hideKeyboard(final Activity activity) {
		// With no focused view, nothing is hidden.
		if (activity.getCurrentFocus() != null) {
			hideKeyboardFromWindow(activity, activity.getCurrentFocus().getWindowToken());
		}
	}
	
	public static void hideKeyboardFromWindow(final Context context, final IBinder windowToken) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(windowToken, 0);
	}
}
