/*
 * Checks three deep links against a home screen reached through startApp. A click on the coffee
 * banner must start DealsListScreen. A Station/Details link must start StationScreen with the
 * station's id in its "station" extra. An unknown path must start nothing and show a toast. Each
 * navigation is followed by next, which takes the started activity.
 */
package com.solbetor.finder.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.deals.DealsListScreen;
import com.solbetor.finder.screens.station.StationScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/**
 * J3: deep links <UriScheme>://<Path>?... run their action: a home slide's tap command opens the deals, a web
 * page's link to a station's details opens that station; a path the app does not know only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void deepLinksOpenTheScreensTheirPathsName() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);

        // The coffee banner's tap command is superettefinder://Deals.
        View banner = AppRun.viewWithText(home, "Any large coffee for $1");
        // Climbs from the text view to the nearest ancestor that holds a value under tag key
        // 656094357, and clicks that one.
        while (banner.getTag(656094357) == null) {
            banner = (View) banner.getParent();
        }
        banner.performClick();
        Activity deals = AppRun.next(5000);
        assertTrue(String.valueOf(deals), deals instanceof DealsListScreen);

        // The id is the first entry of Stations in the server's own stations.json, so the test
        // follows whatever the fixture holds.
        int stationId = server.data("stations.json").getAsJsonObject().getAsJsonArray("Stations").get(0)
                .getAsJsonObject().get("Id").getAsInt();
        DeepLinkHandler.navigate("superettefinder://Station/Details?stationId=" + stationId, home);
        Activity station = AppRun.next(5000);
        assertTrue(String.valueOf(station), station instanceof StationScreen);
        // -1 stands for a missing extra, and would fail the check.
        assertEquals(stationId, station.getIntent().getIntExtra("station", -1));

        DeepLinkHandler.navigate("superettefinder://Station/Unknown?stationId=" + stationId, home);
        // One second passes with no activity started.
        assertNull(AppRun.next(1000));
        assertEquals("This feature is not available.", ShadowToast.getTextOfLatestToast());
    }
}
