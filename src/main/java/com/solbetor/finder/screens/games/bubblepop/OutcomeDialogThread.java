package com.solbetor.finder.screens.games.bubblepop;

import com.afollestad.materialdialogs.m;

/**
 * Pauses the animation, then shows the outcome title and message with a single dismiss button.
 */
class OutcomeDialogThread extends Thread {
    final BubblePopGameScreen screen;
    OutcomeDialogThread(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void run() {
        screen.pauseAnimation();
        new m(screen)
                .a(screen.cardPayload.getPlayOutcomeMessageTitle())
                .b(screen.cardPayload.getPlayOutcomeMessage())

                .c(screen.getAppConfig().getDismissText())
                .a(new OutcomeDismissListener(this))
                .c();
    }
}
