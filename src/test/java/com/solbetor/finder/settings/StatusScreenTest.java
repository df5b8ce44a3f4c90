/*
 * Opens the system status screen through action 48 and reads each row as a pair of views, the name
 * first and the value second. Values such as connectivity, Android version and language depend on
 * the simulated test device. Two row taps then show the two kinds of row: one answers with a
 * toast, and the other starts the system location settings.
 */
package com.solbetor.finder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.StatusScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * J31: the system status screen (action 48) lists what the app needs of the device, each value beside its name;
 * a row tap explains the row or opens the device's settings for it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusScreenTest {

    @Test
    public void rowsShowTheDeviceAndOpenItsSettings() throws Exception {
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // The action runs straight through the home screen's click handler, with no view and no
        // parameters.
        home.clickHandler.runAction(48, null, null);
        Activity status = AppRun.next(10000);
        assertTrue(String.valueOf(status), status instanceof StatusScreen);
        AppRun.screenshot(status, "J31-status");

        // These values come from the Robolectric device the test runs on, so a change to its
        // configuration changes them.
        assertEquals("Yes", value(status, "Connected to the Internet"));
        assertEquals("Yes", value(status, "Android 4.4.4 or Greater"));
        assertEquals("en", value(status, "Language Code Used"));

        // A row about what the device is explains itself; a row about a setting opens that setting.
        row(status, "Bluetooth Capable Device").performClick();
        assertEquals("A device that supports Bluetooth is needed for beacons.", ShadowToast.getTextOfLatestToast());
        row(status, "Location Enabled").performClick();
        // The intent is read from the status activity, because that screen is the one that starts
        // the location settings.
        Intent settings = shadowOf(status).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    private static View row(Activity screen, String name) {
        // A row is the parent of the view that shows its name, and value() reads that parent's
        // second child, so every row must hold its name first and its value second.
        return (View) AppRun.viewWithText(screen, name).getParent();
    }

    private static String value(Activity screen, String name) {
        return ((TextView) ((ViewGroup) row(screen, name)).getChildAt(1)).getText().toString();
    }
}
