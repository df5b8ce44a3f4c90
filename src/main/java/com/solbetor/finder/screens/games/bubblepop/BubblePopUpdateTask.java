/*
 * Timer task that calls setupBackground on the game screen each time it runs, on the Timer's
 * thread.
 */
package com.solbetor.finder.screens.games.bubblepop;

import java.util.TimerTask;

class BubblePopUpdateTask extends TimerTask {
    final BubblePopGameScreen screen;
    BubblePopUpdateTask(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void run() {
        screen.setupBackground();
    }
}
