/*
 * Dialog input callback that keeps a reference to the rewards screen but ignores every input
 * event, since its body is empty.
 */
package com.solbetor.finder.screens.rewards;

import com.afollestad.materialdialogs.MaterialDialog;

class RewardsTextChangeListener implements MaterialDialog.InputCallback {
    final RewardsScreen screen;

    RewardsTextChangeListener(RewardsScreen rewardsscreen) {
        this.screen = rewardsscreen;
    }

    @Override
    public void onInput(MaterialDialog materialdialog, CharSequence charsequence) {
    }
}
