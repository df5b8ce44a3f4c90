/*
 * A Dialog subclass that only passes the activity and theme style to Dialog.
 */
package com.solbetor.finder.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;

public class ProgressDialog extends Dialog {
	public ProgressDialog(Activity activity, int styleId) {
		super(activity, styleId);
	}
}
