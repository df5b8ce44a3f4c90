/*
 * Positive button of the username dialog: it saves the typed name with a fixed token, then reruns
 * GamesFlow.checkStateAndProceed.
 */
package com.solbetor.finder.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class UsernameInputListener implements MaterialDialog.SingleButtonCallback {

	final GamesFlow owner;

	UsernameInputListener(GamesFlow gamesFlow) {
		owner = gamesFlow;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction action) {
		// An empty name passes this check and is saved as it is; only null objects stop the flow.
		if (dialog != null && dialog.getInputEditText() != null && dialog.getInputEditText().getText() != null) {
			String name = dialog.getInputEditText().getText().toString();
			GamesStateUtils.saveTokens(owner.activity, name, "pass");
			owner.checkStateAndProceed();
		}
	}

}
