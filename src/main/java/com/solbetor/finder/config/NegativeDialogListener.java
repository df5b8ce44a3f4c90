/*
 * Negative-button callback of the dialog ShowDialogTask shows: dismisses it, then finishes the
 * activity through FlowController.finishActivity, which also marks the session logged in.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NegativeDialogListener implements MaterialDialog.SingleButtonCallback {

    final ShowDialogTask task;

    NegativeDialogListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        task.flow.dismissDialog(dialog);
        task.flow.finishActivity();
    }

}
