/*
 * Posted with a 50 ms delay after a new adapter is attached; it asks the adapter to refresh its
 * cached views.
 */
package com.solbetor.finder.home;

class ReloadAdapterRunnable implements Runnable{
    final SlideScreenFragment fragment;

    ReloadAdapterRunnable(SlideScreenFragment paramSlideScreenFragment) {
        fragment = paramSlideScreenFragment;
    }

    public void run() {
        fragment.adapter.refreshCachedViews();
    }
}
