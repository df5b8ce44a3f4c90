/*
 * Click listener that hides the soft keyboard for the activity and then toggles its sidebar, so
 * the keyboard closes before the sidebar moves.
 */
package com.solbetor.finder.screens;

import android.view.View;

import com.solbetor.finder.util.KeyboardUtils;

class StandardActivityClickListener
 implements android.view.View.OnClickListener
{

    final StandardActivity activity;

    StandardActivityClickListener(StandardActivity standardactivity)
    {
        activity = standardactivity;
    }

    @Override
    public void onClick(View view)
    {
        KeyboardUtils.hideKeyboard(activity);
        activity.toggleSidebar();
    }
}
