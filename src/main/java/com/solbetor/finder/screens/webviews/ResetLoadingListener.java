/*
 * A dialog button callback that retries the page load when it is built with code 3, and then sets
 * the activity's loading flag to false.
 */
package com.solbetor.finder.screens.webviews;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ResetLoadingListener implements MaterialDialog.SingleButtonCallback {

    final WebViewActivity activity;
    final int action;

    ResetLoadingListener(WebViewActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        switch (action) {
            case 3: {
                activity.retryLoad();
                break;
            }
            default:
                break;
        }
        // This runs after the switch, so the flag is cleared for every code, including codes that
        // start no retry.
        activity.loading = false;
    }


}
