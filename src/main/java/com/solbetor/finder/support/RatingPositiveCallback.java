/*
 * Positive-button handler of the rating dialog; it asks the owning AppRatingPrompt to post the
 * feedback dialog.
 */
package com.solbetor.finder.support;

class RatingPositiveCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final RatingDialogRunnable owner;

    RatingPositiveCallback(RatingDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        owner.owner.showFeedbackDialog();
    }
}
