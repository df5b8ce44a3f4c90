package com.solbetor.finder.screens.webviews.clients;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the JS alert result whenever the dialog goes away, so the page's blocked alert() call
 * always returns.
 */
class JsAlertDismissListener implements DialogInterface.OnDismissListener {

    final AuthWebView webView;
    final JsResult result;

    JsAlertDismissListener(AuthWebView webView, JsResult result) {
        this.webView = webView;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        webView.cancelResult(result);
    }
}
