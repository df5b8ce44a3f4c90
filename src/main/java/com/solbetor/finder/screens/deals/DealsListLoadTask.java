package com.solbetor.finder.screens.deals;

import android.os.Looper;

/**
 * Deferred reload of the deals list, safe to post at any time.
 */
class DealsListLoadTask implements Runnable {
    final DealsListScreen listScreen;

    DealsListLoadTask(DealsListScreen screen) {
        listScreen = screen;
    }

    // Reloads right away when possible, otherwise marks the list for a later reload.
    @Override
    public void run() {
        // The screen's scheduler runs this on its own thread; the reload touches the screen's
        // views, so it goes on to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.listScreen.runOnUiThread(this);
            return;
        }
        // Reloading needs both a visible screen and a ready session; otherwise the needsReload
        // flag defers the work.
        if (this.listScreen.resumed && this.listScreen.sessionManager.isReady()) {
            this.listScreen.styleToolbarColor();
            return;
        }
        this.listScreen.needsReload = true;
    }
}
