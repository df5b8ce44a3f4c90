/*
 * Replaces the activity's current dialog with a localized dialog showing message and keeps it in
 * progressDialog.
 */
package com.solbetor.finder.screens;

import android.app.Activity;

import com.solbetor.finder.common.alerts.DialogHelper;

class ShowProgressRunnable implements Runnable {
    final StandardActivity activity;
    final String message;

    ShowProgressRunnable(StandardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        activity.progressDialog = DialogHelper.showLocalizedDialog(message, (Activity) activity.activity);
        // The dialog is stored in either case, but only shown while the activity is not finishing.
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }
}
