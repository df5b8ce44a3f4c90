/*
 * Posted to the UI thread by showSlidesOrError. It builds a fresh adapter over the current slides,
 * attaches it, renders the views in NEW mode and then queues a delayed cached-view refresh.
 */
package com.solbetor.finder.home;

import com.solbetor.finder.ui.components.UpdateMode;

class InitAdapterRunnable implements Runnable{
    final SlideScreenFragment fragment;

    InitAdapterRunnable(SlideScreenFragment paramSlideScreenFragment) {
        fragment = paramSlideScreenFragment;
    }

    public void run() {
        fragment.createAdapter();
        fragment.slideList.setAdapter(fragment.adapter);
        fragment.adapter.updateViews(UpdateMode.NEW);
        fragment.scheduleScrollUpdate();
    }
}
