package com.solbetor.finder.config;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * The retry button: it clears isFirstRun, restarts the flow, then dismisses the dialog.
 */
class PositiveDialogListener implements v {

    final ShowDialogTask task;

    PositiveDialogListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void a(h dialog, c_2 which) {
        task.flow.app.getMessageState().isFirstRun = false;
        // startFlow chooses the full or partial flow again from MainScreen.isRunning.
        task.flow.startFlow();
        task.flow.dismissDialog(dialog);
    }

}
