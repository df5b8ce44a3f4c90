/*
 * Starts the local server and then the app from a fresh install, and checks startup from both
 * sides. On the server side it checks the request paths the server recorded. On the app side it
 * checks the device id the app stores, the server URL held in the feature configuration, and a
 * slide caption drawn in the home window. The app is started with startApp(false), and the push
 * registration path must not appear among the requests.
 */
package com.solbetor.finder.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.application.GBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/** J1: a new install starts, syncs its configuration with the server and reaches the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void firstStartReachesHomeWithServerConfiguration() throws Exception {
        LocalServer server = AppRun.startServer();
        Activity home = AppRun.startApp(false);

        // Only the request paths are compared. Each assertion below prints the whole list as its
        // message, so a failure shows every call that was made.
        List<String> paths = server.requests().stream().map(r -> r.path).collect(Collectors.toList());
        assertTrue(paths.toString(), paths.contains(LocalServer.API + "/Init"));
        assertTrue(paths.toString(), paths.contains(LocalServer.API + "/Configurations/GetAll"));
        assertTrue(paths.toString(), paths.contains(LocalServer.API + "/Android/UpdateDeviceId"));
        // AppRun declines the push prompt: the device is not registered for push.
        assertFalse(paths.toString(), paths.contains(LocalServer.API + "/Notifications/AndroidRegistrationIdSet"));
        GBApplication app = GBApplication.getInstance();
        // The id is read back from the app's message state, so the next check ties the id the app
        // keeps to one the server has recorded.
        String deviceId = app.getMessageState().getDeviceId(app);
        assertTrue(server.isKnownDevice(deviceId));
        // The server's settings are in the cache: the server URL it sent is its own.
        assertEquals(server.baseUrl(), app.getFeatureConfig().getServerUrl());
        // The home screen shows the server's slides.
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects every view under the window whose text contains the caption,
        // so an empty list means the slide is not on screen.
        home.getWindow().getDecorView().findViewsWithText(found, "Any large coffee for $1", View.FIND_VIEWS_WITH_TEXT);
        // Turning an empty result into null lets assertNotNull fail when no view shows the
        // caption.
        assertNotNull(found.isEmpty() ? null : found.get(0));
    }
}
