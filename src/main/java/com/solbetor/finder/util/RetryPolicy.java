/*
 * Maps a feature setting, screen mode and counter to mode 1, 2 or 3, first match winning.
 */
package com.solbetor.finder.util;

import android.content.Context;

import com.solbetor.finder.application.GBApplication;

public abstract class RetryPolicy {
	public static int resolveMode(final int counter, final Context c) {
		if (GBApplication.getInstance().getFeatureConfig().getMainScreenStretchButton() == 3) {
			return 1;
		} else if (DisplayUtils.getScreenMode(c) == 1) {
			return 2;
		} else if (counter < 5) {
			return 2;
		}
		
		// Reached only for counter 5 or above.
		return 3;
	}
}
