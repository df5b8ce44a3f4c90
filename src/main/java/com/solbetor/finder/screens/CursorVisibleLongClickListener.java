/*
 * On long click, makes the field returned by initFields show its cursor, then returns false so the
 * long click is not consumed and other handling still runs.
 */
package com.solbetor.finder.screens;

import android.view.View;

class CursorVisibleLongClickListener implements View.OnLongClickListener {
    final TextScreen screen;

    CursorVisibleLongClickListener(TextScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onLongClick(View v) {
        screen.initFields().setCursorVisible(true);
        return false;
    }
}
