/*
 * Sends the two analytics events of the home screen, both in the "App" category: "Start" for the
 * app start and "Session" for each return to the front.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.screens.StandardActivity;

/**
 * Reports the home screen's app start and each session that brings it back to the front, as
 * analytics events.
 */
public class AppTrackerHelper {

    private final AnalyticsTracker tracker;

    public AppTrackerHelper(StandardActivity activity) {
        // The tracker is fetched once when the helper is built, and both events go to that
        // instance.
        tracker = activity.getApp().getAnalytics();
    }

    public void start() {
        tracker.trackEvent("App", "Start");
    }

    public void trackSession() {
        tracker.trackEvent("App", "Session");
    }
}
