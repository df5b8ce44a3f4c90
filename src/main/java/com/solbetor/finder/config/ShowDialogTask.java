/*
 * Runs on the activity's handler after init fails or is declined: sets the session's first-run
 * flag and shows a cancelable dialog with the configured failure text, a retry button and
 * positive, negative, neutral and cancel callbacks. A BadTokenException, raised when the window
 * can't host a dialog, is ignored.
 */
package com.solbetor.finder.config;

import android.view.WindowManager;

import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.common.alerts.DialogHelper;

class ShowDialogTask implements Runnable {

    final FlowController flow;

    ShowDialogTask(FlowController flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.app.getMessageState().isFirstRun = true;
        AppStyleConfig fc = flow.app.getFeatureConfig();
        try {
            DialogHelper.createBuilder(flow.activity).content(fc.getInitFailed()).neutralText(fc.getTryAgain()).cancelable(true).onPositive(new ConfigDialogCallback(this)).onNegative(new NegativeDialogListener(this)).onNeutral(new PositiveDialogListener(this)).cancelListener(new CancelDialogListener(this)).show();
        } catch (WindowManager.BadTokenException ex) {
        }
    }
}
