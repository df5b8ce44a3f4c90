/*
 * Shows the response's message in a localized dialog, stores it as the activity's materialDialog,
 * and attaches a dismiss listener that carries keepOpen forward.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.entities.queries.responses.BaseResponse;

class ResponseDialogRunnable implements Runnable {
    final StandardActivity activity;
    final BaseResponse response;
    final boolean keepOpen;

    ResponseDialogRunnable(StandardActivity activity, BaseResponse response, boolean keepOpen) {
        this.activity = activity;
        this.response = response;
        this.keepOpen = keepOpen;
    }

    @Override
    public void run() {
        activity.materialDialog = DialogHelper.showLocalizedDialog(response.getMessage(), activity.activity);
        // The listener keeps a reference to this task to read keepOpen when the dialog closes.
        activity.materialDialog.setOnDismissListener(new ResponseDismissListener(this));
    }
}
