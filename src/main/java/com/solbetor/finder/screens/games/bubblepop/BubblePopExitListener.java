/*
 * Resumes the bubble game's animation when this dialog is dismissed in any way, so play continues
 * after it.
 */
package com.solbetor.finder.screens.games.bubblepop;

import android.content.DialogInterface;

class BubblePopExitListener implements DialogInterface.OnDismissListener {
    final BubblePopGameScreen screen;
    BubblePopExitListener(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void onDismiss(DialogInterface materialDialog) {
        screen.resumeAnimation();
    }
}
