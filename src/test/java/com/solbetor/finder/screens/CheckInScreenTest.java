/*
 * Runs the check-in form against the local server with the device placed near a station. The form
 * shows its nearest station; the user grants a social network through its web page, picks a
 * gallery photo, comments, and submits. Clearing the server's socialGrants state before the first
 * submit makes the server refuse, which must sign the network out in the form. A second grant then
 * lets the check-in through, and the last CheckIn request body is checked. The helpers find views
 * by walking the window's view tree, complete the grant page by fetching its HTML and driving its
 * WebViewClient by hand, and pass activity results back with receiveResult.
 */
package com.solbetor.finder.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.webviews.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServer;

/**
 * J34: check-in (action 8 without a station) at the nearest of the server's candidates, shared to a network the
 * user grants on its web page, with a comment and a photo from the gallery. A grant the server no longer has
 * (SOCIAL_MEDIA_NOT_GRANTED) signs the network out in the form, and its button opens the grant page again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInScreenTest {

    /**
     * This is an index into socialButton's list of plain ImageButtons, not the server's network
     * id, which is 1 in the grant URL and in the body sent.
     */
    private static final int FACEBOOK = 0;

    @Test
    public void checksInSharedToAGrantedNetworkWithAPhoto() throws Exception {
        LocalServer server = AppRun.startServer();
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.runAction(8, null, null);
        CheckInScreen checkIn = (CheckInScreen) AppRun.next(10000);
        // The form is usable only once the nearest station's address has shown.
        assertTrue(AppRun.waitFor(() -> AppRun.viewWithText(checkIn, "401 E Capitol Ave") != null, 10000));

        // Not signed in yet: the network's button opens its grant page; the user allows.
        grant(server, checkIn, openGrantPage(checkIn));

        // A photo from the gallery: the photo strip shows once a network that takes images is chosen.
        assertTrue(button(checkIn, "_SetImage").isShown());
        button(checkIn, "_SetImage").performClick();
        ListView options = AppRun.dialog().getListView();
        // Picking row 1 of the chooser must start an ACTION_PICK intent for a result, as the next
        // line checks.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent pick = shadowOf(checkIn).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(pick, shadowOf(checkIn).getNextStartedActivity()); // the gallery, off the started screens too
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Nothing is stored under the picked uri, so the content resolver is given the generated
        // PNG to return when the screen opens it.
        shadowOf(checkIn.getContentResolver()).registerInputStreamSupplier(photo, CheckInScreenTest::png);
        // The pick result, carrying the photo's uri, is handed back the way the gallery would
        // return it.
        shadowOf(checkIn).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        ((android.widget.EditText) checkIn.getWindow().getDecorView().findViewWithTag("FeedBackComments")).setText("Fresh coffee!");
        // One second of main-looper time lets posted work, such as showing the photo, run before
        // the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.screenshot(checkIn, "J34-checkin");

        // The network took the app off its list meanwhile: the server refuses to post, the form signs it out.
        Map<String, Set<Integer>> grants = server.state("socialGrants", ConcurrentHashMap::new);
        grants.clear();
        submit(checkIn);
        // The refusal surfaces first as this toast; a status request to SocialMedia/Status must
        // follow.
        assertTrue(AppRun.waitFor(() -> "Please sign in to Facebook to check in.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(LocalServer.API + "/SocialMedia/Status")));
        // The status reply is handled after the toast: the button turns back to its signed-out icon.
        assertTrue(AppRun.waitFor(() -> shadowOf(((ImageButton) socialButton(checkIn, FACEBOOK)).getDrawable())
                .getCreatedFromResId() == R.drawable.facebook_enabled, 10000));
        // A refused check-in leaves the form open.
        assertFalse(checkIn.isFinishing());

        // Signed out again, its button opens the grant page again; once allowed, the check-in goes through.
        grant(server, checkIn, openGrantPage(checkIn));
        submit(checkIn);
        assertTrue(AppRun.waitFor(checkIn::isFinishing, 10000));
        assertEquals("You are checked in. Thank you!", ShadowToast.getTextOfLatestToast());
        // The reduce keeps the last CheckIn request, which is the accepted one after the refused
        // one.
        JsonObject sent = server.requests().stream().filter(r -> r.path.equals(LocalServer.API + "/Stores/CheckIn"))
                .reduce((a, b) -> b).get().body;
        assertEquals(1001, sent.get("StationID").getAsInt());
        assertEquals("Fresh coffee!", sent.get("Comment").getAsString());
        // The chosen network is sent as a JSON array of ids, matching social_network=1 in the
        // grant URL.
        assertEquals("[1]", sent.get("SocialMediaNetworks").toString());
        // A non-empty Image field shows the picked photo was put into the request.
        assertFalse(sent.get("Image").getAsString().isEmpty());
    }

    /** Taps the network's button: the form goes behind its grant page. */
    private static WebViewActivity openGrantPage(CheckInScreen checkIn) {
        socialButton(checkIn, FACEBOOK).performClick();
        // Pausing the form mirrors what happens when the grant page covers it, before AppRun.next
        // picks up that page.
        instrumentation().callActivityOnPause(checkIn);
        WebViewActivity page = (WebViewActivity) AppRun.next(10000);
        assertNotNull(page);
        return page;
    }

    /**
     * The user allows on the grant page: the page's link is followed (as the browser does, the server hears of
     * it), the web view starts loading it, and the form is back with the page's result.
     */
    private static void grant(LocalServer server, CheckInScreen checkIn, WebViewActivity page) throws IOException {
        WebView web = webView(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must be the grant page for this device and for network 1.
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/social-grant.html?device_id="));
        assertTrue(url, url.endsWith("&social_network=1"));
        // The allow link's href is pulled from the page's HTML; the page must contain an element
        // with id "allow" followed directly by its href, or find fails.
        Matcher allow = Pattern.compile("id=\"allow\" href=\"([^\"]+)\"").matcher(read(url));
        assertTrue(allow.find());
        // The href comes from HTML, so "&amp;" is turned back into "&" before the URL is used.
        String next = allow.group(1).replace("&amp;", "&");
        // Fetching the allow link tells the server of the grant, as a browser following it would.
        read(next);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The link is offered to the web client as a navigation. If the client does not take it
        // over, the test instead reports the page as started loading. Either way the page must
        // then hold the RESULT_WEB_VIEW result.
        if (!client.shouldOverrideUrlLoading(web, next)) {
            client.onPageStarted(web, next, null);
        }
        assertEquals(WebViewActivity.RESULT_WEB_VIEW, shadowOf(page).getResultCode());
        // Robolectric does not return the page's result by itself, so it is passed to the form,
        // which is then resumed.
        shadowOf(checkIn).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        instrumentation().callActivityOnResume(checkIn);
        AppRun.waitFor(() -> false, 300);
    }

    private static void submit(CheckInScreen checkIn) {
        checkIn.getWindow().getDecorView().findViewWithTag("FeedBackSubmit").performClick();
    }

    private static Instrumentation instrumentation() {
        return InstrumentationRegistry.getInstrumentation();
    }

    private static String read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the Scanner return the whole body as one token. An empty
            // body would make next throw.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static InputStream png() {
        // Each call builds a fresh stream, so the supplier can be read more than once.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 16, 46));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /** The share buttons, one per network (the toolbar's own buttons are of appcompat's kind). */
    private static View socialButton(Activity screen, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), ImageButton.class, found);
        // Only views of exactly ImageButton class are kept, so subclasses are dropped and the
        // indexes count only the share buttons, in tree order.
        found.removeIf(v -> v.getClass() != ImageButton.class);
        // Too few share buttons make this throw rather than return null.
        return found.get(index);
    }

    private static View button(Activity screen, String styleId) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), BradeVik.StyledButtonView.class, found);
        for (View v : found) {
            // The first button whose style id matches wins; null means there is none, and the
            // caller's isShown or performClick would then fail.
            if (styleId.equals(((BradeVik.StyledButtonView) v).getStyleId())) {
                return v;
            }
        }
        return null;
    }

    private static WebView webView(View root) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, WebView.class, found);
        // The first WebView in tree order is used; this throws if the page has none.
        return (WebView) found.get(0);
    }

    private static void collect(View view, Class<?> type, java.util.List<View> found) {
        // Views are gathered depth-first, each parent before its children, which fixes the order
        // the index-based lookups depend on.
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
