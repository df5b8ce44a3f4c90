/*
 * Reaches the game screen through the thread that showed the outcome dialog and calls
 * leaveAfterSchedule whenever that dialog is dismissed.
 */
package com.solbetor.finder.screens.games.bubblepop;

import android.content.DialogInterface;

class OutcomeDismissListener implements DialogInterface.OnDismissListener {
    final OutcomeDialogThread outcomeThread;
    OutcomeDismissListener(OutcomeDialogThread _outcomeThread) {
        outcomeThread = _outcomeThread;
    }

    @Override
    public void onDismiss(DialogInterface materialDialog) {
        outcomeThread.screen.leaveAfterSchedule();
    }
}
