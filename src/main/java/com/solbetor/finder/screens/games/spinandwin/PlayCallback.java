/*
 * Dialog button callback that reloads the screen when its button is pressed. It ignores the dialog
 * and button arguments.
 */
package com.solbetor.finder.screens.games.spinandwin;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class PlayCallback implements MaterialDialog.SingleButtonCallback {

	final SpinAndWinGameScreen screen;

	PlayCallback(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		screen.reloadScreen();
	}

}
