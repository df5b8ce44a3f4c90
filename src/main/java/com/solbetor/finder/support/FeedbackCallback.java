package com.solbetor.finder.support;

class FeedbackCallback implements com.afollestad.materialdialogs.v {

    final FeedbackDialogRunnable owner;

    FeedbackCallback(FeedbackDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        owner.owner.activity.getClickHandler().performAction(20, null);
    }
}
