/*
 * Sends a caller-supplied NotificationsRegistrationRequest to the registration-clear endpoint. The
 * constructor stores the request, and createRequest hands back that same object unchanged. The
 * reply is parsed as EmptyResponse under request id 123321.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.NotificationsRegistrationRequest;

import java.lang.reflect.Type;

public class NotificationClearRequestTask extends ApiCall {
    private final NotificationsRegistrationRequest registrationRequest;

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    public NotificationClearRequestTask(Context context, ResponseListener listener, NotificationsRegistrationRequest registrationRequest) {
        super(context, listener);
        this.registrationRequest = registrationRequest;
    }

    /**
     * Returns the stored reference itself, so any changes the caller makes to it after
     * construction are what gets sent.
     */
    protected NotificationsRegistrationRequest postDelayedRequest() {
        return registrationRequest;
    }

    @Override
    protected String getEndpoint(final Context context) {
        return "/Services/MobileApp/Notifications/AndroidRegistrationIdClear";
    }

    @Override
    protected int getRequestId() {
        return 123321;
    }

    @Override
    protected Type getResponseType() {
        return new NotificationClearResponseType(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
