/*
 * Positive-button handler of the feedback dialog. It reaches the activity through the dialog
 * runnable and its prompt, then passes action code 20 with a null argument to the activity's click
 * handler.
 */
package com.solbetor.finder.support;

class FeedbackCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    final FeedbackDialogRunnable owner;

    FeedbackCallback(FeedbackDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        owner.owner.activity.getClickHandler().handleAction(20, null);
    }
}
