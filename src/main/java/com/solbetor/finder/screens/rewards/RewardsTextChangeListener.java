package com.solbetor.finder.screens.rewards;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.p;

/**
 * Text-change callback for the dialog; it deliberately does nothing.
 */
class RewardsTextChangeListener implements p {
    final RewardsScreen screen;

    RewardsTextChangeListener(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public void a(h materialdialog, CharSequence charsequence) {
    }
}
