package com.solbetor.finder.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class ExitDialogListener implements v {

	final GamesFlow owner;

	ExitDialogListener(GamesFlow flow) {
		owner = flow;
	}

	@Override
	public void a(h dialog, c_2 action) {
		owner.activity.finish();
		owner.navigator.openGamesIntroduction(51, -1);
	}

}
