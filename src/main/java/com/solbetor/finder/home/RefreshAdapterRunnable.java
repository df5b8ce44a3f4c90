/*
 * UI-thread task posted when there are no slides to show; it calls clearAll on the fragment's
 * adapter.
 */
package com.solbetor.finder.home;

class RefreshAdapterRunnable implements Runnable{
    final SlideScreenFragment fragment;

    RefreshAdapterRunnable(SlideScreenFragment paramSlideScreenFragment) {
        fragment = paramSlideScreenFragment;
    }

    public void run() {
        fragment.adapter.clearAll();
    }
}
