/*
 * Wraps the activity's clearState call in a Runnable so it can be scheduled.
 */
package com.solbetor.finder.screens;

class ClearStateRunnable implements Runnable {
    final StandardActivity activity;

    ClearStateRunnable(StandardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clearState();
    }
}
