package com.solbetor.finder.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class GetCardDialogListener implements v {

	final GamesFlow owner;

	GetCardDialogListener(GamesFlow games) {
		owner = games;
	}

	@Override
	public void a(h dialog, c_2 action) {
		owner.showGetCardDialog();
	}

}
