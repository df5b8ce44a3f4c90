/*
 * Negative-button callback that DialogRunnable adds for action 0. It dismisses the dialog and then
 * calls finishWithAction with that action, so setup completes and the listener is told it is
 * ready.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ContinueClickListener implements MaterialDialog.SingleButtonCallback {
    final DialogRunnable controller;

    ContinueClickListener(DialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        controller.controller.finishWithAction(controller.action);
    }
}
