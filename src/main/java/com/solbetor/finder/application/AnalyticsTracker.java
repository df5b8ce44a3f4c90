package com.solbetor.finder.application;

import android.view.View;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.util.StringUtil;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.i;
import com.google.android.gms.analytics.k;
import com.google.android.gms.analytics.m;

import java.util.Map;

/**
 * Sends screens and events to up to two trackers: primary (client events) and secondary (global
 * events). Each is used only when its id is set and its flag is on.
 */
public class AnalyticsTracker {
    private g googleAnalytics;
    private m primaryTracker;
    private m secondaryTracker;
    /**
     * Static flags, so the last constructed tracker decides for every instance.
     */
    private static boolean trackingEnabled = true;
    private static boolean adsEnabled = true;
    private String screenName = "";
    private AppStyleConfig config;

    public AnalyticsTracker(GBApplication parent) {
        this.googleAnalytics = g.a(parent);
        this.config = parent.getFeatureConfig();
        trackingEnabled = parent.getFeatureConfig().isAnalyticsClientEventsEnabled();
        adsEnabled = parent.getFeatureConfig().isAnalyticsGlobalEventsEnabled();
        // With both sampling rates at or below 0, analytics is turned off; no trackers are created
        // and both flags are cleared.
        if (!hasAnalyticsConfig()) {
            this.googleAnalytics.a(-1);
            trackingEnabled = false;
            adsEnabled = false;
        } else {
            this.googleAnalytics.a(10);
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
            // A blank profile id leaves primaryTracker null, and sendHit then skips it.
            if (!StringUtil.isBlank(trackingId)) {
                primaryTracker = googleAnalytics.a(trackingId);
                primaryTracker.a(true);
                primaryTracker.a(config.getAnalyticsClientSamplingRate());
            }
        }
    }

    private void initSecondaryTracker(AppStyleConfig config) {
        if (config.isAnalyticsGlobalEventsEnabled()) {
            String trackingId = config.getAnalyticsGlobalKey();
            if (!StringUtil.isBlank(trackingId)) {
                secondaryTracker = googleAnalytics.a(trackingId);
                secondaryTracker.a(true);
                secondaryTracker.a(config.getAnalyticsGlobalSamplingRate());
            }
        }
    }

    private void onReady() {}

    public void setScreenName(String name) {
        screenName = name;
    }

    public void setScreenAndSend(String name) {
        screenName = name;
        sendScreen(primaryTracker, name);
        sendScreen(secondaryTracker, name);
    }

    private void sendScreen(m tracker, String name) {
        if (tracker != null) {
            tracker.a(name);
            tracker.a(new k().a());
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

    private void sendEvent(String category, String action, String label, long value) {
        Map<String, String> eventMap = new i().a(category).b(action).c(label).a(value).a();
        // The secondary tracker receives only category and action, with value 0; the label and the
        // real value go only to the primary.
        Map<String, String> globalMap = new i().a(category).b(action).a(0L).a();
        sendHit(primaryTracker, eventMap);
        sendHit(secondaryTracker, globalMap);
    }

    private void sendHit(m tracker, Map<String, String> map) {
        if (tracker != null && isTrackerEnabled(tracker)) {
            tracker.a(screenName);
            tracker.a(map);
        }
    }

    private boolean isTrackerEnabled(m tracker) {
        // Matched by reference; a tracker that is neither field, or null, counts as disabled.
        if (tracker == primaryTracker) {
            return trackingEnabled;
        }
        if (tracker == secondaryTracker) {
            return adsEnabled;
        }
        return false;
    }

    public void trackClick(View view, String clickName) {
        if (hasAnalyticsConfig()) {
            // The action tag is set by tagView as clickName + clickOp; untagged views send
            // nothing.
            String clickAction = (String) view.getTag(R.id.AnalyticsAction);
            if (!StringUtil.isEmpty((CharSequence) clickAction)) {
                trackEvent(clickName, clickAction, view.toString());
            }
        }
    }

    public static void tagView(View view, String clickName, String clickOp) {
        if (view != null) {
            view.setTag(R.id.AnalyticsAction, clickName + clickOp);
        }
    }

    private boolean hasAnalyticsConfig() {
        return (config.getAnalyticsClientSamplingRate() > 0.0 || config.getAnalyticsGlobalSamplingRate() > 0.0);
    }
}
