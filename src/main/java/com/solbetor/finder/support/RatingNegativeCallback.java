/*
 * Negative-button handler of the rating dialog; it asks the owning AppRatingPrompt to post the
 * share dialog.
 */
package com.solbetor.finder.support;

class RatingNegativeCallback  implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

     final RatingDialogRunnable owner;

    RatingNegativeCallback(RatingDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        owner.owner.showShareDialog();
    }
}
