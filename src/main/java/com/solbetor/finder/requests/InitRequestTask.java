/*
 * Builds and describes the app's init call to the Init endpoint. Each call to createRequest or
 * buildHomeRequest assembles a new InitRequest from several sources: base fields from the parent
 * class, configuration cache versions, stored user data (birth date, loyalty card number,
 * favorites), and device and app-version details. It also adds an optional language code and, for
 * a StandardActivity context, that activity's location. The response is typed as InitResponse
 * under request id 25, and the call reports that it does not need registration.
 */
package com.solbetor.finder.requests;

import android.content.Context;
import android.os.Build;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.InitRequest;
import com.solbetor.finder.entities.queries.requests.SlidesHomeRequest;
import com.solbetor.finder.slides.SlidesHomeQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.webview.AppVersion;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.StyleViewHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class InitRequestTask extends SlidesHomeQuery {

    public final AppSettings userPreferences;
    /**
     * Set through setLanguageCode before the request is built; if it is never set, null is passed
     * to the request.
     */
    private String languageCode;
    protected GBApplication application;

    /**
     * Both entry points build a fresh request on every call, so state read at build time
     * (preferences, location, language) reflects the moment of sending.
     */
    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected SlidesHomeRequest buildHomeRequest() {
        return postDelayedRequest();
    }

    public InitRequestTask(final Context context, ResponseListener listener) {
        super(context, listener);

        userPreferences = new AppSettings(context);
        application = GBApplication.getInstance();
    }

    protected InitRequest postDelayedRequest() {

        final InitRequest request = new InitRequest(context);
        // Base fields are filled first, and then the cache-version step sets its own flags and
        // type list on the same request.
        super.populateRequest(request);
        addConfigurationCacheVersions(request);

        final GBApplication application = GBApplication.getInstance();
        // When createStoreVersion() is true (the default here) and a cached init response with a
        // payload exists, that payload's request token is overwritten with an empty string before
        // the new request is sent.
        if (createStoreVersion() && null != application.getMessageState().initResponse && null != application.getMessageState().initResponse.getPayload()) {
            application.getMessageState().initResponse.getPayload().setRequestToken("");
        }

        // Version parts come from the feature config: the major-minor part becomes the app
        // version, the build becomes the release number, and the patch becomes the configuration
        // number.
        final AppVersion appVersion = application.getFeatureConfig().getAppVersion();
        request.setDateOfBirthString(prepareRequest());
        request.setLoyaltyCardNumber(userPreferences.getMemberNumber());
        request.setModel(Build.MODEL);
        request.setDisplayPixelDensity(StyleViewHelper.getDensity(context));
        request.setDeviceId(application.getMessageState().getDeviceId(context));
        request.setDeviceTypeId(context.getString(R.string.device_type));
        request.setOpenStoreMobileAppVersion(appVersion.getMajorMinor());
        request.setOpenStoreMobileAppReleaseNumber(appVersion.getBuild());
        request.setConfigurationNumber(appVersion.getPatch());
        request.setIncludeConfigurations(true);
        request.setFavoritesList(userPreferences.getFavoriteStationIds());
        request.setLanguageCode(languageCode);

        // UTF-8 is a charset every Java platform must support, so the catch does not run in
        // practice; the device id and SDK level are sent URL-escaped.
        try {
            request.setDeviceToken(URLEncoder.encode(AppUtils.resolveDeviceId(userPreferences), "UTF-8"));
            request.setSoftwareVersion(URLEncoder.encode(Integer.toString(Build.VERSION.SDK_INT), "UTF-8"));
        } catch (UnsupportedEncodingException e) { }

        // Location is added only for a StandardActivity context with a positive activity request
        // code, which is 2000 unless a subclass overrides it.
        if (context instanceof StandardActivity && getActivityRequestCode() > 0) {
            applyLocation(request, ((StandardActivity)context).getLocation());
        }
        return request;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Requests configurations but not slides, and lists which configuration types to fetch: type 3
     * always, plus type 1 only when the cached strings version is below 1. For example, a strings
     * version of 0 gives [3, 1], while 4 gives [3].
     */
    private void addConfigurationCacheVersions(final InitRequest request) {

        request.getAppConfigCacheVersions().setIncludeConfigurations(true);
        request.getAppConfigCacheVersions().setIncludeSlides(false);
        final ArrayList<Integer> paramFetchers = new ArrayList<>();
        paramFetchers.add(3);

        if (request.getAppConfigCacheVersions().getStrings() < 1)
            paramFetchers.add(1);

        request.getAppConfigCacheVersions().setConfigurationTypesList(paramFetchers);
    }

    /**
     * Returns the stored birth date formatted as yyyy_MM_dd in the default time zone, or an empty
     * string when none is stored. Because -2 is both the default passed in and the absence marker,
     * a stored value of exactly -2 also yields an empty string.
     */
    protected String prepareRequest()
    {
        final long birthdateMills = userPreferences.getBirthdateWithDefault(-2);

        if (birthdateMills == -2)
            return "";

        else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd");
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(birthdateMills);
            return simpleDateFormat.format(calendar.getTime());
        }
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Init";
    }

    @Override
    protected int getRequestId() {
        return 25;
    }

    @Override
    protected Type getResponseType() {
        return new InitResponseType(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean needsRegistration() {
        return false;
    }

    /**
     * Subclasses can return false to leave a cached init response's request token untouched.
     */
    protected boolean createStoreVersion() { return true; }

    /**
     * Only its sign is read here: any value above 0 lets a StandardActivity context contribute its
     * location.
     */
    protected int getActivityRequestCode() { return 2000; }
}
