/*
 * Posts a caller-built barcode request to the loyalty barcode path and has the reply parsed as a
 * BarcodeImageResponse. The request object given to the constructor is held and handed back
 * unchanged each time a body is needed, so the query makes no copy of it.
 */
package com.solbetor.finder.loyalty;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.LoyaltyBarcodeRequest;
import com.solbetor.finder.requests.ApiCall;

import java.lang.reflect.Type;

public class LoyaltyBarcodeQuery extends ApiCall {
    private final LoyaltyBarcodeRequest request;

    /**
     * Static and not final, so every instance reports the same id, and assigning it changes the id
     * for all later calls of every instance.
     */
    public static int requestId = 48984;

    public LoyaltyBarcodeQuery(Context context, ResponseListener responseListener, LoyaltyBarcodeRequest request) {
        super(context, responseListener);
        this.request = request;
    }

    protected LoyaltyBarcodeRequest getRequest() {
        return this.request;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/Loyalty/Barcode";
    }

    @Override
    protected int getRequestId() {
        return requestId;
    }

    @Override
    protected Type getResponseType() {
        return new BarcodeTypeToken(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }

    @Override
    protected BaseRequest createRequest() {
        return getRequest();
    }
}
