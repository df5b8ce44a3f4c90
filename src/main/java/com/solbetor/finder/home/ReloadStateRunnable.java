/*
 * Posted 200 ms after an IdCollector event while the activity is resumed; it flushes the
 * application's ad tracker.
 */
package com.solbetor.finder.home;

class ReloadStateRunnable implements Runnable {
    final SlideScreenFragment fragment;

    ReloadStateRunnable(SlideScreenFragment paramSlideScreenFragment) {
        fragment = paramSlideScreenFragment;
    }

    public void run() {
        fragment.gbApplication.getAdTracker().flush();
    }
}
