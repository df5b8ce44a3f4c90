/*
 * Turns the three LifecycleListener callbacks, given to the web view config as its session, into
 * WebViewActivity calls. onStart ends the flow as a success, onPause ends it as a failure, and
 * onResume checks the page that just finished loading.
 */
package com.solbetor.finder.screens.webviews;

import com.solbetor.finder.callbacks.LifecycleListener;

/**
 * Receives the page events of a web view: the success page (or a page closing the view), the
 * error page, and each finished page.
 */
class WebViewPageListener implements LifecycleListener {

    /**
     * The screen all callbacks go to, fixed for the listener's lifetime.
     */
    final WebViewActivity activity;

    WebViewPageListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.onDismissed(true);
    }

    @Override
    public void onResume() {
        activity.onPageLoaded();
    }

    @Override
    public void onPause() {
        activity.onDismissed(false);
    }
}
