/*
 * Application subclass that holds one shared set of process-wide objects and exposes them through
 * getters, reachable anywhere via the static getInstance. attachBaseContext installs MultiDex
 * before anything else runs. onCreate then builds the loader, settings cache, feature config,
 * session state, analytics, batch manager and image cache, each only if still null, and starts
 * crash reporting. The Google API client is not created here: it stays null until setApiClient,
 * and the connect and disconnect helpers do nothing while it is null.
 */
package com.solbetor.finder.application;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.multidex.MultiDex;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.support.GcmRegistrationController;
import com.solbetor.finder.batch.BatchManager;
import com.solbetor.finder.config.ConfigCacheWriter;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.settings.cache.SettingsCache;
import com.google.android.gms.common.api.GoogleApiClient;

public class GBApplication extends Application {
    private static GBApplication instance;

    private SettingsCache sessionStore;
    private AppStyleConfig featureConfig;
    private SessionState messageState;
    private DataLoader config;
    private AnalyticsTracker analytics;
    private GoogleApiClient apiClient;
    private BatchManager adTracker;
    private ImageCache serviceHelper;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first created application becomes the static instance.
        if (instance == null) {
            instance = this;
        }
        config = DataLoader.getInstance();
        if (sessionStore == null) {
            sessionStore = new SettingsCache(this);
        }
        // Must come before the AnalyticsTracker line, whose constructor reads getFeatureConfig()
        // and would fail on null.
        if (featureConfig == null) {
            featureConfig = new AppStyleConfig();
        }
        // Passes the static instance as the context, so it needs the assignment above.
        new ConfigCacheWriter().refreshForSession(new AppSettings(instance));
        if (messageState == null) {
            messageState = new SessionState();
        }
        if (analytics == null) {
            analytics = new AnalyticsTracker(this);
        }
        if (adTracker == null) {
            adTracker = new BatchManager();
        }
        if (serviceHelper == null) {
            serviceHelper = new ImageCache();
        }
        StyleViewHelper.checkDebugSignature(this);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
    }

    public static GBApplication getInstance() {
        return instance;
    }

    public static boolean showDialog(StandardActivity activity, DialogInterface.OnDismissListener listener, DialogInterface.OnCancelListener onCancelListener) {
        return new GcmRegistrationController().checkAndRegister(activity, listener, onCancelListener);
    }

    public static void showScreen(StandardActivity activity) {
        new GcmRegistrationController().register(activity);
    }

    public SettingsCache getSessionStore() {
        ensureSessionStore();
        return sessionStore;
    }

    /**
     * Recreates the cache lazily if it is ever null, so getSessionStore never returns null.
     */
    private void ensureSessionStore() {
        if (sessionStore == null) {
            sessionStore = new SettingsCache(this);
        }
    }

    public AppStyleConfig getFeatureConfig() {
        return featureConfig;
    }

    public SessionState getMessageState() {
        return messageState;
    }

    public AnalyticsTracker getAnalytics() {
        return analytics;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public BatchManager getAdTracker() {
        return adTracker;
    }

    public ImageCache getServiceHelper() {
        return serviceHelper;
    }

    /**
     * Skips when already connected or connecting; an IllegalStateException or VerifyError from
     * connect is logged instead of thrown.
     */
    public void connectApiClient() {
        if (apiClient != null && !apiClient.isConnected()) {
            if (!apiClient.isConnecting()) {
                try {
                    apiClient.connect();
                } catch (IllegalStateException | VerifyError ex) {
                    Logger.logException(getClass().getSimpleName(), ex);
                }
            }
        }
    }

    /**
     * Disconnects whatever the connection state; the same two errors are logged, not thrown.
     */
    public void disconnectApiClient() {
        if (apiClient != null) {
            try {
                apiClient.disconnect();
            } catch (IllegalStateException | VerifyError ex) {
                Logger.logException(getClass().getSimpleName(), ex);
            }
        }
    }
}
