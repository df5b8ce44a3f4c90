/*
 * Wraps the check-in screen's refreshSelectedStation call in a Runnable so it can be posted or
 * scheduled.
 */
package com.solbetor.finder.screens;

class CheckInUpdateRunnable
 implements Runnable
{

    final CheckInScreen screen;

    CheckInUpdateRunnable(CheckInScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        screen.refreshSelectedStation();
    }
}
