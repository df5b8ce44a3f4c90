package com.solbetor.finder.screens.games.spinandwin;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Dialog callback that shows the internet error when offline and otherwise cancels navigation.
 */
class SpinPromptCallback implements v {

	final SpinAndWinGameScreen screen;

	SpinPromptCallback(SpinAndWinGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void a(h dialog, c_2 which) {
		if (!screen.isOnline())
			screen.showInternetError();
		else
			screen.cancelNavigation();
	}
}
