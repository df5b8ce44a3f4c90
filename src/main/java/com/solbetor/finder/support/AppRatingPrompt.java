/*
 * Decides from a stored date and counter whether to show the like-this-app dialog, and posts that
 * dialog to the activity's handler. The dialog's answers lead to the feedback or share dialogs,
 * each posted the same way.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.views.ViewTagger;

import java.util.Calendar;

public class AppRatingPrompt {

    StandardActivity activity;

    public AppRatingPrompt(StandardActivity activity) {
        this.activity = activity;
    }

    public void checkRatingPrompt() {
        long likeAppDateLong = activity.getAppSettings().getLikeAppDate();
        int likeAppCount = activity.getAppSettings().getLikeAppCount();

        // Acts only once the configured interval has passed since the stored date. Example: with a
        // threshold of 3 and a stored count of 2, the count becomes 3, the dialog shows and -1 is
        // stored.
        if (likeAppDateLong < (Calendar.getInstance().getTimeInMillis() - GBApplication.getInstance().getFeatureConfig().getLikeThisAppDate())) {
            if (likeAppCount >= 0) {
                likeAppCount++;
            }

            if (likeAppCount >= GBApplication.getInstance().getFeatureConfig().getLikeThisAppTimes()) {
                ViewTagger.tagRatingPrompt(true);
                showRatingDialog();
                // Because -1 is never incremented above, the count stays at -1 once the dialog has
                // been shown, so for any positive threshold the dialog never appears again.
                likeAppCount = -1;
            } else {
                ViewTagger.tagRatingPrompt(false);
            }

            activity.getAppSettings().setLikeAppDate(Calendar.getInstance().getTimeInMillis());
            activity.getAppSettings().setLikeAppCount(likeAppCount);
        }
    }

    private void showRatingDialog() {
        activity.getHandler().post(new RatingDialogRunnable(this));
    }

    final void showFeedbackDialog() {
        activity.getHandler().post(new FeedbackDialogRunnable(this));
    }

    final void showShareDialog() {
        activity.getHandler().post(new ShareDialogRunnable(this));
    }
}
