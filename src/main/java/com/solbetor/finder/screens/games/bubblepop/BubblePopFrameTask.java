/*
 * Timer task that calls requestWindowFeatures on the Timer's thread, and only once surfaceReady is
 * set; earlier ticks do nothing.
 */
package com.solbetor.finder.screens.games.bubblepop;

import java.util.TimerTask;

class BubblePopFrameTask extends TimerTask {
    final BubblePopGameScreen screen;
    BubblePopFrameTask(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void run() {
        if (screen.surfaceReady) {
            screen.requestWindowFeatures();
        }
    }
}
