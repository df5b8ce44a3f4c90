/*
 * Dialog button handler for the check-in screen that clears its promptOnExit flag first and then
 * finishes the screen, so the flag is already false when finish runs.
 */
package com.solbetor.finder.screens;

import com.afollestad.materialdialogs.MaterialDialog;

class CheckInDialogCallback
 implements MaterialDialog.SingleButtonCallback
{

    final CheckInScreen screen;

    CheckInDialogCallback(CheckInScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which)
    {
        screen.promptOnExit = false;
        screen.finish();
    }
}
