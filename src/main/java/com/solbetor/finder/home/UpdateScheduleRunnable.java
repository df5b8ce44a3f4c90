/*
 * UI-thread task holding the schedule ids that differ between a request and its response. It
 * removes them from the adapter and redraws, and does nothing while no adapter exists.
 */
package com.solbetor.finder.home;

import java.util.List;

class UpdateScheduleRunnable implements Runnable{
    final List removedIds;
    final SlideScreenFragment fragment;

    UpdateScheduleRunnable(SlideScreenFragment paramSlideScreenFragment, List paramList) {
        fragment = paramSlideScreenFragment;
        removedIds = paramList;
    }

    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.removeSlidesById(removedIds);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
