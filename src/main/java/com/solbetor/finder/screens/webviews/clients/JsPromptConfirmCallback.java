package com.solbetor.finder.screens.webviews.clients;

import android.webkit.JsPromptResult;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Passes the text the user typed to the page as the prompt() return value.
 */
class JsPromptConfirmCallback implements MaterialDialog.InputCallback {

    final AuthWebView webView;
    final JsPromptResult result;

    JsPromptConfirmCallback(AuthWebView webView, JsPromptResult result) {
        this.webView = webView;
        this.result = result;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        // Any later dismiss still calls cancel on this result; cancelResult ignores the exception
        // that may cause.
        result.confirm(input.toString());
    }

}
