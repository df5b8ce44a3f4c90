/*
 * Button callback for a MaterialDialog shown by ModeScreen: on click it refreshes that screen's
 * toolbar title and then calls unlockInteraction, whichever button was pressed.
 */
package com.solbetor.finder.screens.settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ModeScreenSelectionCallback implements MaterialDialog.SingleButtonCallback {
    final ModeScreen screen;

    ModeScreenSelectionCallback(ModeScreen modeScreen) {
        this.screen = modeScreen;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        this.screen.setToolbarTitle();
        this.screen.unlockInteraction();
    }
}
