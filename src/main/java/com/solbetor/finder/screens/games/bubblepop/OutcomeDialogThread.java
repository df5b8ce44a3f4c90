/*
 * Pauses the game animation, then shows a dialog with the card payload's outcome title, message
 * and the configured OK text. Dismissing it by any means reaches OutcomeDismissListener, which
 * calls leaveAfterSchedule.
 */
package com.solbetor.finder.screens.games.bubblepop;

import com.afollestad.materialdialogs.MaterialDialog;

class OutcomeDialogThread extends Thread {
    final BubblePopGameScreen screen;
    OutcomeDialogThread(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void run() {
        screen.pauseAnimation();
        new MaterialDialog.Builder(screen)
                .title(screen.cardPayload.getPlayOutcomeMessageTitle())
                .content(screen.cardPayload.getPlayOutcomeMessage())

                .positiveText(screen.getAppConfig().getOkString())
                .dismissListener(new OutcomeDismissListener(this))
                .show();
    }
}
