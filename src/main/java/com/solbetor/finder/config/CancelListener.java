/*
 * Handles cancelling the init action dialog. It dismisses the dialog, then kills the app through
 * restartApp for action 1, or passes any other action to finishWithAction.
 */
package com.solbetor.finder.config;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final DialogRunnable controller;

    CancelListener(DialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        if (controller.action == 1) {
            controller.controller.restartApp();
        }
        else {
            controller.controller.finishWithAction(controller.action);
        }
    }
}
