/*
 * A chrome client that logs console messages and load progress and passes JavaScript alert and
 * prompt calls to the AuthWebView's dialogs.
 */
package com.solbetor.finder.screens.webviews.clients;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solbetor.finder.screens.webviews.WebViewActivity;
import com.solbetor.finder.util.Logger;

public class WebViewChromeClient extends WebChromeClient {

    private WebViewActivity activity;
    private AuthWebView webView;

    public WebViewChromeClient(WebViewActivity activity, AuthWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Every console message is logged at error level, whatever its own level is.
        Logger.logError("onConsoleMessage", message.message());
        return super.onConsoleMessage(message);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        webView.showAlert(message, result);
        // Returning true tells the WebView this client handles the dialog, so the dialog listeners
        // must settle the result or the page script keeps waiting.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The same rule applies here: the prompt result must be confirmed or cancelled by the
        // dialog callbacks.
        webView.showPrompt(message, result, url);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.logInfo("WebView Progress", String.valueOf(newProgress));
    }
}
