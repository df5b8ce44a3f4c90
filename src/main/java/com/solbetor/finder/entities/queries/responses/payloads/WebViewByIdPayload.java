/*
 * Carries the WebViewDescription returned for a web view id lookup; read-only.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.unsorted.WebViewDescription;

public class WebViewByIdPayload extends BasePayload {

    private WebViewDescription webView;

    public WebViewDescription getWebView() {
        return webView;
    }
}
