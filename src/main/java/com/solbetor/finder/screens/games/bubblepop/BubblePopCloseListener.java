/*
 * Resumes the bubble game's animation on any dismissal of this dialog, so play picks up once it is
 * gone.
 */
package com.solbetor.finder.screens.games.bubblepop;

import android.content.DialogInterface;

class BubblePopCloseListener implements DialogInterface.OnDismissListener {
    final BubblePopGameScreen screen;
    BubblePopCloseListener(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void onDismiss(DialogInterface materialDialog) {
        screen.resumeAnimation();
    }
}
