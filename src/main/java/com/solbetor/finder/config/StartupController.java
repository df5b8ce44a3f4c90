/*
 * Runs the first stage of startup for a Startable listener. start() shows any message restored
 * from saved state, then either opens the birthdate screen for a result or runs the steps
 * directly: language bookkeeping, the first-run check, distance unit defaults with a delayed
 * country lookup, the beacon detector, the background image loaders, and finally listener.start().
 * The birthdate result comes back through onActivityResult, which stops the listener on cancel or
 * runs the same steps. The firstRun flag, set by the caller, gates the settings migration, the
 * language write and the birthdate prompt.
 */
package com.solbetor.finder.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.callbacks.Startable;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.cache.AsyncCache;
import com.solbetor.finder.cache.BlurredBackgroundLoader;
import com.solbetor.finder.cache.DrawerImageLoader;
import com.solbetor.finder.cache.MainScreenImageLoader;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.home.MainScreen;
import com.solbetor.finder.screens.settings.BirthdateScreen;
import com.solbetor.finder.util.LanguageUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.settings.cache.SettingsCache;
import com.solbetor.finder.util.views.ViewTagger;

public class StartupController {

    private Startable listener;
    private Bundle savedState;
    private String message = "";
    AppSettings settings;
    private AsyncCache adapter;
    private GBApplication app;
    private ConfigCacheWriter tracker;
    private boolean firstRun = true;
    private String previousCheckedLanguage;
    StandardActivity activity;

    public StartupController(Startable listener, Bundle savedState, StandardActivity activity) {
        this.listener = listener;
        this.savedState = savedState;
        this.activity = activity;
        this.init();
        // Needs init() to have run first, since it creates tracker and settings.
        this.tracker.refreshForSession(settings);
    }

    private void init() {
        this.app = GBApplication.getInstance();
        this.settings = activity.getAppSettings();
        this.tracker = new ConfigCacheWriter();
        this.adapter = new AsyncCache(app.getServiceHelper());
        if (savedState != null) {
            this.message = savedState.getString("message");
        }
    }

    public void start() {
        showMessage();
        if (needsBirthdate()) {
            ViewTagger.clear();
            openBirthdateScreen(true);
        } else {
            runSteps();
        }
    }

    private void runSteps() {
        refreshLocale();
        checkLocaleChange();
        initUserSettings();
        initTracking();
        initServices();
        listener.start();
    }

    private void refreshLocale() {
        if (firstRun) {
            settings.migrateLegacyPrefs();
        }
        // Read before the write below so checkLocaleChange can compare against the language stored
        // by an earlier run.
        previousCheckedLanguage = new AppSettings(app).getLanguageChecked();
        if (firstRun) {
            settings.setLanguageChecked(LanguageUtils.getCurrentLanguage());
        }
    }

    /**
     * For a new start, a language change resets the cached "Strings" version to 0. E.g. stored
     * "de", device now "en": the previous value is "de", so the version is reset, and on a first
     * run refreshLocale has already stored "en" for next time.
     */
    private void checkLocaleChange() {
        if (isReturningUser()) {
            firstRun = false;
        } else {
            MainScreen.isInitializing = true;
            SettingsCache settingsCache = GBApplication.getInstance().getSessionStore();
            String currentLanguage = LanguageUtils.getCurrentLanguage();
            // Uses the checked language read before refreshLocale stored the current one.
            String checkedLanguage = previousCheckedLanguage;
            // Language differs from the last checked one: reset the cached strings version.
            if (!currentLanguage.equals(checkedLanguage)) {
                settingsCache.updateVersion("Strings", 0);
            }
        }
    }

    /**
     * Returning when saved state has "first" set to false or MainScreen is already running; a
     * missing key counts as first.
     */
    private boolean isReturningUser() {
        return (savedState != null && !savedState.getBoolean("first", true)) || MainScreen.isRunning;
    }

    private void initTracking() {
        Navigator.startBeaconDetector((Context) activity);
    }

    private void initServices() {
        initPrimaryTask();
        initSecondaryTask();
    }

    private void initPrimaryTask() {
        ImageCache cache = app.getServiceHelper();
        if (isAltVariant()) {
            adapter.runAsync(new BlurredBackgroundLoader(cache, activity));
        } else {
            adapter.runAsync(new MainScreenImageLoader(cache, activity));
        }
    }

    private void initSecondaryTask() {
        ImageCache cache = app.getServiceHelper();
        adapter.runAsync(new DrawerImageLoader(cache, activity));
    }

    private void showMessage() {
        if (!StringUtils2.isEmpty(message)) {
            ToastHelper.showLabel(activity, message, 1, true);
        }
    }

    private void openBirthdateScreen(boolean isInit) {
        Intent intent = new Intent(activity, BirthdateScreen.class);
        intent.putExtra("is_init", isInit);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * -1 means no stored birthdate; the prompt appears only on a first run with the feature
     * enabled.
     */
    private boolean needsBirthdate() {
        return settings.getBirthdate() == -1 && firstRun && app.getFeatureConfig().isShowBirthdate();
    }

    /**
     * Applies the configured default unit right away when neither a preference nor a used unit is
     * stored (both -1); the country lookup runs a second later and may then replace it with 0 or
     * 1.
     */
    private void initUserSettings() {
        scheduleCountryLookup();
        if (settings.getDistancePreference() == -1 && settings.getDistanceUsed() == -1) {
            settings.setDistanceUsed(app.getFeatureConfig().getDefaultDistanceUnit());
        }
    }

    private void scheduleCountryLookup() {
        activity.getHandler().postDelayed(new CountryLookupRunnable(this), 1000);
    }

    /**
     * Result code 0 is Activity.RESULT_CANCELED, which stops the listener; any other result
     * continues with the steps.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            listener.stop();
        } else {
            runSteps();
        }
    }

    /**
     * Home screen type 2 picks the blurred background loader in initPrimaryTask.
     */
    private boolean isAltVariant() {
        return app.getFeatureConfig().getHomeScreenType() == 2;
    }

    public void setFirstRun(boolean val) {
        firstRun = val;
    }
}
