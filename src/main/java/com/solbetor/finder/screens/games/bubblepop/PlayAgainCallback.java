package com.solbetor.finder.screens.games.bubblepop;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Resumes play, then reloads data only when a connection exists; otherwise shows the internet
 * error.
 */
class PlayAgainCallback implements v {
    final BubblePopGameScreen screen;
    PlayAgainCallback(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void a(h materialDialog, c_2 dialogAction) {
        screen.resumeAnimation();
        if (!screen.isConnected()) {
            screen.showInternetError();
        } else {
            screen.reloadRouterData();
        }
    }
}
