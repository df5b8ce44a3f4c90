package com.solbetor.finder.screens.webviews;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class DialogActionListener implements v {

    final WebViewActivity activity;
    final int action;

    DialogActionListener(WebViewActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void a(h dialog, c_2 which) {
        // Action 1 reloads the page and action 2 closes the activity; any other code makes the
        // button do nothing.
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
