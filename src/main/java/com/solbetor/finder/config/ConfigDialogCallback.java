/*
 * Button callback for a MaterialDialog: asks the owning ShowDialogTask's flow to finish and
 * refresh, then to dismiss the dialog.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfigDialogCallback implements MaterialDialog.SingleButtonCallback {

	final ShowDialogTask owner;
	
	ConfigDialogCallback(ShowDialogTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(final MaterialDialog dialog, final DialogAction action) {
		owner.flow.finishAndRefresh();
		owner.flow.dismissDialog(dialog);
	}

}
