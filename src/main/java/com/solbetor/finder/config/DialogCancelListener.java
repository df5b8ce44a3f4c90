/*
 * Treats cancelling the push-notification dialog, which is built cancelable, the same as
 * declining: finishWithResult gets CANCEL_RESULT.
 */
package com.solbetor.finder.config;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ShowDialogRunnable controller;

    DialogCancelListener(ShowDialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        controller.controller.finishWithResult(LaunchController.CANCEL_RESULT);
    }
}
