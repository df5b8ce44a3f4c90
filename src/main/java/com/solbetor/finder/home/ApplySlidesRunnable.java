/*
 * Runs on the UI thread once slides have been merged. With reload set it re-runs the fragment's
 * show-or-error path; otherwise it passes the merged schedule ids to the adapter's
 * removeScheduledSlides.
 */
package com.solbetor.finder.home;

import java.util.List;

class ApplySlidesRunnable implements Runnable{
    final List ids;
    final boolean reload;
    final SlideScreenFragment fragment;

    ApplySlidesRunnable(SlideScreenFragment paramSlideScreenFragment, boolean paramBoolean, List paramList) {
        fragment = paramSlideScreenFragment;
        reload = paramBoolean;
        ids = paramList;
    }

    public void run() {
        if (reload) {
            fragment.showSlidesOrError();
        } else {
            fragment.adapter.removeScheduledSlides(fragment.slides, ids);
        }
    }
}
