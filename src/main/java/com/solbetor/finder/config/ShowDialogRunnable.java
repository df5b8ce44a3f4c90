/*
 * Builds and shows the cancelable push-notification dialog from the configured message, when
 * LaunchController posts it to the activity handler. Positive maps to accepted, while negative and
 * cancel map to declined, and dismissal calls launch again. The dialog is stored on
 * LaunchController, which is what isDialogShowing checks.
 */
package com.solbetor.finder.config;

import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.common.alerts.DialogHelper;

class ShowDialogRunnable implements Runnable {
    final LaunchController controller;

    ShowDialogRunnable(LaunchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        AppStyleConfig config = GBApplication.getInstance().getFeatureConfig();

        controller.dialog = DialogHelper.createBuilder(controller.activity).content(config.getPushNotificationsPopupMessage())
                .cancelable(true)
                .onPositive(new ConfirmClickListener(this))
                .onNegative(new DeclineClickListener(this))
                .cancelListener(new DialogCancelListener(this))
                .dismissListener(new DialogDismissListener(this)).show();
    }
}
