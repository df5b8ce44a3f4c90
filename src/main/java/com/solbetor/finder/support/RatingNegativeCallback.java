package com.solbetor.finder.support;

class RatingNegativeCallback  implements com.afollestad.materialdialogs.v {

     final RatingDialogRunnable owner;

    RatingNegativeCallback(RatingDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 action) {
        owner.owner.showShareDialog();
    }
}
