/*
 * Confirms leaving a StandardActivity from a dialog button: it sets the activity's skipFinishCheck
 * flag and locks interaction, then dismisses the dialog and finishes the activity.
 */
package com.solbetor.finder.screens;

import com.afollestad.materialdialogs.MaterialDialog;

class ActivityExitDialogCallback
 implements MaterialDialog.SingleButtonCallback
{

    final StandardActivity activity;

    ActivityExitDialogCallback(StandardActivity standardactivity)
    {
        activity = standardactivity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which)
    {
        activity.skipFinishCheck = true;
        activity.lockInteraction();
        dialog.dismiss();
        activity.finish();
    }
}
