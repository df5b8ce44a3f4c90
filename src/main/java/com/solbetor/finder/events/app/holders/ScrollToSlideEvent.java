/*
 * Immutable event carrying a schedule id, a refresh flag and the Context it was created with.
 */
package com.solbetor.finder.events.app.holders;

import android.content.Context;

/**
 * Posted when a slide first shows: the slide screen in the same activity refreshes that slide's
 * schedule and, when asked to, scrolls to it.
 */
public class ScrollToSlideEvent {

    private final int scheduleId;
    private final boolean refreshNeeded;
    /**
     * Holding this Context keeps it reachable for as long as the event object is referenced.
     */
    private final Context activity;

    public ScrollToSlideEvent(int scheduleId, boolean refreshNeeded, Context activity) {
        this.scheduleId = scheduleId;
        this.refreshNeeded = refreshNeeded;
        this.activity = activity;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }

    public Context getActivity() {
        return activity;
    }
}
