/*
 * Asks the loyalty service for account details. RewardsQuery builds the body and parses the reply,
 * and it checks for this type by class, so a reply with code 1 marks rewards active.
 */
package com.solbetor.finder.loyalty;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;

public class AccountDetailsQuery extends RewardsQuery {
    public AccountDetailsQuery(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Loyalty/AccountDetails";
    }

    @Override
    protected int getRequestId() {
        return 3873438;
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
