/*
 * On dialog dismissal, resets the check-in screen's noStationsDialogShown flag and then finishes
 * the screen, however the dialog was closed.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

class CheckInDismissListener
 implements android.content.DialogInterface.OnDismissListener
{

    final CheckInScreen screen;

    CheckInDismissListener(CheckInScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        screen.noStationsDialogShown = false;
        screen.finish();
    }
}
