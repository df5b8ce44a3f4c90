package com.solbetor.finder.screens;

import com.afollestad.materialdialogs.v;

/**
 * Dialog button callback: clears promptOnExit first, so finishing does not prompt the user again.
 */
class CheckInDialogCallback
 implements v
{

    final CheckInScreen screen;

    CheckInDialogCallback(CheckInScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which)
    {
        screen.promptOnExit = false;
        screen.finish();
    }
}
