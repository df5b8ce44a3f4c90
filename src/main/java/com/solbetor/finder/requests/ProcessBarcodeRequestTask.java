/*
 * Sends a caller-built ProcessScannedBarcodeRequest to the scanned-barcode endpoint. createRequest
 * returns the object given to the constructor, and the reply is parsed as EmptyResponse.
 */
package com.solbetor.finder.requests;

import android.content.Context;

import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.ProcessScannedBarcodeRequest;

import java.lang.reflect.Type;

public class ProcessBarcodeRequestTask extends ApiCall {
    private final ProcessScannedBarcodeRequest barcodeRequest;
    /**
     * Public, static and mutable, so it is shared by every instance; getRequestId reads it at call
     * time, and assigning it changes the id reported by all instances.
     */
    public static int requestType = 6;

    @Override
    protected BaseRequest createRequest() {
        return postDelayedRequest();
    }

    public ProcessBarcodeRequestTask(Context context, ResponseListener listener, ProcessScannedBarcodeRequest barcodeRequest) {
        super(context, listener);
        this.barcodeRequest = barcodeRequest;
    }

    protected ProcessScannedBarcodeRequest postDelayedRequest() {
        return barcodeRequest;
    }

    @Override
    protected String getEndpoint(Context context) {
        return "/Services/MobileApp/ProcessScannedBarcode";
    }

    @Override
    protected int getRequestId() {
        return requestType;
    }

    @Override
    protected Type getResponseType() {
        return new ProcessBarcodeResponseType(this).getType();
    }

    @Override
    protected String getName() {
        return getClass().getSimpleName();
    }
}
