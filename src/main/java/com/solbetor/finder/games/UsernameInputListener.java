package com.solbetor.finder.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class UsernameInputListener implements v {

	final GamesFlow owner;

	UsernameInputListener(GamesFlow gamesFlow) {
		owner = gamesFlow;
	}

	@Override
	public void a(h dialog, c_2 action) {
		if (dialog != null && dialog.f() != null && dialog.f().getText() != null) {
			String name = dialog.f().getText().toString();
			GamesStateUtils.saveTokens(owner.activity, name, "pass");
			owner.checkStateAndProceed();
		}
	}

}
