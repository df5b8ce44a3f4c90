/*
 * Sends the loyalty logout call through RewardsQuery. Any reply other than code 2 leaves rewards
 * inactive and resets the stored discount to -1 and the points to an empty string.
 */
package com.solbetor.finder.loyalty;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;

public class LogoutQuery extends RewardsQuery {
    public LogoutQuery(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Loyalty/Logout";
    }

    @Override
    protected int getRequestId() {
        return 38734383;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
