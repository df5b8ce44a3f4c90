/*
 * Positive-button callback of the push-notification dialog built by ShowDialogRunnable. It passes
 * OK_RESULT (true) to LaunchController.finishWithResult, which records the acceptance and shows
 * the follow-up dialog.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ConfirmClickListener implements MaterialDialog.SingleButtonCallback {
    final ShowDialogRunnable controller;

    ConfirmClickListener(ShowDialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        controller.controller.finishWithResult(LaunchController.OK_RESULT);
    }
}
