/*
 * Runnable that sets up the init screen's status bar and then starts its controller's flow, in
 * that order.
 */
package com.solbetor.finder.screens;

class InitScreenRunnable
 implements Runnable
{

    final InitScreen screen;

    InitScreenRunnable(InitScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        screen.setupStatusBar();
        screen.initController.startFlow();
    }
}
