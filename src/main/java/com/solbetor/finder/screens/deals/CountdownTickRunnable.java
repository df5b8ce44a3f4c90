/*
 * Runs on the handler's thread and shows the countdown as minutes:seconds, padding seconds below
 * 10 with a zero, so minutes 2 and seconds 5 become "2:05". The counter is made visible only while
 * isCountdownActive is set.
 */
package com.solbetor.finder.screens.deals;

import android.view.View;

class CountdownTickRunnable implements Runnable {

    final CountdownThread thread;

    CountdownTickRunnable(CountdownThread countdownthread) {
        super();
        this.thread = countdownthread;
    }

    @Override
    public void run() {
        String s = "";
        if (thread.screen.pendingRequestCode < 10) {
            s = "0";
        }
        if (thread.screen.isCountdownActive) {
            thread.screen.counterView.setVisibility(View.VISIBLE);
        }
        thread.screen.counterView.setDefaultText(thread.screen.pendingResultCode + ":" + s + thread.screen.pendingRequestCode);
    }
}
