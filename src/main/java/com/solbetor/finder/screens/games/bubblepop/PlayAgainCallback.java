package com.solbetor.finder.screens.games.bubblepop;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Resumes play, then opens the games stats, where the leaderboard name is set, only when a
 * connection exists; otherwise shows the internet error.
 */
class PlayAgainCallback implements MaterialDialog.SingleButtonCallback {
    final BubblePopGameScreen screen;
    PlayAgainCallback(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        screen.resumeAnimation();
        if (!screen.isNetworkAvailable()) {
            screen.showInternetError();
        } else {
            screen.reloadRouterData();
        }
    }
}
