/*
 * Base class offering a Play Services availability check. For a user-recoverable failure, it shows
 * the library's error dialog with optional dismiss and cancel listeners and reports false.
 */
package com.solbetor.finder.playservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public abstract class PlayServicesChecker {

	/**
	 * Shows the Play Services error dialog for a user recoverable error and returns false in that case,
	 * true otherwise.
	 */
	protected boolean checkPlayServices(final Activity activity,
			final DialogInterface.OnDismissListener dismissListener, final DialogInterface.OnCancelListener cancelListener) {
		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// A failure that is not user recoverable falls through and returns true, the same as
		// success.
		if (resultCode != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			// 9000 is passed as the request code for the dialog's resolution activity.
			final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
			// show can throw BadTokenException when the activity's window is no longer valid. The
			// error is printed, and false is still returned.
			try {
				dialog.show();
			} catch (final WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

}
