package com.solbetor.finder.config;

import com.afollestad.materialdialogs.c_2;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Declining the retry dialog finishes the activity, as a cancel does.
 */
class NegativeDialogListener implements v {

    final ShowDialogTask task;

    NegativeDialogListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void a(h dialog, c_2 which) {
        task.flow.dismissDialog(dialog);
        task.flow.finishActivity();
    }

}
