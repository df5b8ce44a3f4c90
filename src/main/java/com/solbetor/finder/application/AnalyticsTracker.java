/*
 * Sends screen views and events to up to two Google Analytics trackers, a primary and a secondary,
 * each built from the feature config only when its event type is enabled and its tracking id isn't
 * blank. The constructor decides everything: with no positive sampling rate it turns off periodic
 * dispatch and both send flags, otherwise it dispatches every 10 seconds and creates the trackers.
 * Events go through sendHit, which needs a non-null tracker and its matching static flag, while
 * screen views only need the tracker to exist.
 */
package com.solbetor.finder.application;

import android.view.View;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.util.StringUtils2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AnalyticsTracker {
    private GoogleAnalytics googleAnalytics;
    private Tracker primaryTracker;
    private Tracker secondaryTracker;
    /**
     * Static, so the last constructed instance sets it for every instance; isTrackerEnabled reads
     * it for the primary tracker.
     */
    private static boolean trackingEnabled = true;
    /**
     * Same as trackingEnabled, for the secondary tracker.
     */
    private static boolean adsEnabled = true;
    /**
     * Attached to every event hit in sendHit; set by setScreenName or setScreenAndSend.
     */
    private String screenName = "";
    private AppStyleConfig config;

    public AnalyticsTracker(GBApplication parent) {
        this.googleAnalytics = GoogleAnalytics.getInstance(parent);
        this.config = parent.getFeatureConfig();
        trackingEnabled = parent.getFeatureConfig().isAnalyticsClientEventsEnabled();
        adsEnabled = parent.getFeatureConfig().isAnalyticsGlobalEventsEnabled();
        // Checks sampling rates, not the enabled flags: if both are 0 or less, no trackers are
        // made and both flags are forced off, so every event send does nothing.
        if (!hasAnalyticsConfig()) {
            // A non-positive period turns off automatic periodic dispatch.
            this.googleAnalytics.setLocalDispatchPeriod(-1);
            trackingEnabled = false;
            adsEnabled = false;
        } else {
            // Queued hits are dispatched every 10 seconds.
            this.googleAnalytics.setLocalDispatchPeriod(10);
            initTrackers();
            onReady();
        }
    }

    private void initTrackers() {
        initPrimaryTracker(config);
        initSecondaryTracker(config);
    }

    private void initPrimaryTracker(AppStyleConfig config) {
        if (config.isAnalyticsClientEventsEnabled()) {
            String trackingId = config.getGoogleAnalyticsObject().getGoogleAnalyticsProfileId();
            if (!StringUtils2.isBlank(trackingId)) {
                primaryTracker = googleAnalytics.newTracker(trackingId);
                primaryTracker.enableExceptionReporting(true);
                primaryTracker.setSampleRate(config.getAnalyticsClientSamplingRate());
            }
        }
    }

    private void initSecondaryTracker(AppStyleConfig config) {
        if (config.isAnalyticsGlobalEventsEnabled()) {
            String trackingId = config.getAnalyticsGlobalKey();
            if (!StringUtils2.isBlank(trackingId)) {
                secondaryTracker = googleAnalytics.newTracker(trackingId);
                secondaryTracker.enableExceptionReporting(true);
                secondaryTracker.setSampleRate(config.getAnalyticsGlobalSamplingRate());
            }
        }
    }

    private void onReady() {}

    public void setScreenName(String name) {
        screenName = name;
    }

    /**
     * Also stores the name, so later events report this screen.
     */
    public void setScreenAndSend(String name) {
        screenName = name;
        sendScreen(primaryTracker, name);
        sendScreen(secondaryTracker, name);
    }

    /**
     * Only a null check here, so screen views ignore the enabled flags that events respect.
     */
    private void sendScreen(Tracker tracker, String name) {
        if (tracker != null) {
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, 0);
    }

    public void trackEvent(String category, String action) {
        trackEvent(category, action, null, 0);
    }

    public void trackEvent(String category, String action, String label, long value) {
        sendEvent(category, action, label, value);
    }

    /**
     * The primary hit keeps label and value, while the secondary hit drops the label and sends
     * value 0. E.g. trackEvent("Home", "Tap", "map", 5) sends label "map" and value 5 to the
     * primary, and only Home/Tap with 0 to the secondary.
     */
    private void sendEvent(String category, String action, String label, long value) {
        Map<String, String> eventMap = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build();
        Map<String, String> globalMap = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setValue(0L).build();
        sendHit(primaryTracker, eventMap);
        sendHit(secondaryTracker, globalMap);
    }

    private void sendHit(Tracker tracker, Map<String, String> map) {
        if (tracker != null && isTrackerEnabled(tracker)) {
            tracker.setScreenName(screenName);
            tracker.send(map);
        }
    }

    /**
     * Matches by identity; a tracker that is neither field gives false.
     */
    private boolean isTrackerEnabled(Tracker tracker) {
        if (tracker == primaryTracker) {
            return trackingEnabled;
        }
        if (tracker == secondaryTracker) {
            return adsEnabled;
        }
        return false;
    }

    /**
     * The action is the tag set by tagView, so only views tagged through it are tracked; the label
     * is view.toString().
     */
    public void trackClick(View view, String clickName) {
        if (hasAnalyticsConfig()) {
            String clickAction = (String) view.getTag(R.id.AnalyticsAction);
            if (!StringUtils2.isEmpty(clickAction)) {
                trackEvent(clickName, clickAction, view.toString());
            }
        }
    }

    /**
     * Stores the two strings joined with no separator, e.g. "Menu" + "Open" gives "MenuOpen",
     * which trackClick later sends as the action.
     */
    public static void tagView(View view, String clickName, String clickOp) {
        if (view != null) {
            view.setTag(R.id.AnalyticsAction, clickName + clickOp);
        }
    }

    /**
     * True when either sampling rate is above 0.
     */
    private boolean hasAnalyticsConfig() {
        return (config.getAnalyticsClientSamplingRate() > 0.0 || config.getAnalyticsGlobalSamplingRate() > 0.0);
    }
}
