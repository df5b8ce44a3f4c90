/*
 * Styled text button that, when tapped, hands its stored command string and activity to
 * DeepLinkHandler.navigate. The CommandButtonData constructor delegates to the text-and-command
 * one. The button registers itself as its own click listener, so replacing the listener stops the
 * navigation.
 */
package com.solbetor.finder.ui.components;

import BradeVik.StyledTextView;

import android.view.View;

import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.entities.unsorted.CommandButtonData;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.ColorUtils;

public class CommandButton extends StyledTextView implements View.OnClickListener {

    private String           command;
    private StandardActivity activity;

    public CommandButton(String text, String command, String styleID, StandardActivity activity) {
        super(styleID, activity);
        setText(text);
        this.command = command;
        this.activity = activity;
        setOnClickListener(this);
    }

    public CommandButton(CommandButtonData data, String styleID, StandardActivity activity) {
        this(data.getText(), data.getCommand(), styleID, activity);
    }

    @Override
    public void onClick(View v) {
        DeepLinkHandler.navigate(command, activity);
    }

    /**
     * Both the background drawable and the background color are built from the same normal and
     * pressed color pair.
     */
    public void applyColors(int accentColorId, int pressedAccentColor) {
        setCreatedBackground(ColorUtils.createStateDrawable(accentColorId, pressedAccentColor));
        setBackgroundColor(ColorUtils.createStateColor(accentColorId, pressedAccentColor));
    }
}
