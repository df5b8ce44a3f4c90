/*
 * Shared base for the loyalty calls. Each call sends a new RewardsRequest built from the context
 * and has its reply parsed as a RewardsResponse. The reply is copied into the application's
 * message state, and the stored discount and points are updated before the base ApiCall handling
 * runs. Subclasses supply only the path, request id and name, and their runtime type decides
 * whether a reply can mark rewards active.
 */
package com.solbetor.finder.loyalty;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.RewardsRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.RewardsPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.RewardsResponse;
import com.solbetor.finder.entities.rewards.AccountDetails;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public abstract class RewardsQuery extends ApiCall {
    public RewardsQuery(Context context, ResponseListener responseListener) {
        super(context, responseListener);
    }

    protected RewardsRequest getRequest() {
        return new RewardsRequest(this.context);
    }

    @Override
    protected Type getResponseType() {
        return new RewardsTypeToken(this).getType();
    }

    @Override
    public void handleResponse(final BaseResponse response) {
        GBApplication app = GBApplication.getInstance();
        AppSettings appSettings = new AppSettings(this.context);
        RewardsResponse r = new RewardsResponse();
        r.setResponseCode(response.getResponseCode());
        r.setErrorCode(response.getErrorCode());
        r.setMessage(response.getMessage());
        r.setRawResponse(response.getRawResponse());
        // The payload must be a RewardsPayload or null; any other type makes this cast throw.
        r.setPayload((RewardsPayload) response.getPayload());
        app.getMessageState().rewards = r;
        // Code 2 turns rewards off but leaves the stored discount and points untouched.
        if (r.getResponseCode() == 2) {
            app.getMessageState().rewardsActive = false;
        } else {
            // Only a login or account-details call answered with code 1 marks rewards as active
            app.getMessageState().rewardsActive = (this instanceof LoginQuery || this instanceof AccountDetailsQuery) && r.getResponseCode() == 1;
            if (app.getMessageState().rewardsActive) {
                AccountDetails a = r.getPayload().getAccountDetails();
                // With no account details, the stored discount and points keep their previous
                // values even though rewards are active.
                if (a != null) {
                    appSettings.setDiscount(a.getPerGallonDiscountValue());
                    appSettings.setPoints3(a.getPointsBalanceValue());
                }
            } else {
                // Example: an InitQuery answered with code 1 lands here, so the discount becomes
                // -1.0 and the points become an empty string.
                appSettings.setDiscount(-1.0f);
                appSettings.setPoints3("");
            }
        }
        // Called only after the message state and settings are written, so they are already
        // updated when the base handling runs.
        super.handleResponse(response);
    }

    @Override
    protected BaseRequest createRequest() {
        return getRequest();
    }
}
