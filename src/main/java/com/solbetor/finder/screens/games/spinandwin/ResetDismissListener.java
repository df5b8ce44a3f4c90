/*
 * When the dialog it is attached to is dismissed, asks the screen to schedule a reload.
 */
package com.solbetor.finder.screens.games.spinandwin;

import android.content.DialogInterface;

class ResetDismissListener implements DialogInterface.OnDismissListener {

	final SpinAndWinGameScreen screen;

	ResetDismissListener(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		screen.scheduleReload();
	}
}
