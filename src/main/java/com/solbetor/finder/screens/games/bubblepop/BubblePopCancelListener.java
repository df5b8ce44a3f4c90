/*
 * Resumes the bubble game's animation whenever this dialog is dismissed, by a button, back press
 * or outside touch.
 */
package com.solbetor.finder.screens.games.bubblepop;

import android.content.DialogInterface;

class BubblePopCancelListener implements DialogInterface.OnDismissListener {
    final BubblePopGameScreen screen;
    BubblePopCancelListener(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void onDismiss(DialogInterface materialDialog) {
        screen.resumeAnimation();
    }
}
