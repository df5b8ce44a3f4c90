/*
 * Fetches the app's configurations from the server, and slides as well when some slide style data
 * is already cached, then saves them before passing the response on. postDelayedRequest adds the
 * include flags, language and configuration type list to the base InitRequest. onResponse checks
 * the reply and hands a valid one to ConfigurationsSaveTask on a low-priority thread. That task
 * writes the caches and only then calls back into the base class through superOnResponse. Any
 * other reply goes straight to the listener as an error.
 */
package com.solbetor.finder.f.config;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.InitRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.wrappers.ConfigurationsResponse;
import com.solbetor.finder.entities.slides.SlideStyleCacheVersion;
import com.solbetor.finder.requests.InitRequestTask;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.settings.cache.SettingsCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConfigurationsRequest extends InitRequestTask {
    public ConfigurationsRequest(Context context, ResponseListener listener) {
        super(context, listener);
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Configurations/GetAll";
    }

    @Override
    protected Type getResponseType() {
        return new ConfigurationsTypeToken(this).getType();
    }

    @Override
    public void onResponse(final BaseResponse response) {
        // A null response, a missing payload or a reply of another class all end as an error with
        // code 10123, the same value getRequestId returns. A valid reply is saved first, and the
        // base class then receives it on the background thread, not on the calling one.
        if (response != null && response.getPayload() != null && response instanceof ConfigurationsResponse) {
            Thread thread = new Thread(new ConfigurationsSaveTask(this, response));
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        } else {
            callback.onResponseError(10123, response);
        }
    }

    // lets the background save task hand the response on to the base class
    void superOnResponse(final BaseResponse response) {
        super.onResponse(response);
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected InitRequest postDelayedRequest()
    {
        // Builds on the request the base class prepares; the lines below only change its
        // cache-version options, language and type list.
        InitRequest request = super.postDelayedRequest();
        request.getAppConfigCacheVersions().setIncludeConfigurations(true);
        request.getAppConfigCacheVersions().setIncludeSlides(shouldIncludeSlides());
        request.setLanguageCode(new AppSettings(application).getLanguage());
        ArrayList<Integer> types = new ArrayList<>();
        // Example: a strings cache version of 0 yields the type list [2], while a version of 5
        // yields [1, 2].
        if (request.getAppConfigCacheVersions().getStrings() > 0) {
            // only when a strings cache version is present
            types.add(1);
        }
        types.add(2);
        request.getAppConfigCacheVersions().setConfigurationTypesList(types);
        return request;
    }

    @Override
    protected int getRequestId() {
        return 10123;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean createStoreVersion() {
        return false;
    }

    @Override
    protected String prepareRequest()
    {
        return "";
    }

    /**
     * True when either the session store holds slide template ids, looked up with -1, or the app
     * settings hold saved style cache versions. With both empty, slides are left out of the
     * request.
     */
    private boolean shouldIncludeSlides() {
        boolean result;
        SettingsCache settingsCache = GBApplication.getInstance().getSessionStore();
        AppSettings appSettings = new AppSettings(context);
        List<SlideStyleCacheVersion> slides1 = AppStyleConfig.getSlideTemplateIds(settingsCache, -1);
        if ((ListUtils2.isNotEmptyList(slides1)) || (ListUtils2.isNotEmptyList(appSettings.loadStyleCacheVersions()))) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
        protected int getActivityRequestCode() {
                return 0;
            }

    @Override
            public boolean needsRegistration() {
                return false;
        }

}
