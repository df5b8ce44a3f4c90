/*
 * Negative button of the card dialog; it shows the localized get-card dialog, which cannot be
 * cancelled.
 */
package com.solbetor.finder.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class GetCardDialogListener implements MaterialDialog.SingleButtonCallback {

	final GamesFlow owner;

	GetCardDialogListener(GamesFlow games) {
		owner = games;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction action) {
		owner.showGetCardDialog();
	}

}
