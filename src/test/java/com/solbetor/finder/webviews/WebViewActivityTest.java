/*
 * Tests the in-app browser flow of action 45 without a working web engine. The PostingWebView
 * shadow records the URL and body the activity posts, and the test sends that same POST to the
 * local server itself to get the page. It pulls the form action and the cancel link out of that
 * HTML and passes each one to the web view's client as a navigation. It then checks the result
 * code, the webview_success extra and, for the success case, that the activity finishes. The
 * second run reuses the first page's HTML to find the cancel link.
 */
package com.solbetor.finder.webviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.webviews.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/**
 * J36: the in-app browser, opened for the loyalty registration (action 45 without a member number): it posts
 * its request signed as the app signs requests (the server's page takes it), and when the page flow reaches the
 * success page (or the cancel page) it closes with 45646511 and "webview_success" true (or false).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebViewActivityTest.PostingWebView.class)
public class WebViewActivityTest {

    /** Robolectric's web view loads nothing; this one keeps what the app posts, for the test to send. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Set only by postUrl; if the activity never posts, it stays null and the startsWith check
         * below throws.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Replaces WebView.postUrl so nothing is loaded; the arguments are only stored for the
         * test to read.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    public void registrationPageIsSignedAndEndsWithTheResult() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);

        home.clickHandler.runAction(45, null, null);
        WebViewActivity browser = (WebViewActivity) AppRun.next(10000);
        WebView web = webView(browser.getWindow().getDecorView());
        // Shadow.extract returns the PostingWebView behind this web view, which the Config shadows
        // list registers.
        PostingWebView posted = Shadow.extract(web);
        // The post must go to the local server's registration page, with the signature carried in
        // the X-OpenStore-Auth query parameter.
        assertTrue(posted.postedUrl, posted.postedUrl.startsWith(server.baseUrl() + "/web/loyalty-register.html?X-OpenStore-Auth="));
        // The server takes the signed request and answers with its registration page.
        String page = post(posted.postedUrl, posted.postedData);
        // This heading appears only if the server accepted the signed post; post() has already
        // failed on any status other than 200.
        assertTrue(page, page.contains("<h1>Join rewards</h1>"));
        AppRun.screenshot(browser, "J36-webview");

        // The user joins: the form leads to the success page, and the browser closes with its result.
        Matcher form = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        // The form's action attribute gives the success path; the query string added below holds
        // the fields the form would submit.
        assertTrue(form.find());
        open(web, form.group(1) + "?device_id=1&email=ann%40example.com");
        assertEquals(WebViewActivity.RESULT_WEB_VIEW, shadowOf(browser).getResultCode());
        assertTrue(shadowOf(browser).getResultIntent().getBooleanExtra("webview_success", false));
        assertTrue(browser.isFinishing());

        // "Not now" leads to the cancel page: the same result, without success.
        home.clickHandler.runAction(45, null, null);
        WebViewActivity again = (WebViewActivity) AppRun.next(10000);
        WebView web2 = webView(again.getWindow().getDecorView());
        // The cancel link is taken from the first page's HTML, because the second browser's post
        // is never sent to the server.
        Matcher cancel = Pattern.compile("href=\"([^\"]*register-cancel[^\"]*)\"").matcher(page);
        assertTrue(cancel.find());
        open(web2, cancel.group(1));
        assertEquals(WebViewActivity.RESULT_WEB_VIEW, shadowOf(again).getResultCode());
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("webview_success", true));
    }

    /** The web view follows a link: its client may take it, else the page starts loading. */
    private static void open(WebView web, String url) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(web, url)) {
            client.onPageStarted(web, url, null);
        }
    }

    /**
     * Sends the body as a POST, fails the test unless the answer is 200, and returns the whole
     * response; the \A delimiter matches only at the input's start, so next() reads everything as
     * one token.
     */
    private static String post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Depth-first search of the view tree that returns the first WebView met, or null when there
     * is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
