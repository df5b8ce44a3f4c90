/*
 * Registers the device for push messages once the inherited Play Services check passes. A
 * registration id saved in AppSettings is reused only while its saved app version matches the
 * current version code. Otherwise a GcmTokenTask fetches a new id in the background, stores it,
 * and calls registerWith, which sends it to the server through NotificationSetRequestTask. The
 * server responses are ignored; this class serves as the listener so the request tasks have a
 * handler and a callback.
 */
package com.solbetor.finder.support;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.NotificationsRegistrationRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.requests.NotificationClearRequestTask;
import com.solbetor.finder.requests.NotificationSetRequestTask;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.playservices.PlayServicesChecker;
import com.solbetor.finder.util.StringUtils2;

public class GcmRegistrationController extends PlayServicesChecker implements ResponseListener {

    StandardActivity activity;

    /**
     * Created in checkAndRegister or register. getStoredRegistrationId and storeRegistrationId use
     * it, so neither may run before one of those two methods.
     */
    private AppSettings settings;

    /**
     * Checks for Google Play Services and, if available, starts the push registration.
     */
    public boolean checkAndRegister(StandardActivity activity,
                                    DialogInterface.OnDismissListener dismissListener,
                                    DialogInterface.OnCancelListener cancelListener) {

        // Stored first, because getHandler and the request tasks started later read this field.
        this.activity = activity;

        // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
        if (checkPlayServices((Activity) activity, dismissListener, cancelListener)) {
            settings = new AppSettings(activity);
            String regid = getStoredRegistrationId();

            // An empty id means none was stored or the app version changed, and triggers a new
            // token fetch. Otherwise the stored id is sent to the server again.
            if (StringUtils2.isNullOrEmpty(regid)) {
                requestRegistrationId();
            } else {
                registerWith(regid);
            }
            // True only means the Play Services check passed; the token fetch and the server call
            // are still running asynchronously.
            return true;
        }
        return false;
    }


    /**
     * Skips the Play Services check and sends the stored id, which may be empty, through
     * NotificationClearRequestTask.
     */
    public void register(StandardActivity activity) {
        this.activity = activity;
        settings = new AppSettings(activity);
        String regid = getStoredRegistrationId();

        registerWithServer(regid);
    }

    private String getStoredRegistrationId() {

        String registrationId = settings.getPushToken();
        if (registrationId.isEmpty()) {
            // Not yet registered.
            return "";
        }

        // App version changed?
        int registeredVersion = settings.getAppVersion();
        int currentVersion = getStoredVersion();
        // A current version of -1 or lower skips the comparison and keeps the stored id. Otherwise
        // any mismatch, such as stored 41 against current 42, discards the id so a new one is
        // fetched.
        if (registeredVersion != currentVersion && currentVersion > -1) {
            return "";
        }

        return registrationId;
    }

    /**
     * Called from GcmTokenTask's background thread after every register call that does not throw.
     * Saving the current version code with the token lets getStoredRegistrationId accept it later.
     */
    void storeRegistrationId(String registrationId) {

        // Save the regID - no need to register again.
        int appVersion = getStoredVersion();
        settings.setPushToken(registrationId);
        settings.setAppVersion(appVersion);
    }


    private void requestRegistrationId() {

        // the token is fetched on a background thread
        new GcmTokenTask(this).execute(new Void[]{null,null,null});
    }

    final void registerWith(String token) {

        registerWithGcmServer(token);
    }

    /**
     * Lets the request tasks post back on the activity's handler, so activity must already be set
     * when they run.
     */
    @Override
    public Handler getHandler() {
        return activity.getHandler();
    }

    @Override
    public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
        // NOP
    }

    @Override
    public void onResponseWithRequest(int requestCode, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> request) {
        // NOP
    }

    @Override
    public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
        // NOP
    }

    private int getStoredVersion() {
        return AppStyleConfig.getAppVersionCode();
    }

    private void registerWithGcmServer(final String regid) {

        NotificationsRegistrationRequest regRequest = buildRegistrationRequest(regid);

        new NotificationSetRequestTask(activity, this, regRequest).start();
    }

    private void registerWithServer(final String regid) {

        NotificationsRegistrationRequest regRequest = buildRegistrationRequest(regid);

        new NotificationClearRequestTask(activity, this, regRequest).start();
    }

    private NotificationsRegistrationRequest buildRegistrationRequest(final String regid) {
        NotificationsRegistrationRequest regRequest = new NotificationsRegistrationRequest();
        regRequest.setRegistrationId(regid);
        return regRequest;
    }
}
