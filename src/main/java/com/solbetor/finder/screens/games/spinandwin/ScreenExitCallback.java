package com.solbetor.finder.screens.games.spinandwin;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Dialog callback that schedules a reload of the game screen when the dialog action fires.
 */
class ScreenExitCallback implements v {

	final SpinAndWinGameScreen screen;

	ScreenExitCallback(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void a(h dialog, c_2 which) {
		screen.scheduleReload();
	}

}
