/*
 * Calls unlockInteraction on the check-in screen's activity whenever the dialog it is attached to
 * is dismissed.
 */
package com.solbetor.finder.screens;

import android.content.DialogInterface;

class CheckInRefreshListener
 implements android.content.DialogInterface.OnDismissListener
{

    final CheckInScreen screen;

    CheckInRefreshListener(CheckInScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        screen.activity.unlockInteraction();
    }
}
