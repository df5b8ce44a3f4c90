/*
 * Calls the loyalty init path through RewardsQuery. It is neither a login nor an account-details
 * query, so its reply never marks rewards active and, unless the code is 2, clears the stored
 * discount and points.
 */
package com.solbetor.finder.loyalty;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;

public class InitQuery extends RewardsQuery {
    public InitQuery(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Loyalty/Init";
    }

    @Override
    protected int getRequestId() {
        return 38734381;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
