/*
 * A WebView built from a WebViewConfig that either loads a plain URL or posts a signed JSON
 * request, and shows page JavaScript alerts and prompts as Material dialogs. The constructor
 * copies values from the config, clears the cache and, if asked, the cookies, installs a
 * StoreWebViewClient and a WebViewChromeClient, and turns on JavaScript, script-opened windows and
 * DOM storage. Navigation starts only when load() is called afterwards. The chrome client calls
 * back into showAlert and showPrompt, and their dialog listeners settle the JsResult. Page
 * readiness is read from the page client's finished flag.
 */
package com.solbetor.finder.screens.webviews.clients;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.Reinitializable;
import com.solbetor.finder.support.ApiClient;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.screens.webviews.WebViewActivity;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.UrlSigner;

public class AuthWebView extends WebView implements Reinitializable {

    private int reinitCount = 0;
    private WebViewConfig args;
    private WebViewRequest request;
    private String url;
    private boolean clearCookies;
    private WebViewActivity activity;
    private GBApplication app;
    private StoreWebViewClient client;

    /**
     * The host activity is taken from the config, so the config must hold an activity before this
     * runs.
     */
    public AuthWebView(WebViewConfig args) {
        super(args.getActivity());

        this.args = args;
        request = args.getRequest();
        url = args.getUrl();
        // The cookie-clearing flag is read from the config's isAllowZoom value.
        clearCookies = args.isAllowZoom();
        activity = args.getActivity();
        app = GBApplication.getInstance();

        // Passing false clears only the in-memory cache and keeps the disk files.
        clearCache(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // This must run after activity is assigned, because the cookie sync setup uses it.
        clearCookiesIfNeeded();
        // Runs after args and activity are set, because both clients are built from them.
        setupClients();

        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);

        if (AppUtils.isApi20OrHigher()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void load() {
        // A null request means a plain GET of the URL; otherwise the request is serialized and
        // posted as the body.
        if (request == null) {
            loadUrl(url);
        } else {
            postAuthUrl();
        }
    }

    private void setupClients() {
        client = new StoreWebViewClient(args);
        setWebViewClient(client);
        setWebChromeClient(new WebViewChromeClient(activity, this));
    }

    public void showAlert(String message, JsResult result) {
        new MaterialDialog.Builder(activity)
                .content(message)
                .positiveText(activity.getAppConfig().getOkString())
                .dismissListener(new JsAlertDismissListener(this, result))
                .show();
    }

    /**
     * Shows a dialog with an empty text input. Confirming passes the typed text to the prompt
     * result; dismissing the dialog goes through JsPromptDismissListener, which cancels it.
     */
    public void showPrompt(String message, JsPromptResult result, String url) {
        new MaterialDialog.Builder(activity)
                .content(message)
                .positiveText(activity.getAppConfig().getOkString())
                .negativeText(activity.getAppConfig().getCancelString())
                .dismissListener(new JsPromptDismissListener(this, result))
                .input("", "", new JsPromptConfirmCallback(this, result))
                .show();
    }

    /**
     * Any exception thrown by cancel is discarded, so a dialog dismissal never throws.
     */
    final void cancelResult(JsResult result) {
        try {
            result.cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void reinit() {
        // This is a stub
    }

    // Posts the serialized request with a signature of the payload in the query string
    private void postAuthUrl() {
        // The same JSON string is both signed and sent as the body, so the two must stay identical
        // for the signature to match.
        String payload = ApiCall.createGson().toJson(request);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // The HMAC-SHA512 of the payload, keyed with the API auth token, is added as the
        // X-OpenStore-Auth query parameter; Uri.Builder percent-encodes the value.
        builder.appendQueryParameter("X-OpenStore-Auth", UrlSigner.hmacSha512(payload, ApiClient.getAuthToken()));

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        postUrl(builder.build().toString(), payload.getBytes());
    }

    private void clearCookiesIfNeeded() {
        if (clearCookies) {
            // On older platform versions, CookieSyncManager has to exist before CookieManager is
            // used. removeAllCookie then drops every cookie in the app's WebView store.
            CookieSyncManager.createInstance(activity);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public int getReinitNumber() {
        // reinitCount starts at 0 and nothing in this class changes it.
        return reinitCount;
    }

    public boolean isPageReady() {
        // Returns false until the client exists and has reported a finished page; a load error
        // sets the flag back to false.
        return client != null && client.isPageFinished();
    }

}
