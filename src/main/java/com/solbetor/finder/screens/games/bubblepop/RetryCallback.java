/*
 * Handles the retry button by calling refreshRouter only; unlike the play-again path, it neither
 * resumes the animation nor checks the network.
 */
package com.solbetor.finder.screens.games.bubblepop;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class RetryCallback implements MaterialDialog.SingleButtonCallback {
    final BubblePopGameScreen screen;
    RetryCallback(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        screen.refreshRouter();
    }
}
