/*
 * Builds a Navigator from the wrapped activity's activity field and opens the messages screen
 * through it, so this can be passed around as a Runnable.
 */
package com.solbetor.finder.screens;

import com.solbetor.finder.Navigator;

class ActivityWorkerRunnable implements Runnable {
    final StandardActivity activity;

    ActivityWorkerRunnable(StandardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Navigator navigator = new Navigator(activity.activity);
        navigator.openMessages();
    }
}
