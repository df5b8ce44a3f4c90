/*
 * Runnable, posted after a negative rating answer, that shows a dialog with the configured
 * feedback prompt title and message and a ShareCallback on its positive button. Any exception
 * while building or showing it is reported and not rethrown.
 */
package com.solbetor.finder.support;

import com.reporting.crash.ErrorReporter;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.common.alerts.DialogHelper;

class ShareDialogRunnable implements Runnable {

    final AppRatingPrompt owner;

    ShareDialogRunnable(AppRatingPrompt owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        try {

            AppStyleConfig config = owner.activity.getApp().getFeatureConfig();

            DialogHelper.createBuilder(owner.activity)
                        .title(config.getFeedbackPromptTitle())
                        .content(config.getFeedbackPromptMessage())
                        .onPositive(new ShareCallback(this))
                        .show();

        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }
}
