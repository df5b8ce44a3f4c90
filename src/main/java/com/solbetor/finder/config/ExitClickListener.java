/*
 * Exit-button callback for action 1. It dismisses the dialog and kills the app through
 * InitController.restartApp, so neither onReady nor onFailed is sent.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ExitClickListener implements MaterialDialog.SingleButtonCallback {
    final DialogRunnable controller;

    ExitClickListener(DialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        controller.controller.restartApp();
    }
}
