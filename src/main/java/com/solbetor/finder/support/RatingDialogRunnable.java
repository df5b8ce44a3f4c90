/*
 * Runnable, posted by AppRatingPrompt, that shows the like-this-app dialog. A positive answer
 * leads to the feedback dialog and a negative one to the share dialog, each posted again to the
 * activity's handler. Exceptions while showing it are reported, not rethrown.
 */
package com.solbetor.finder.support;

import com.reporting.crash.ErrorReporter;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.common.alerts.DialogHelper;

class RatingDialogRunnable implements Runnable {

    final AppRatingPrompt owner;

    RatingDialogRunnable(AppRatingPrompt owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {

            AppStyleConfig config = owner.activity.getApp().getFeatureConfig();

            DialogHelper.createBuilder(owner.activity)
                        .title(config.getLikeThisAppTitle())
                        .content(config.getLikeThisAppMessage())
                        .onPositive(new RatingPositiveCallback(this))
                        .onNegative(new RatingNegativeCallback(this))
                        .show();

        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }
}
