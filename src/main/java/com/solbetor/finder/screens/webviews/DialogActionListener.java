/*
 * Maps a dialog button press to an action on the web view activity, using an integer code fixed at
 * construction: 1 reloads the page, 2 finishes the activity, and any other code does nothing.
 */
package com.solbetor.finder.screens.webviews;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DialogActionListener implements MaterialDialog.SingleButtonCallback {

    final WebViewActivity activity;
    final int action;

    DialogActionListener(WebViewActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Only the stored code decides what happens; which button was pressed is not looked at.
        switch (action) {
            case 1: {
                activity.reloadPage();
                break;
            }
            case 2: {
                activity.finish();
                break;
            }
            default:
                break;
        }
    }


}
