/*
 * Dialog button callback that schedules a reload of the screen when pressed. ResetDismissListener
 * does the same when its dialog is dismissed.
 */
package com.solbetor.finder.screens.games.spinandwin;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ScreenExitCallback implements MaterialDialog.SingleButtonCallback {

	final SpinAndWinGameScreen screen;

	ScreenExitCallback(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		screen.scheduleReload();
	}

}
