/*
 * Runnable that shows a localized dialog on the check-in screen's activity, built by formatting
 * the screen's header text with the configured minimum check-in type count as its only argument.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.util.StyleViewHelper;

class CheckInMessageRunnable
 implements Runnable
{

    final CheckInScreen screen;

    CheckInMessageRunnable(CheckInScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        DialogHelper.showLocalizedDialog(StyleViewHelper.formatString(screen.getHeaderText(), new Object[] {
            String.valueOf(screen.getAppConfig().getMinCheckinTypes())
        }), screen.activity);
    }
}
