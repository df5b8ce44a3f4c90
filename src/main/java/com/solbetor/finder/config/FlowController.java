/*
 * Drives the startup of a StandardActivity through three controllers that each get this object as
 * their callback. A full flow runs StartupController, whose listener.start() lands in start() and
 * starts InitController; a partial flow, used while MainScreen is already running, starts
 * InitController directly. onReady then branches on mode: full runs the LaunchController and a
 * device-id update, while partial does the update and reports onFinished. onFailed and onDeclined
 * post ShowDialogTask to the activity's handler, and mode is kept so resume() re-enters the same
 * path.
 */
package com.solbetor.finder.config;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.Startable;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.home.MainScreen;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.views.ViewTagger;

public class FlowController implements InitCallback, LaunchCallback, Startable {
    private ConfigLoadMode mode;
    private ConfigLoader deviceIdUpdater;

    private ConfigListener listener;
    private StartupController startupController;
    private InitController bannerController;
    private LaunchController countryController;
    private Bundle savedState;
    private Navigator session;
    GBApplication app;
    private AppSettings settings;
    StandardActivity activity;

    public FlowController(ConfigListener listener, Bundle savedState, StandardActivity activity) {
        this.listener = listener;
        this.savedState = savedState;
        this.activity = activity;
        this.initFields();
        this.initControllers();
    }

    private void initFields() {
        this.app = GBApplication.getInstance();
        this.settings = activity.getAppSettings();
        this.session = new Navigator(activity);
        this.mode = ConfigLoadMode.FULL;
    }

    private void initControllers() {
        startupController = new StartupController(this, savedState, activity);
        bannerController = new InitController(this, savedState, activity);
        countryController = new LaunchController(this, savedState, activity);
        deviceIdUpdater = new ConfigLoader(activity);
    }

    public void startFlow() {
        if (!MainScreen.isRunning) {
            startFullFlow();
        } else {
            startPartialFlow();
        }
    }

    public void resume() {
        if (mode == ConfigLoadMode.PARTIAL) {
            startPartialFlow();
        } else {
            startFullFlow();
        }
    }

    /**
     * Sets mode first so resume() repeats the full path.
     */
    private void startFullFlow() {
        this.mode = ConfigLoadMode.FULL;
        // First run only when MainScreen isn't already running; in StartupController this gates
        // the birthdate prompt and the locale migration.
        startupController.setFirstRun(!MainScreen.isRunning);
        startupController.start();
    }

    private void startPartialFlow() {
        this.mode = ConfigLoadMode.PARTIAL;
        bannerController.start();
    }

    /**
     * Code 1 is the birthdate screen request from StartupController; code 2 goes to the
     * LaunchController.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            startupController.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2) {
            countryController.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void scheduleDialog() {
        activity.getHandler().post(new ShowDialogTask(this));
    }

    /**
     * Resets the stored discount to -1 and clears the init-succeeded flag before opening limited
     * mode and closing this activity.
     */
    final void finishAndRefresh() {
        resetPreferences();
        session.openLimitedFunctionality();
        activity.finish();
    }

    /**
     * Marks the application-wide session as logged in before finishing; used by stop() and by the
     * dialog's negative and cancel callbacks.
     */
    public void finishActivity() {
        app.getMessageState().isLoggedIn = true;
        activity.finish();
    }

    public void skipFlow() {
        bannerController.cancel();
    }

    /**
     * Any exception from dismiss is ignored so the caller's next step still runs.
     */
    final void dismissDialog(DialogInterface di) {
        try {
            di.dismiss();
        } catch (Exception ex) {
        }
    }

    private void resetPreferences() {
        settings.setDiscount(-1.0F);
        settings.setInitSucceeded(false);
    }

    @Override
    public void start() {
        bannerController.start();
    }

    @Override
    public void stop() {
        finishActivity();
    }

    @Override
    public void onReady() {
        switch (mode) {
            case FULL:
                countryController.setCanLaunch(!MainScreen.isRunning);
                countryController.launch();
                updateDeviceIdIfNeeded();
                break;

            case PARTIAL:
                updateDeviceIdIfNeeded();
                listener.onFinished();
                break;
        }
    }

    @Override
    public void onFailed() {
        scheduleDialog();
    }

    @Override
    public void onAccepted() {

    }

    @Override
    public void onDeclined() {
        scheduleDialog();
    }

    /**
     * Skips when AppUtils.isSerialFallback() is true, and skips the fetch when the loader already
     * reports logged in; each branch is logged.
     */
    private void updateDeviceIdIfNeeded() {
        if (!AppUtils.isSerialFallback()) {
            if (!deviceIdUpdater.isLoggedIn()) {
                ViewTagger.log(activity, "Updation of Device Id started");
                deviceIdUpdater.fetchConfiguration();
            } else {
                ViewTagger.log(activity, "Updation of Device Id already succeeded not started now");
            }
        } else {
            ViewTagger.log(activity, "Updation of Device Id not started device id ==0");
        }

    }

    public boolean isFlowComplete() {
        return bannerController.isDialogShowing();
    }

    public boolean isPartialComplete() {
        return countryController.isDialogShowing();
    }
}
