package com.solbetor.finder.support;

class RatingPositiveCallback implements com.afollestad.materialdialogs.v {

    final RatingDialogRunnable owner;

    RatingPositiveCallback(RatingDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        owner.owner.showFeedbackDialog();
    }
}
