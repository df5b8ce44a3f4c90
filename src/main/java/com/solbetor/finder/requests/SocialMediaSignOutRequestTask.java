/*
 * Sends a caller-built SocialMediaSignoutRequest to the social-media sign-out endpoint. The
 * constructor stores the request, and createRequest returns that same object, so later caller
 * edits are included. The reply is parsed as SocialMediaSignOutResponse under request id 3523475.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.SocialMediaSignoutRequest;

import java.lang.reflect.Type;

public class SocialMediaSignOutRequestTask extends ApiCall {
    private final SocialMediaSignoutRequest signOutRequest;

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    public SocialMediaSignOutRequestTask(final Context context, final ResponseListener listener, final SocialMediaSignoutRequest signOutRequest) {
        super(context, listener);
        this.signOutRequest = signOutRequest;
    }

    protected SocialMediaSignoutRequest postDelayedRequest() {
        return signOutRequest;
    }

    @Override
    protected String getEndpoint(final Context context) {
        return "/Services/MobileApp/SocialMedia/SignOut";
    }

    @Override
    protected int getRequestId() {
        return 3523475;
    }

    @Override
    protected Type getResponseType() {
        return new SocialMediaSignOutResponseType(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
