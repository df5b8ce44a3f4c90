/*
 * Sets a GPS fix, starts the app to the home screen, then shortens two intervals in the settings
 * to 3 s and 1 s. With the home screen paused, adding a favourite must bring exactly one request
 * to the slide schedule path after at least 3 s, naming schedule 9002. Moves are then fed in
 * through the last known location, and only the large move may bring a second request. Every check
 * counts the local server's recorded requests for that path.
 */
package com.solbetor.finder.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.settings.cache.SettingsCache;
import com.solbetor.finder.support.FavoritesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J38: while the home screen is in the background, a slide that depends on the favourites is refreshed once
 * the configured interval has passed after a favourite changes, and again when the device moves far enough.
 */
@RunWith(RobolectricTestRunner.class)
public class DirtySlidesRefreshTest {

    private static final String PATH = LocalServer.API + "/Slides/ScheduleIds";

    @Test
    public void dependentSlideRefreshesAfterIntervalAndAfterMoving() throws Exception {
        LocalServer server = AppRun.startServer();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Set before startApp, so the app already has a fix when it starts.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(39.7990, -89.6440));
        Activity home = AppRun.startApp(false);
        GBApplication app = GBApplication.getInstance();
        SettingsCache settings = app.getSessionStore();
        // The settings are written under the feature configuration's style version, used as their
        // brand number.
        int brand = app.getFeatureConfig().getStyleVersion();
        settings.saveSetting("Slides.Global.RefreshDirtySlidesTimerIntervalInSecs", brand, 3);
        settings.saveSetting("Global.Global.SignificantDistanceChangeTimerIntervalInSecs", brand, 1);
        // saveSetting writes only the database; clearing the cache lets the app read the new
        // intervals.
        settings.clearCache();

        // The user has gone on to another screen and adds a favourite there.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        long changed = System.currentTimeMillis();
        FavoritesManager.add(123, false, "Superette Plateau", home);
        assertTrue(AppRun.waitFor(() -> refreshes(server).size() == 1, 8000));
        long waited = System.currentTimeMillis() - changed;
        // Shows that the refresh waited for the 3 s interval instead of firing at once.
        assertTrue(String.valueOf(waited), waited >= 3000);
        assertEquals("[9002]", refreshes(server).get(0).body.get("SlideScheduleIds").toString());

        // The location polls now run every second: a move of 2 km is reported at once, a small one is not.
        AppRun.waitFor(() -> false, 2500);
        // About 0.0003° of latitude and 0.0002° of longitude, some 40 m, which must not count as a
        // move.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(39.7993, -89.6442));
        AppRun.waitFor(() -> false, 2500);
        assertEquals(1, refreshes(server).size());
        // 0.0180° north of the first fix, about 2.0 km (0.018 × 111 km).
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(39.8170, -89.6440));
        assertTrue(AppRun.waitFor(() -> refreshes(server).size() == 2, 5000));
        assertEquals("[9002]", refreshes(server).get(1).body.get("SlideScheduleIds").toString());
        // No third request arrives in the next 2.5 s, so one move brings exactly one refresh.
        assertFalse(AppRun.waitFor(() -> refreshes(server).size() > 2, 2500));
    }

    private static List<LocalServer.Recorded> refreshes(LocalServer server) {
        return server.requests().stream().filter(r -> r.path.equals(PATH)).collect(Collectors.toList());
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Each fix gets a fresh timestamp.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
