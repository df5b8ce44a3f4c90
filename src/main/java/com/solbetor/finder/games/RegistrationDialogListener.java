/*
 * Negative button of the registered dialog; it opens loyalty registration through
 * GamesFlow.openRegistration.
 */
package com.solbetor.finder.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class RegistrationDialogListener implements MaterialDialog.SingleButtonCallback {

	final GamesFlow owner;

	RegistrationDialogListener(GamesFlow theOwner) {
		owner = theOwner;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction action) {
		owner.openRegistration();
	}

}
