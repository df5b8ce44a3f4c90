/*
 * Fetches the details of one message campaign. The campaign guid given at construction is put into
 * a new MessageDetailsRequest each time a body is built, and the reply is parsed as a
 * MessageDetailsResponse.
 */
package com.solbetor.finder.messages;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.MessageDetailsRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class MessageDetailsQuery extends ApiCall {
    /**
     * Held as given; a null guid is not checked and ends up in the request as null.
     */
    private final String campaignGuid;

    public MessageDetailsQuery(Context context, ResponseListener responseListener, String campaignGuid) {
        super(context, responseListener);
        this.campaignGuid = campaignGuid;
    }

    @Override
    protected BaseRequest createRequest() {
        return getRequest();
    }

    protected MessageDetailsRequest getRequest() {
        // A new request is built on every call, so no request object is shared between calls of
        // this query.
        MessageDetailsRequest request = new MessageDetailsRequest();
        request.setCampaignGuid(this.campaignGuid);
        return request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Messages/Details";
    }

    @Override
    protected int getRequestId() {
        return 51110;
    }

    @Override
    protected Type getResponseType() {
        return new MessageDetailsTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
