package com.solbetor.finder.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class RegistrationDialogListener implements v {

	final GamesFlow owner;

	RegistrationDialogListener(GamesFlow theOwner) {
		owner = theOwner;
	}

	@Override
	public void a(h dialog, c_2 action) {
		owner.openRegistration();
	}

}
