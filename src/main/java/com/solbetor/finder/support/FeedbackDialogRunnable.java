/*
 * Runnable, posted to the activity's handler, that shows a dialog with the configured
 * rate-this-app title and message and a FeedbackCallback on its positive button. Any exception
 * while building or showing the dialog is reported and not rethrown.
 */
package com.solbetor.finder.support;

import com.reporting.crash.ErrorReporter;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.common.alerts.DialogHelper;

class FeedbackDialogRunnable implements Runnable {

    final AppRatingPrompt owner;

    FeedbackDialogRunnable(AppRatingPrompt owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        try {
            AppStyleConfig config = owner.activity.getApp().getFeatureConfig();

            DialogHelper.createBuilder(owner.activity)
                        .title(config.getRateThisAppTitle())
                        .content(config.getRateThisAppMessage())
                        .onPositive(new FeedbackCallback(this))
                        .show();

        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

}
