package com.solbetor.finder.support;

class ShareCallback implements com.afollestad.materialdialogs.v {
    final ShareDialogRunnable owner;

    ShareCallback(ShareDialogRunnable owner){
        this.owner = owner;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        owner.owner.activity.getClickHandler().performAction(23, null);
    }
}
