/*
 * Positive button of the registered dialog; it opens the rewards section -2000 in the flow's
 * activity.
 */
package com.solbetor.finder.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class LoyaltyWebViewListener implements MaterialDialog.SingleButtonCallback {

	final GamesFlow owner;

	LoyaltyWebViewListener(GamesFlow theOwner) {
		owner = theOwner;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction action) {
		owner.navigator.openRewardsForSection(owner.activity, -2000);
	}

}
