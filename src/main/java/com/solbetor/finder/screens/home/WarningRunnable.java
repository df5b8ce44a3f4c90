/*
 * Deferred task that MainScreen posts to its handler; when run, it shows a confirm dialog titled
 * "Warning" with the stored text.
 */
package com.solbetor.finder.screens.home;

import com.solbetor.finder.common.alerts.DialogHelper;

class WarningRunnable implements Runnable {
    final MainScreen screen;
    final String text;

    WarningRunnable(MainScreen screen, String text) {
        this.screen = screen;
        this.text = text;
    }

    @Override
    public void run() {
        DialogHelper.showConfirmDialog("Warning", text, screen);
    }
}
