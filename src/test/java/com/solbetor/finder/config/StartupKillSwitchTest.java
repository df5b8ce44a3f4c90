/*
 * Raises the network data's minimum app version to 99.0 before the app starts, then accepts the
 * age gate by hand and waits for the start's dialog. The dialog's text must be the configured
 * unsupported message. Its negative button must kill the process, after which no activity starts.
 */
package com.solbetor.finder.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.InitScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import localserver.LocalServer;

/** J1's kill switch: Init's Action 1 (app older than the network allows) leaves only the exit. */
@RunWith(RobolectricTestRunner.class)
public class StartupKillSwitchTest {

    @Test
    public void actionOneOffersOnlyTheExit() throws Exception {
        LocalServer server = AppRun.startServer();
        JsonObject versions = server.data("network.json").getAsJsonObject().getAsJsonObject("AppVersions");
        // Changes the JSON the server holds in memory, so the app's later download carries the
        // raised minimum.
        versions.addProperty("Minimum", 99.0);

        Activity init = Robolectric.buildActivity(InitScreen.class).setup().get();
        // On this first run, the first activity started is the age gate.
        Activity gate = AppRun.next(20000);
        gate.getWindow().getDecorView().findViewWithTag("BirthDateOkButton").performClick();
        // Handing the gate's result to InitScreen, as the system would, lets InitScreen carry on
        // with its start.
        shadowOf(init).receiveResult(gate.getIntent(), shadowOf(gate).getResultCode(), shadowOf(gate).getResultIntent());

        MaterialDialog[] dialog = new MaterialDialog[1];
        AppRun.waitFor(() -> (dialog[0] = AppRun.dialog()) != null, 30000);
        assertNotNull(dialog[0]);
        assertEquals(versions.get("UnsupportedMessage").getAsString(), dialog[0].getContentView().getText().toString());
        dialog[0].getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, AppRun.next(2000));
    }
}
