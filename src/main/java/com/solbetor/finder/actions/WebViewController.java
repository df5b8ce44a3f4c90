/*
 * Opens a web view by id in two steps. loadWebView sends a WebViewByIdCall with this object as
 * listener and shows a loading dialog. onResponse then builds a web view config from the returned
 * description and opens it through the navigator. For POST pages, a WebViewRequest built from the
 * activity is attached. Errors close the dialog and show the internet error label. Request
 * forwarding and the handler are delegated to the activity.
 */
package com.solbetor.finder.actions;

import android.os.Handler;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.WebViewByIdRequest;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.entities.queries.responses.wrappers.WebViewByIdResponse;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.requests.WebViewByIdCall;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;

/**
 * Opens a web view known to the server only by its id: fetches its description, then shows it.
 */
class WebViewController implements ResponseListener {

    private final StandardActivity activity;

    WebViewController(StandardActivity activity) {
        this.activity = activity;
    }

    /**
     * When offline, no call is made and no dialog is shown, so no callback will follow.
     */
    void loadWebView(int webViewId) {
        if (activity.isNetworkAvailable()) {
            activity.showLoading();
            WebViewByIdRequest request = new WebViewByIdRequest();
            request.setWebViewId(webViewId);
            new WebViewByIdCall(activity, this, request).start();
        } else {
            ToastHelper.showLabel(activity, "internet_error", activity.brandId, true);
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
        // Only replies to WebViewByIdCall are handled; others leave the dialog open.
        if (requestCode == WebViewByIdCall.requestId) {
            activity.dismissDialog();
            WebViewByIdResponse webViewResponse = (WebViewByIdResponse) response;
            // Both the payload and its web view must be present; otherwise the dialog closes and
            // nothing opens.
            if (webViewResponse.getPayload() != null && webViewResponse.getPayload().getWebView() != null) {
                WebViewDescription description = webViewResponse.getPayload().getWebView();
                // As for the drawer's web views, only POST pages (1) carry a signed request.
                WebViewRequest request = description.getHttpMethod() == 1 ? new WebViewRequest(activity) : null;
                // For any other method the request is null, so setRequest receives null.
                new Navigator(activity).openWebView(new WebViewConfigBuilder(description).setRequest(request).build());
            }
        }
    }

    @Override
    public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
        activity.dismissDialog();
        ToastHelper.showLabel(activity, "internet_error", activity.brandId, true);
    }

    @Override
    public void onResponseWithRequest(int requestCode, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> originalCall) {
        // Forwarded so the activity can handle the reply together with the call that produced it.
        activity.onResponseWithRequest(requestCode, response, originalCall);
    }

    @Override
    public Handler getHandler() {
        return activity.getHandler();
    }
}
