package com.solbetor.finder.support;

import com.errors.report.ErrorReporter;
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
                        .a(config.getRateThisAppTitle())
                        .b(config.getRateThisAppMessage())
                        .a(new FeedbackCallback(this))
                        .c();

        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

}
