/*
 * Creates a new cancelable ProgressDialog on each call, using the Dialog_Progress style, with its
 * content inflated from the empty_loading layout.
 */
package com.solbetor.finder.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.BillsSuperette.finder.R;

public class ProgressDialogFactory {
	private Activity activity;

	public ProgressDialogFactory(Activity activity) {
		this.activity = activity;
	}

	public ProgressDialog create() {
		ProgressDialog dialog = new ProgressDialog(activity, R.style.Dialog_Progress);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so layout parameters on the XML root are not applied.
		View layout = inflater.inflate(R.layout.empty_loading, null);
		dialog.setContentView(layout);
		// Cancelable, so the back key can dismiss the dialog.
		dialog.setCancelable(true);
		return dialog;
	}
}
