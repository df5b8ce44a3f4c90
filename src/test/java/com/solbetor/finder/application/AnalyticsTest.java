/*
 * Walks the app to the home screen, then reads the hits recorded on the single analytics tracker.
 * One hit must be a screen view named "Home Slides" sent under the UA-0000000-1 id, and another
 * must be an App/Start event.
 */
package com.solbetor.finder.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** J39: the screens the app opens and its start are handed to analytics, under the configured profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsTest {

    @Test
    public void homeScreenAndStartAreTracked() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.startApp(false);
        // The picture is saved only for viewing; nothing is asserted on it.
        AppRun.screenshot(home, "analytics-home");

        // The global key is blank: only the client profile's tracker exists.
        List<Tracker> trackers = GoogleAnalytics.getInstance(home).getTrackers();
        assertEquals(1, trackers.size());
        List<Map<String, String>> hits = trackers.get(0).getSentHits();
        // The map keys are hit parameters: &t is the hit type, &cd the screen name, &tid the
        // tracking id, and &ec and &ea the event's category and action.
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> "screenview".equals(hit.get("&t"))
                && "Home Slides".equals(hit.get("&cd")) && "UA-0000000-1".equals(hit.get("&tid"))));
        assertTrue(hits.toString(), hits.stream().anyMatch(hit -> "event".equals(hit.get("&t"))
                && "App".equals(hit.get("&ec")) && "Start".equals(hit.get("&ea"))));
    }
}
