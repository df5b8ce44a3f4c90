/*
 * Opens the driving mode list from settings, picks a mode, and checks the warning dialog. It then
 * compares the stored settings before and after the user confirms, and looks for the server
 * update. ATM is ticked before confirming to show that the mode replaces the amenity choices
 * instead of adding to them.
 */
package com.solbetor.finder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.ModeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J27: the settings' driving mode row lists the init modes; outside setup a pick asks first, then takes the mode's
 * fuel and amenities and tells the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModeScreenTest {

    @Test
    public void pickAsksThenAppliesModeAndTellsServer() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        Activity settings = SettingsScreenTest.openSettings(home);
        SettingsScreenTest.tapRow(settings, "Driving mode");
        Activity modes = AppRun.next(10000);
        assertTrue(String.valueOf(modes), modes instanceof ModeScreen);
        for (String text : new String[] {"Choose how you drive.", "Car", "Truck", "Diesel and truck services"}) {
            assertNotNull(text, SettingsScreenTest.find(modes, text));
        }

        // The row tagged with the Integer 1 is clicked. A String tag "1" would not match.
        modes.getWindow().getDecorView().findViewWithTag(1).performClick();
        // The pause gives the warning dialog time to appear before AppRun.dialog reads it.
        AppRun.waitFor(() -> false, 200);
        MaterialDialog warning = AppRun.dialog();
        assertEquals("Changing the mode changes your fuel and brand choices.", warning.getContentView().getText().toString());
        AppRun.screenshot(modes, "J27-mode");
        // Nothing changes before the user agrees.
        AppSettings settingsStore = new AppSettings(modes);
        // Modes are stored as strings, and "1" is the mode in effect before the pick.
        assertEquals("1", settingsStore.getMode());
        settingsStore.setChecked("ATM", true);
        warning.getActionButton(DialogAction.POSITIVE).performClick();

        // After confirming, the mode is "2" and the fuel preference is 4.
        assertEquals("2", settingsStore.getMode());
        assertEquals(4, settingsStore.getFuelPreference());
        // Exactly the mode's amenities are ticked.
        assertTrue(settingsStore.isChecked("Air Pump") && settingsStore.isChecked("Open 24 Hours"));
        assertFalse(settingsStore.isChecked("ATM"));
        // Like the amenities screen, this one sets result code 5 and finishes after the change.
        assertEquals(5, shadowOf(modes).getResultCode());
        assertTrue(modes.isFinishing());
        // The update request is matched by a full path without the LocalServer.API prefix, and its
        // ModeId must be 2.
        assertTrue(AppRun.waitFor(() -> server.requests().stream().anyMatch(r ->
                r.path.equals("/SDServices/MobileAppUpdateMode.ashx") && r.body.get("ModeId").getAsInt() == 2), 10000));
    }
}
