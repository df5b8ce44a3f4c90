package com.solbetor.finder.screens.settings;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class ModeScreenSelectionCallback implements v {
    final ModeScreen screen;

    ModeScreenSelectionCallback(ModeScreen modeScreen) {
        this.screen = modeScreen;
    }

    /**
     * Refreshes the toolbar title before reporting the dialog as closed.
     */
    @Override
    public void a(h dialog, c_2 action) {
        this.screen.setToolbarTitle();
        this.screen.onDialogClosed();
    }
}
