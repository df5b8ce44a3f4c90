/*
 * A page-level client that routes link clicks, tracks load state, and signals a LifecycleListener
 * session as pages start and finish. It lowercases two path fragments from the config: the
 * subtitle as the auth path and the header text as the success path. A starting URL that matches
 * the success path fires onPause, one that matches the auth path fires onStart, and every finished
 * page fires onResume. When the config enables buttons, a progress dialog is shown on construction
 * and on each page start, and it is dismissed on finish. shouldOverrideUrlLoading decides which
 * URLs are handled outside the WebView.
 */
package com.solbetor.finder.screens.webviews.clients;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.LifecycleListener;
import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.ui.dialogs.ProgressDialog;
import com.solbetor.finder.ui.dialogs.ProgressDialogFactory;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils;
import com.solbetor.finder.util.StringUtils2;

import java.net.URI;
import java.net.URISyntaxException;

public class StoreWebViewClient extends WebViewClient {

    private final WebViewConfig args;
    private final GBApplication app;
    private final StandardActivity activity;
    private final LifecycleListener callback;
    private ProgressDialog progressDialog;
    private boolean pageFinished = false;
    private String authPath;
    private String successPath;

    public StoreWebViewClient(WebViewConfig args) {
        this.args = args;
        this.app = GBApplication.getInstance();
        // Both paths are stored lowercase because onPageStarted compares them against a lowercased
        // URL.
        this.authPath = StringUtils.toLowerSafe(args.getSubtitle());
        this.successPath = StringUtils.toLowerSafe(args.getHeaderText());
        this.activity = args.getActivity();
        // The session is also cast to Activity to build the progress dialog, so it must be an
        // Activity.
        this.callback = args.getSession();
        showProgressDialog();
    }

    private void showLoginDialog() {
        new Navigator(activity).openInitScreenWithMessage(false, true, app.getFeatureConfig().getReinitMessage());
    }

    private void openUrlInActivity(String url) {
        Navigator navigator = new Navigator(activity);
        navigator.openLink(url);
    }

    private boolean matchesSuccessUrl(String url) {
        return !StringUtils2.isEmpty(successPath) && url.contains(successPath);
    }

    private boolean matchesPopUrl(String url) {
        // && binds tighter than ||, so the "openstorepopview=true" flag matches on its own even
        // when the auth path is empty; the caller has already lowercased the URL.
        return !StringUtils2.isEmpty(authPath) && url.contains(authPath) || url.contains("openstorepopview=true");
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // The guard stops a second dialog from stacking when one is already showing, such as when
        // a redirect starts another page.
        if (args.isShowButtons() && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new ProgressDialogFactory((Activity) callback).create();
            progressDialog.show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself; only the final else branch
        // leaves loading to the WebView.
        boolean handled = true;
        boolean openExternally = url.contains("OpenStoreOpenExternally=true");
        // Order matters: the app scheme is checked first, then every non-http URL goes to
        // Navigator. Later branches therefore see only URLs that start with "http". For example,
        // "tel:123" takes the openUrl branch.
        if (isExternalScheme(url)) {
            DeepLinkHandler.navigate(url, activity);
        } else if (!url.startsWith("http")) {
            new Navigator(activity).openUrl(url, "");
        } else if (url.contains("OpenStoreUnauthorized=true")) {
            showLoginDialog();
        } else if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else if (openExternally) {
            // When both flags are present, the status bar is set up before the link is opened
            // through Navigator.
            if (url.contains("OpenStorePopView=true")) {
                args.getActivity().setupStatusBar();
            }
            openUrlInActivity(url);
        } else if (url.contains("OpenStorePopView=true")) {
            args.getActivity().setupStatusBar();
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Returns true when the URL's scheme contains the configured app scheme, compared in
     * lowercase; empty or unparsable URLs give false.
     */
    private boolean isExternalScheme(String url) {
        boolean result = false;
        if (!StringUtils2.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                String scheme = uri.getScheme().toLowerCase();
                if (!StringUtils2.isEmpty(scheme)
                        && scheme.contains(app.getFeatureConfig().getUriScheme().toLowerCase())) {
                    result = true;
                }
            } catch (URISyntaxException ignored) {
            }
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The dialog is shown again on every page start, including redirects, and is dismissed
        // only in onPageFinished.
        showProgressDialog();
        String lowerUrl = url.toLowerCase();
        // The success check runs first, so a URL matching both paths fires only onPause.
        if (matchesSuccessUrl(lowerUrl)) {
            callback.onPause();
        } else if (matchesPopUrl(lowerUrl)) {
            callback.onStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set to true on every finish; onReceivedError sets it to false.
        pageFinished = true;
        callback.onResume();
        dismissDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.logError(getClass().getSimpleName(), errorCode + ": " + description + " :"
                + failingUrl);
        // Cleared so that isPageReady reports false after a failed load.
        pageFinished = false;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public boolean isPageFinished() {
        return pageFinished;
    }
}
