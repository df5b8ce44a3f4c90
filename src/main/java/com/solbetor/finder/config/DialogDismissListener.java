/*
 * Runs whenever the push-notification dialog goes away, whatever closed it. It dismisses the
 * dialog through DialogHelper and then calls LaunchController.launch again to continue the launch
 * sequence.
 */
package com.solbetor.finder.config;

import android.content.DialogInterface;

import com.solbetor.finder.common.alerts.DialogHelper;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ShowDialogRunnable controller;

    DialogDismissListener(ShowDialogRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DialogHelper.dismissSafely(dialogInterface);
        controller.controller.launch();
    }
}
