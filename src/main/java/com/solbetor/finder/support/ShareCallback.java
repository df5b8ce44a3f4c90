/*
 * Positive-button handler of the share dialog. It reaches the activity through the runnable and
 * its prompt, then passes action code 23 with a null argument to the activity's click handler.
 */
package com.solbetor.finder.support;

class ShareCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ShareDialogRunnable owner;

    ShareCallback(ShareDialogRunnable owner){
        this.owner = owner;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        owner.owner.activity.getClickHandler().handleAction(23, null);
    }
}
