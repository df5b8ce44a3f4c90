/*
 * Shows the "Loading..." message on its own thread, unless cardLoaded is already true when it
 * runs.
 */
package com.solbetor.finder.screens.games.bubblepop;

class LoadingMessageThread extends Thread {
    final BubblePopGameScreen screen;
    LoadingMessageThread(BubblePopGameScreen _screen) {
        this.screen = _screen;
    }

    @Override
    public void run() {
        if (!screen.cardLoaded) {
            screen.showLoading("Loading...");
        }
    }
}
