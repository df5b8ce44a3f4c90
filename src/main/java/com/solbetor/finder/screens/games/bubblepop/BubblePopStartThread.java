/*
 * Runs on its own thread, dropping the bubbles first and only then setting the toolbar title.
 */
package com.solbetor.finder.screens.games.bubblepop;

class BubblePopStartThread extends Thread {
    final BubblePopGameScreen screen;
    BubblePopStartThread(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void run() {
        screen.dropBubbles();
        screen.setToolbarTitle();
    }
}
