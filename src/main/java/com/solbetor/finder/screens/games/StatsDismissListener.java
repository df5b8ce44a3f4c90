/*
 * Unlocks interaction on the stats screen whenever its dialog is dismissed.
 */
package com.solbetor.finder.screens.games;

import android.content.DialogInterface;

class StatsDismissListener implements DialogInterface.OnDismissListener {
    final StatsScreen screen;
    StatsDismissListener(StatsScreen _screen) {
        screen = _screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.unlockInteraction();
    }
}
