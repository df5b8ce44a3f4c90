/*
 * Dialog button callback that holds the rewards screen it was created for and, when the button is
 * pressed, passes control to that screen's click handler to open rewards.
 */
package com.solbetor.finder.screens.rewards;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * On the dialog's confirmation, opens the card scanner again.
 */
class RewardsConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final RewardsScreen screen;

    RewardsConfirmCallback(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        this.screen.clickHandler.openRewards();
    }
}
