package com.solbetor.finder.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;
import com.solbetor.finder.util.StringUtils2;

class VegasCardDialogListener implements v {

	final GamesFlow owner;

	VegasCardDialogListener(GamesFlow theOwner) {
		owner = theOwner;
	}

	@Override
	public void a(h dialog, c_2 action) {
		boolean emptyUrl = StringUtils2.isEmpty(owner.activity.getInitPayload().getLoyaltyRegistrationWebViewUrl());

		if (emptyUrl) {
			owner.navigator.openRewardsForSection(owner.activity, -2000);
		} else {
			owner.showRegisteredDialog();
		}
	}

}
