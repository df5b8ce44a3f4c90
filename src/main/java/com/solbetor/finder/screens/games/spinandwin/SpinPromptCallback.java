/*
 * When its dialog button is pressed, shows the internet error if no network is available, and
 * otherwise cancels the screen's navigation.
 */
package com.solbetor.finder.screens.games.spinandwin;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SpinPromptCallback implements MaterialDialog.SingleButtonCallback {

	final SpinAndWinGameScreen screen;

	SpinPromptCallback(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		if (!screen.isNetworkAvailable())
			screen.showInternetError();
		else
			screen.cancelNavigation();
	}
}
