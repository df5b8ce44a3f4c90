package com.solbetor.finder.screens.rewards;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * On the dialog's confirmation, resets the click handler's normal colours.
 */
class RewardsConfirmCallback implements v {
    final RewardsScreen screen;

    RewardsConfirmCallback(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public void a(h dialog, c_2 which) {
        this.screen.clickHandler.clearNormalColours();
    }
}
