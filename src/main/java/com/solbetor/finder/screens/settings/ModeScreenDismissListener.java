/*
 * Dismiss listener that calls unlockInteraction on the ModeScreen it was built with each time the
 * dialog closes, whatever closed it.
 */
package com.solbetor.finder.screens.settings;

import android.content.DialogInterface;

class ModeScreenDismissListener implements DialogInterface.OnDismissListener {
    final ModeScreen screen;

    ModeScreenDismissListener(ModeScreen modeScreen) {
        this.screen = modeScreen;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.screen.unlockInteraction();
    }
}
