/*
 * Shows the web page of a WebViewConfig passed as an extra. readArguments reads the config,
 * buildLayout fills it with the request, this screen and a WebViewPageListener, then builds the
 * AuthWebView. onScreenReady starts the first load. The listener's callbacks come back as
 * onPageLoaded and onDismissed, which close the screen with the result. When the network is down
 * or a page fails, a dialog offers to try again, and the loading flag keeps at most one
 * no-connection dialog open.
 */
package com.solbetor.finder.screens.webviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.webviews.clients.AuthWebView;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.util.StringUtils2;

/**
 * The in-app browser. Shows the page of the WebViewConfig passed as EXTRA_CONFIG, posting its
 * WebViewRequest signed when it has one. When the page flow ends (the success or the error page
 * of the config, or a page asking to close the view) the screen closes with result 45646511 and
 * the extra "webview_success".
 */
public class WebViewActivity extends StandardActivity {

    /**
     * Key of the Serializable WebViewConfig extra that readArguments reads.
     */
    public static final String EXTRA_CONFIG = "webview_config";
    /**
     * Result code set by onDismissed together with the boolean "webview_success" extra.
     */
    public static final int RESULT_WEB_VIEW = 45646511;

    /** The request posted with the page; null loads the page with a plain GET. */
    protected WebViewRequest request;
    protected String title;
    /** Set while a dialog about a page that could not load is waiting for an answer. */
    boolean loading;

    private WebViewConfig webConfig;
    private AuthWebView webView;
    /**
     * Set by the first loadPage call, so onScreenReady starts the load only once, even when it
     * runs again.
     */
    private boolean pageRequested;

    @Override
    protected void readArguments(Bundle arguments) {
        webConfig = arguments == null ? null : (WebViewConfig) arguments.getSerializable(EXTRA_CONFIG);
        if (webConfig == null) {
            finish();
            return;
        }
        request = webConfig.getRequest();
        // An empty config title falls back to the config's fallback title. The fallback also names
        // the screen in getScreenName.
        title = StringUtils2.isEmpty(webConfig.getTitle()) ? webConfig.getFallbackTitle() : webConfig.getTitle();
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        if (webConfig == null) {
            return;
        }
        setScreenTitle(title);
        // The config is filled with the request, this screen and the page listener before
        // AuthWebView receives it in its constructor.
        webConfig.setRequest(request);
        webConfig.setActivity(this);
        webConfig.setSession(new WebViewPageListener(this));
        webView = new AuthWebView(webConfig);
        // A height of 0 with weight 1 lets the web view take all the height left in screenLayout.
        screenLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    @Override
    protected void onScreenReady() {
        if (webView != null && !pageRequested) {
            loadPage();
        }
    }

    /**
     * Loads the page, or asks to try again while there is no connection.
     */
    public void loadPage() {
        pageRequested = true;
        // With a connection the page loads directly. Otherwise at most one dialog is shown,
        // because loading stays true until the dialog's answer clears it.
        if (isNetworkAvailable()) {
            webView.load();
        } else if (!loading) {
            loading = true;
            // cancelable(false) keeps the dialog up until one of its two buttons is pressed.
            new MaterialDialog.Builder(this)
                    .content(getAppConfig().getInternetError())
                    .positiveText(getAppConfig().getTryAgain())
                    .negativeText(getAppConfig().getCancelString())
                    .cancelable(false)
                    .onPositive(new ResetLoadingListener(this, 3))
                    .onNegative(new DialogActionListener(this, 2))
                    .show();
        }
    }

    void retryLoad() {
        // The flag has to be cleared first. Otherwise loadPage would find it still set and show no
        // new dialog while the network stays down.
        loading = false;
        loadPage();
    }

    void reloadPage() {
        webView.reload();
    }

    /**
     * The page finished loading; a page that failed offers to load it again.
     */
    void onPageLoaded() {
        // A failed page gets its own dialog without the loading guard, and none at all once the
        // screen is finishing.
        if (webView.isPageReady()) {
            refreshButtons();
        } else if (!isFinishing()) {
            new MaterialDialog.Builder(this)
                    .content(getAppConfig().getInternetError())
                    .positiveText(getAppConfig().getTryAgain())
                    .negativeText(getAppConfig().getCancelString())
                    .onPositive(new DialogActionListener(this, 1))
                    .onNegative(new DialogActionListener(this, 2))
                    .show();
        }
    }

    /**
     * A page is shown; untitled views take the page's own title.
     */
    public void refreshButtons() {
        // The page's own title replaces the screen title only when the config gave none and the
        // page has one.
        if (StringUtils2.isEmpty(webConfig.getTitle()) && !StringUtils2.isEmpty(webView.getTitle())) {
            setScreenTitle(webView.getTitle());
        }
    }

    /**
     * The page flow ended: success when the success page was reached.
     */
    public void onDismissed(boolean success) {
        Intent data = new Intent();
        data.putExtra("webview_success", success);
        // The result carries RESULT_WEB_VIEW as its code, not RESULT_OK. Callers read the outcome
        // from the boolean extra.
        setResult(RESULT_WEB_VIEW, data);
        finish();
    }

    /**
     * The user left the page flow without finishing it.
     */
    public void onCancelAgreement() {
        finish();
    }

    /**
     * A page asked to close the view.
     */
    public void setupStatusBar() {
        // Ends the flow as a success, the same as reaching the success page.
        onDismissed(true);
    }

    @Override
    public void onBackPressed() {
        // The page history is walked back only when the config stacks views and there is a page to
        // go back to. Otherwise back leaves the flow without a result.
        if (webView != null && webConfig.isStackViews() && webView.canGoBack()) {
            webView.goBack();
        } else {
            onCancelAgreement();
        }
    }

    @Override
    public String getCurrentUrl() {
        // The URL the web view is showing, then the config's URL. It is empty only when there is
        // no config at all.
        if (webView != null && webView.getUrl() != null) {
            return webView.getUrl();
        }
        return webConfig == null ? "" : webConfig.getUrl();
    }

    @Override
    protected boolean hasActionBar() {
        // Without a config the action bar is kept. Otherwise the config's title bar flag decides.
        return webConfig == null || webConfig.isShowTitleBar();
    }

    @Override
    protected boolean hasSearchBar() {
        return false;
    }

    @Override
    protected boolean usesDefaultContent() {
        return false;
    }

    @Override
    protected int getMenuResource() {
        return -2;
    }

    @Override
    protected void onDestroy() {
        // Destroying the web view before super.onDestroy releases it with the screen. The view is
        // null when buildLayout returned early.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getStyleId() {
        return "WebView";
    }

    @Override
    protected String getScreenName() {
        return title == null ? "Web View" : title;
    }
}
