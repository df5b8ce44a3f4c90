/*
 * Drives the social networks settings screen against a local server, from the settings row to the
 * server's sign-out request. The Facebook row's sign-in and sign-out views are found by their
 * position beside the network's name, and at each step only one of them is shown. Sign-in is
 * followed through the intent that starts the in-app browser. That browser's answer is handed back
 * twice, first as a failure and then as a success. Sign-out goes through a confirmation dialog and
 * is checked by the request the server records.
 */
package com.solbetor.finder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.SocialNetworksScreen;
import com.solbetor.finder.screens.webviews.WebViewActivity;
import com.solbetor.finder.support.webview.WebViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/**
 * J29: the settings' social networks row lists the init networks; sign-in opens the network's grant page in the
 * in-app browser, whose success shows sign-out; sign-out, confirmed, reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialNetworksTest {

    @Test
    public void signInOpensGrantPageAndSignOutReachesServer() throws Exception {
        // The server is started before the app, and the grant page address is expected to begin
        // with its base URL.
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        Activity settings = SettingsScreenTest.openSettings(home);
        SettingsScreenTest.tapRow(settings, "Social networks");
        // The assertion message prints whatever activity actually came up if it is not the social
        // networks screen.
        Activity screen = AppRun.next(10000);
        assertTrue(String.valueOf(screen), screen instanceof SocialNetworksScreen);
        AppRun.screenshot(screen, "J29-networks");
        // Both views are read once and kept, so every later check sees the same two objects change
        // visibility in place.
        View signIn = button(screen, "Facebook", 1);
        View signOut = button(screen, "Facebook", 2);
        assertTrue(signIn.isShown());
        assertTrue(!signOut.isShown());

        signIn.performClick();
        // Robolectric's getNextStartedActivity takes the oldest started intent not yet read, so
        // after the click it is the browser's intent.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), browser.getComponent().getClassName());
        // Only the start and end of the URL are checked, so the device id between them may be any
        // value.
        String url = ((WebViewConfig) browser.getSerializableExtra(WebViewActivity.EXTRA_CONFIG)).getUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/web/social-grant.html?device_id="));
        assertTrue(url, url.endsWith("&social_network=1"));
        // The grant page failed: the user is told, and the network stays signed out.
        SettingsScreenTest.backTo(screen, browser, 45646511, new Intent().putExtra("webview_success", false));
        assertEquals("Could not sign in to Facebook.", ShadowToast.getTextOfLatestToast());
        assertTrue(signIn.isShown());
        // A second click is needed because the failed attempt used up the first browser intent;
        // the new intent is read the same way.
        signIn.performClick();
        browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The browser's answer when the grant page succeeded.
        SettingsScreenTest.backTo(screen, browser, 45646511, new Intent().putExtra("webview_success", true));
        assertTrue(signOut.isShown());
        assertTrue(!signIn.isShown());

        signOut.performClick();
        // The condition never holds, so this is only a pause that gives the dialog time to appear
        // before AppRun.dialog() reads it.
        AppRun.waitFor(() -> false, 200);
        MaterialDialog confirm = AppRun.dialog();
        assertEquals("Do you want to sign out of Facebook?", confirm.getContentView().getText().toString());
        AppRun.screenshot(screen, "J29-signout");
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // This is checked straight after the confirm click, before any server request is looked
        // for, so the row turns back to sign-in without waiting on the server.
        assertTrue(signIn.isShown());
        // Any recorded sign-out request whose network list is exactly [1] passes; if none arrives
        // within 10 seconds, waitFor returns false and the assertion fails.
        assertTrue(AppRun.waitFor(() -> server.requests().stream().anyMatch(r ->
                r.path.equals(LocalServer.API + "/SocialMedia/SignOut")
                        && r.body.getAsJsonArray("SocialMediaNetworks").toString().equals("[1]")), 10000));
    }

    /** The view at this index in the row of the named network (1: sign in, 2: sign out). */
    private static View button(Activity screen, String network, int index) {
        // The name view and the two buttons share a parent, so the index counts from that parent's
        // first child; a missing name fails with the network as the message.
        View name = SettingsScreenTest.find(screen, network);
        assertNotNull(network, name);
        return ((ViewGroup) name.getParent()).getChildAt(index);
    }
}
