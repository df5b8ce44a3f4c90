/*
 * Delayed task created from a ScrollToSlideEvent that needs a refresh. It scrolls the fragment's
 * list to the event's schedule id, or does nothing if that slide is not in the list.
 */
package com.solbetor.finder.home;

import com.solbetor.finder.events.app.holders.ScrollToSlideEvent;

class ScrollToSlideRunnable implements Runnable{
    final SlideScreenFragment fragment;
    final ScrollToSlideEvent event;

    ScrollToSlideRunnable(SlideScreenFragment paramSlideScreenFragment, ScrollToSlideEvent paramScrollToSlideEvent) {
        fragment = paramSlideScreenFragment;
        event = paramScrollToSlideEvent;
    }

    public void run() {
        fragment.scrollToSlide(event.getScheduleId());
    }
}
