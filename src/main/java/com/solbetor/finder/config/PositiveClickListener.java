/*
 * Positive-button callback of the init action dialog, which is added only when the store link is
 * enabled. It runs ActionHandler action 20 in both branches. For action 1 that comes before the
 * app is killed; for other actions it comes after finishWithAction has applied the action and
 * reported ready.
 */
package com.solbetor.finder.config;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.actions.ActionHandler;

class PositiveClickListener implements MaterialDialog.SingleButtonCallback {
    final DialogRunnable controller;

    PositiveClickListener(DialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (this.controller.action == 1) {
            new ActionHandler(this.controller.controller.activity).handleAction(20, null);
            this.controller.controller.restartApp();
        }
        else {
            this.controller.controller.finishWithAction(this.controller.action);
            new ActionHandler(this.controller.controller.activity).handleAction(20, null);
        }
    }
}
