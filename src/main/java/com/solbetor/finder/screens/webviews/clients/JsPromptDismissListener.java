package com.solbetor.finder.screens.webviews.clients;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Cancels the prompt on dismissal so prompt() returns even when the dialog is closed without
 * confirming.
 */
class JsPromptDismissListener implements DialogInterface.OnDismissListener {

    final AuthWebView webView;
    final JsPromptResult result;

    JsPromptDismissListener(AuthWebView webView, JsPromptResult result) {
        this.webView = webView;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        webView.cancelResult(result);
    }


}
