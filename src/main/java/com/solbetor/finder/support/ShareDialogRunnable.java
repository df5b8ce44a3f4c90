package com.solbetor.finder.support;

import com.errors.report.ErrorReporter;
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
                        .a(config.getFeedbackPromptTitle())
                        .b(config.getFeedbackPromptMessage())
                        .a(new ShareCallback(this))
                        .c();

        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }
}
