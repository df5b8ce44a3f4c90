/*
 * Positive button of the card dialog, which branches on whether the init payload has a loyalty
 * registration URL.
 */
package com.solbetor.finder.games;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.util.StringUtils2;

class VegasCardDialogListener implements MaterialDialog.SingleButtonCallback {

	final GamesFlow owner;

	VegasCardDialogListener(GamesFlow theOwner) {
		owner = theOwner;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction action) {
		boolean emptyUrl = StringUtils2.isEmpty(owner.activity.getInitPayload().getLoyaltyRegistrationWebViewUrl());

		// With no URL, the rewards section opens directly. Otherwise a second dialog offers that
		// same section or registration.
		if (emptyUrl) {
			owner.navigator.openRewardsForSection(owner.activity, -2000);
		} else {
			owner.showRegisteredDialog();
		}
	}

}
