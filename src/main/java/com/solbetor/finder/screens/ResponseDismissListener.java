/*
 * When a response dialog closes, posts a ToggleState holding the task's keepOpen flag on the
 * default EventBus; QRScannerScreen.onEvent finishes on false and restarts its preview on true.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

import com.solbetor.finder.holders.ToggleState;

import de.greenrobot.event.EventBus;

class ResponseDismissListener implements DialogInterface.OnDismissListener {
    final ResponseDialogRunnable task;

    ResponseDismissListener(ResponseDialogRunnable task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        EventBus.getDefault().post(new ToggleState(task.keepOpen));
    }
}
