/*
 * Opens the tire care screen at two device positions, checks how the coordinates are shown and
 * that the roadside call is dialled. The visit and the call each produce a TrackAction request,
 * found by tracked. The second visit is reached by running the same action from home after the
 * device position has changed.
 */
package com.solbetor.finder.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J35: the tire care screen (action 16) shows where the device is and calls the roadside number; the server
 * hears of the visit (action 10) and of the call (action 11).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TireCareScreenTest {

    @Test
    public void showsTheLocationAndCallsForHelp() throws Exception {
        LocalServer server = AppRun.startServer();
        // The position is set before the action runs, so the screen shows this position when it
        // opens.
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.runAction(16, null, null);
        Activity tireCare = AppRun.next(10000);
        assertTrue(String.valueOf(tireCare), tireCare instanceof TireCareScreen);
        // Coordinates are shown to four decimals with a degree sign, so 39.7990 keeps its trailing
        // zero.
        assertTrue(AppRun.waitFor(() -> AppRun.viewWithText(tireCare, "39.7990°") != null, 5000));
        assertNotNull(AppRun.viewWithText(tireCare, "-89.6440°"));
        AppRun.screenshot(tireCare, "J35-tirecare");
        assertTrue(AppRun.waitFor(() -> tracked(server, 10), 10000));

        AppRun.viewWithText(tireCare, "Call truck tire care").performClick();
        // The click's intent is taken from the shadow. ACTION_DIAL opens the dialler with the
        // number already filled in; it does not place the call.
        Intent call = shadowOf(tireCare).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:1-800-555-0199", call.getDataString());
        assertTrue(AppRun.waitFor(() -> tracked(server, 11), 10000));

        // Just west of Greenwich the longitude keeps its minus sign.
        AppRun.locateDevice(51.5074, -0.1276);
        // A new position and a new run of the action give a new screen, which must show the new
        // position rather than the old one.
        home.clickHandler.runAction(16, null, null);
        Activity london = AppRun.next(10000);
        assertTrue(String.valueOf(london), london instanceof TireCareScreen);
        assertTrue(AppRun.waitFor(() -> AppRun.viewWithText(london, "51.5074°") != null, 5000));
        // Latitude and longitude share one TextView, separated by two spaces. -0.1276 checks that
        // a value between -1 and 0 still shows its minus sign.
        assertEquals("51.5074°  -0.1276°", ((TextView) AppRun.viewWithText(london, "51.5074°")).getText().toString());
        AppRun.screenshot(london, "J35-tirecare-west");
    }

    /**
     * The path must match exactly, including the LocalServer.API prefix. A matching request with
     * no ActionType field would make get return null and throw.
     */
    private static boolean tracked(LocalServer server, int action) {
        return server.requests().stream().anyMatch(r -> r.path.equals(LocalServer.API + "/TrackAction")
                && r.body.get("ActionType").getAsInt() == action);
    }
}
