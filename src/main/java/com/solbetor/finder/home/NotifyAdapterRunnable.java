/*
 * UI-thread task that tells the fragment's adapter its data changed, so the list redraws its rows.
 */
package com.solbetor.finder.home;

class NotifyAdapterRunnable implements Runnable{
    final SlideScreenFragment fragment;

    NotifyAdapterRunnable(SlideScreenFragment paramSlideScreenFragment) {
        fragment = paramSlideScreenFragment;
    }

    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
