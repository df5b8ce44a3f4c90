package com.solbetor.finder.screens.webviews;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class ResetLoadingListener implements v {

    final WebViewActivity activity;
    final int action;

    ResetLoadingListener(WebViewActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void a(h dialog, c_2 which) {
        // Only action 3 triggers a retry; every other action code just closes the dialog and
        // resets the flag.
        switch (action) {
            case 3: {
                activity.retryLoad();
                break;
            }
            default:
                break;
        }
        // Cleared after any action, including the retry in case 3, so the loading flag is reset
        // however the dialog is answered.
        activity.loading = false;
    }


}
