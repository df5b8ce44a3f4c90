package com.solbetor.finder.screens;

import com.afollestad.materialdialogs.v;

/**
 * Confirms the exit: skipFinishCheck is set so finish() does not show the unsaved-changes prompt
 * again, and input is locked while the screen closes.
 */
class ActivityExitDialogCallback
 implements v
{

    final StandardActivity activity;

    ActivityExitDialogCallback(StandardActivity standardactivity)
    {
        activity = standardactivity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which)
    {
        activity.skipFinishCheck = true;
        activity.lockInteraction();
        dialog.dismiss();
        activity.finish();
    }
}
