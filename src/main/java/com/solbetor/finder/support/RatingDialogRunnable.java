package com.solbetor.finder.support;

import com.errors.report.ErrorReporter;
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
                        .a(config.getLikeThisAppTitle())
                        .b(config.getLikeThisAppMessage())
                        .a(new RatingPositiveCallback(this))
                        .b(new RatingNegativeCallback(this))
                        .c();

        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }
}
