/*
 * A lazily made singleton that tracks the session. attach records the screen in front through a
 * weak reference. isReady checks for an applied init response and whether that screen is
 * finishing. isExpired compares the stored last init time with the feature config's maximum sleep
 * time.
 */
package com.solbetor.finder.support;

import android.app.Activity;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;

import java.lang.ref.WeakReference;

/**
 * Tracks the app session: which screen is in front and whether the last init is still fresh
 * enough to keep using.
 */
public class SessionManager {

    private static SessionManager instance;

    /**
     * The weak reference does not keep a closed screen in memory. Once the screen is collected,
     * get returns null.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Records the screen that is now in front.
     */
    public void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /**
     * True once an init has been applied to this session and the screen last in front is not
     * closing.
     */
    public boolean isReady() {
        GBApplication app = GBApplication.getInstance();
        Activity activity = current.get();
        // No recorded screen, or one already collected, counts as ready as long as an init
        // response exists.
        return app != null && app.getMessageState().initResponse != null
                && (activity == null || !activity.isFinishing());
    }

    /**
     * True when the last init is older than the configured maximum sleep time, or none was made.
     */
    public boolean isExpired() {
        GBApplication app = GBApplication.getInstance();
        long lastInit = new AppSettings(app).getLastInitDate();
        // A stored time of 0 or less counts as expired. With a maximum of 1,800,000 ms, an init
        // made 2,000,000 ms ago is expired, and one made 1,000,000 ms ago is not.
        return lastInit <= 0 || System.currentTimeMillis() - lastInit > app.getFeatureConfig().getMaxSleepTimeMillis();
    }
}
