/*
 * Registered as the dialog's neutral (retry) callback: clears the first-run flag ShowDialogTask
 * set, restarts the flow with startFlow, then dismisses the dialog.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class PositiveDialogListener implements MaterialDialog.SingleButtonCallback {

    final ShowDialogTask task;

    PositiveDialogListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        task.flow.app.getMessageState().isFirstRun = false;
        task.flow.startFlow();
        task.flow.dismissDialog(dialog);
    }

}
