/*
 * Sends the loyalty login call through RewardsQuery, whose response handler treats this type as
 * one of the two that can mark rewards active when the reply code is 1.
 */
package com.solbetor.finder.loyalty;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;

public class LoginQuery extends RewardsQuery {
    public LoginQuery(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Loyalty/Login";
    }

    @Override
    protected int getRequestId() {
        return 38734382;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
