/*
 * List-dialog callback that turns a tapped row into an action: it records in the app's message
 * state that an option was chosen, dismisses the dialog, and passes the matching id from the
 * options list to onActionSelected.
 */
package com.solbetor.finder.screens;

import android.view.View;

import com.solbetor.finder.common.alerts.DialogHelper;

import java.util.List;

class CheckInOptionSelectListener
 implements com.afollestad.materialdialogs.MaterialDialog.ListCallback
{

    final CheckInScreen screen;
    final List options;

    CheckInOptionSelectListener(CheckInScreen screen, List list)
    {
        this.screen = screen;
        options = list;
    }

    @Override
    public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text)
    {
        screen.getApp().getMessageState().optionChosen = true;
        DialogHelper.dismissSafely(dialog);
        // Row positions index straight into the options list, so the list must be in dialog-row
        // order and hold Integer values; any other element type throws ClassCastException here.
        screen.onActionSelected(((Integer)options.get(which)).intValue());
    }
}
