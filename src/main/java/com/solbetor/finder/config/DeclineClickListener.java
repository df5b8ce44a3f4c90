/*
 * Negative-button callback of the push-notification dialog. Passing CANCEL_RESULT (false) to
 * finishWithResult marks the prompt as handled with push unregistered, and no follow-up dialog is
 * shown.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DeclineClickListener implements MaterialDialog.SingleButtonCallback {
    final ShowDialogRunnable controller;

    DeclineClickListener(ShowDialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        controller.controller.finishWithResult(LaunchController.CANCEL_RESULT);
    }
}
