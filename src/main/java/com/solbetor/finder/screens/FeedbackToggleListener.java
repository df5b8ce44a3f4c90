/*
 * When the watched toggle becomes unchecked, moves the screen's reply check box to the first
 * position in the feedback row; checking it changes nothing.
 */
package com.solbetor.finder.screens;

import android.widget.CompoundButton;

class FeedbackToggleListener
 implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final FeedbackScreen screen;

    FeedbackToggleListener(FeedbackScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(!isChecked)
        {
            // The box is removed first because a view can have only one parent, and adding an
            // attached view throws IllegalStateException.
            screen.feedbackRow.removeView(screen.replyCheckBox);
            screen.feedbackRow.addView(screen.replyCheckBox, 0);
        }
    }
}
