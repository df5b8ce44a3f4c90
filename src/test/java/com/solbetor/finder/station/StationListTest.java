/*
 * Drives the app end to end against the local server: it starts the server, sets the device
 * location, opens the nearby list from the home screen and waits until the list has rows. It then
 * checks that the last Stores/List request carried the device's coordinates. Finally it checks
 * that the first adapter item and the visible rows show the expected name, distance and price from
 * the server's data.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.station.StationListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/** J7: "nearby" on the home screen lists the stations around the device, nearest first, with price and distance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationListTest {

    @Test
    public void nearbyListsStationsAroundTheDevice() throws Exception {
        LocalServer server = AppRun.startServer();
        // The Latitude and Longitude asserted further down are these two values, read back from
        // the request the app sent.
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);

        // Action 1 opens the nearby list, which the instanceof check on the next activity
        // confirms.
        home.clickHandler.dispatchActionWithParams(1, null, null);
        Activity list = AppRun.next(10000);
        assertTrue(String.valueOf(list), list instanceof StationListScreen);
        ListView rows = (ListView) list.getWindow().getDecorView().findViewWithTag("StationListScreenListView");
        // The adapter must hold at least two rows before the screenshot and assertions read it;
        // 10000 is the limit handed to AppRun.
        AppRun.waitFor(() -> rows.getAdapter().getCount() > 1, 10000);
        AppRun.screenshot(list, "J7-station-list");

        // The server was asked for the stations around the device's fix.
        JsonObject asked = server.requests().stream().filter(r -> r.path.endsWith("/Stores/List"))
                .reduce((a, b) -> b).get().body;
        // The reduce above keeps the last matching request, so a later reload is the one checked;
        // get() fails the test when no Stores/List request was made at all.
        assertEquals(3, asked.get("RequestListType").getAsInt());
        assertEquals(39.799, asked.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(-89.644, asked.get("Longitude").getAsDouble(), 1e-6);
        // Nearest first, each row with its price and distance.
        StationDetailsPayload first = (StationDetailsPayload) rows.getAdapter().getItem(0);
        // Item 0 must be the nearest station, so this pins the ordering and not just the presence
        // of a row.
        assertEquals("Superette Capitol", first.getName());
        assertNotNull(AppRun.viewWithText(list, "Superette Capitol"));
        assertNotNull(AppRun.viewWithText(list, "0.2 Miles NW"));
        assertNotNull(AppRun.viewWithText(list, "$3.149"));
    }
}
