/*
 * Calls resumeAnimation on the bubble game screen whenever the dialog this listens to is
 * dismissed, however it closes.
 */
package com.solbetor.finder.screens.games.bubblepop;

import android.content.DialogInterface;

class BubblePopDismissListener implements DialogInterface.OnDismissListener {
    final BubblePopGameScreen screen;
    BubblePopDismissListener(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.resumeAnimation();
    }
}
