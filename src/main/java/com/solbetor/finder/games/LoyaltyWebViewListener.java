package com.solbetor.finder.games;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class LoyaltyWebViewListener implements v {

	final GamesFlow owner;

	LoyaltyWebViewListener(GamesFlow theOwner) {
		owner = theOwner;
	}

	@Override
	public void a(h dialog, c_2 action) {
		owner.navigator.openRewardsForSection(owner.activity, -2000);
	}

}
