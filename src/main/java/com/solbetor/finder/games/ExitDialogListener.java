/*
 * Positive-button handler for the games error dialog. It closes the current activity and opens the
 * games introduction with 51 and -1.
 */
package com.solbetor.finder.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ExitDialogListener implements MaterialDialog.SingleButtonCallback {

	final GamesFlow owner;

	ExitDialogListener(GamesFlow flow) {
		owner = flow;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction action) {
		owner.activity.finish();
		owner.navigator.openGamesIntroduction(51, -1);
	}

}
