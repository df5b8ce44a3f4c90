/*
 * Builds and describes the games login call to the ApiCall base. postDelayedRequest fills a fresh
 * GamesAuthenticateRequest from three sources: ids stored through GamesStateUtils, the password in
 * AppSettings and the login type from the application's feature config. The other overrides supply
 * the Authenticate endpoint, a fixed id and the GamesAuthenticateResponse type.
 */
package com.solbetor.finder.games2;

import android.content.Context;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.GamesAuthenticateRequest;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.games.GamesStateUtils;

import java.lang.reflect.Type;

public class AuthenticateTask extends ApiCall {

    public AuthenticateTask(Context context, ResponseListener listener) {
        super(context, listener);
    }

    /**
     * A new request is built on every call, so the credentials and login type are read when the
     * request is created, not when the task was constructed.
     */
    protected GamesAuthenticateRequest postDelayedRequest() {
        GBApplication app = GBApplication.getInstance();
        AppSettings appSettings = new AppSettings(context);
        GamesAuthenticateRequest request = new GamesAuthenticateRequest(context);
        // The name and the first password come from GamesStateUtils, each called with the context
        // and an empty string as the second argument.
        request.setLoginName(GamesStateUtils.loadUserId(context, ""));
        request.setLoginPassword(GamesStateUtils.loadSecondaryId(context, ""));
        request.setLoginPassword2(appSettings.getPassword());
        // The login type depends on the running GBApplication instance's feature config, so that
        // instance must already exist.
        request.setLoginType(app.getFeatureConfig().getGameLoginType());

        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Games/Authenticate";
    }

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    @Override
    protected int getRequestId() {
        return 789000;
    }

    @Override
    protected Type getResponseType() {
        return new AuthenticateTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
