package com.solbetor.finder.screens.games.spinandwin;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Dialog callback that reloads the game screen when its action fires.
 */
class PlayCallback implements v {

	final SpinAndWinGameScreen screen;

	PlayCallback(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void a(h dialog, c_2 which) {
		screen.reloadScreen();
	}

}
