package com.solbetor.finder.screens.games.bubblepop;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Retry re-requests the router data and leaves the animation state as it is.
 */
class RetryCallback implements v {
    final BubblePopGameScreen screen;
    RetryCallback(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void a(h materialDialog, c_2 dialogAction) {
        screen.refreshRouter();
    }
}
