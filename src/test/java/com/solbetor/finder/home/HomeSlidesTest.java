/*
 * Adds a popup message to the server's strings, starts the app, and checks the first home. The
 * popup sits over the styled slides, and only the slides that may be shown appear. Refreshing the
 * slides asks the server for them once more. With the device id cleared, a refresh is refused with
 * a toast and leaves no progress dialog open.
 */
package com.solbetor.finder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/**
 * J2: the first home shows the server's home slides in their templates' styles, with the server's popup
 * message over it; the slides' refresh asks the server for them again, and a failed one closes its progress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeSlidesTest {

    @Test
    public void firstHomeShowsStyledSlidesAndPopupMessage() throws Exception {
        LocalServer server = AppRun.startServer();
        // Set in the server's strings before the app starts, so the first home shows it.
        server.data("config/strings/en.json").getAsJsonObject()
                .addProperty("PopupMessage", "Our Main Street store is closed today.");
        Activity home = AppRun.startApp(false);
        AppRun.screenshot(home, "J2-home-slides");

        // The popup is the dialog open on the first home.
        MaterialDialog popup = AppRun.dialog();
        assertNotNull(popup);
        assertEquals("Our Main Street store is closed today.", popup.getContentView().getText().toString());
        popup.dismiss();

        // Template 1 draws a banner's title in red (0xC8102E), without waiting for a refresh.
        TextView title = (TextView) AppRun.viewWithText(home, "Any large coffee for $1");
        assertNotNull(title);
        // Colour with full alpha: 0xFF in front of the red's RGB.
        assertEquals(0xFFC8102E, title.getCurrentTextColor());
        assertNotNull(AppRun.viewWithText(home, "Car care tips"));
        assertNotNull(AppRun.viewWithText(home, "Settings and help"));

        // Slides that ended, or that need a card or a game user, are not shown.
        assertEquals(null, AppRun.viewWithText(home, "Holiday hours 2020"));
        assertEquals(null, AppRun.viewWithText(home, "Play and win"));

        // Count before the refresh, so exactly one more request can be expected.
        int before = count(server, "/Slides/Home");
        shadowOf(home).clickMenuItem(R.id.menu_refresh);
        // One more slides request, and the banner still shown after the refresh.
        assertTrue(AppRun.waitFor(() -> count(server, "/Slides/Home") == before + 1
                && AppRun.viewWithText(home, "Any large coffee for $1") != null, 10000));

        // A refresh refused for want of a registered device says why and leaves no progress open.
        GBApplication.getInstance().getMessageState().deviceId = "";
        new AppSettings(GBApplication.getInstance()).setDeviceId("");
        shadowOf(home).clickMenuItem(R.id.menu_refresh);
        assertTrue(AppRun.waitFor(() -> "The app is not registered yet. Please restart it."
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No dialog left open: the refused refresh closed its progress.
        assertNull(AppRun.dialog());
    }

    /**
     * Exact path match under the server's API prefix.
     */
    static int count(LocalServer server, String path) {
        return (int) server.requests().stream().filter(r -> r.path.equals(LocalServer.API + path)).count();
    }
}
