/*
 * Cancelling the init-failure dialog dismisses it and finishes the activity through
 * FlowController.finishActivity, which also sets the session's logged-in flag.
 */
package com.solbetor.finder.config;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

    final ShowDialogTask task;

    CancelDialogListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface di) {
        task.flow.dismissDialog(di);
        task.flow.finishActivity();
    }

}
