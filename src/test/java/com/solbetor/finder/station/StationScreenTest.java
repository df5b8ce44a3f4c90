/*
 * Follows one station from the nearby list into its detail screen and checks what it shows and
 * what it sends. It taps a list row, reads the last Stores/Detail request and compares the detail
 * rows' names with the server's screen order. It then changes the fuel and payment preferences and
 * waits for the shown price to follow. Favourite, directions and street view taps are checked
 * through requests the local server recorded and intents Robolectric captured, and actions 2 and
 * 44 open the share chooser and a second station by id.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.station.StationScreen;
import com.solbetor.finder.support.webview.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/**
 * J8: a station picked from the list opens its details (Stores/Detail): header, rows in the configured order,
 * the favourite toggle (stored on the server) and the directions, street view and share intents.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The window as large as the pictures AppRun takes, so the list keeps its rows where it laid them out.
@Config(qualifiers = "w480dp-h800dp")
public class StationScreenTest {

    @Test
    public void stationDetailsFromTheList() throws Exception {
        LocalServer server = AppRun.startServer();
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchActionWithParams(1, null, null);
        Activity list = AppRun.next(10000);
        // The wait is on the row's text rather than a row count, because the next step taps that
        // very text.
        AppRun.waitFor(() -> AppRun.viewWithText(list, "Superette Capitol") != null, 10000);
        AppRun.tap(list, "Superette Capitol");
        Activity station = AppRun.next(10000);
        assertTrue(String.valueOf(station), station instanceof StationScreen);
        // Once the Check in row is visible, the detail list is taken to be filled, and the header
        // and row checks run after it.
        AppRun.waitFor(() -> AppRun.viewWithText(station, "Check in") != null, 10000);
        AppRun.screenshot(station, "J8-station");

        // The last Stores/Detail request must name the tapped station's id; get() fails the test
        // if no such request was made.
        assertEquals(1001, server.requests().stream().filter(r -> r.path.endsWith("/Stores/Detail"))
                .reduce((a, b) -> b).get().body.get("StationId").getAsInt());
        for (String header : new String[] {"Superette Capitol", "401 E Capitol Ave", "Springfield, IL 62701", "Open 24 hours"}) {
            assertNotNull(header, AppRun.viewWithText(station, header));
        }
        // Rows in the server's StationScreenOrder (2, 1, 4, 5, 8, 11, 12, 9, 6, 7); the fuel row shows the price.
        assertEquals(Arrays.asList("Fuel", "Amenities", "Menu", "Promo", "Map", "Directions", "Streetview", "Favorites",
                "Feedback", "Checkin"), rows(station));
        assertNotNull(AppRun.viewWithText(station, "Regular Cash"));
        assertNotNull(AppRun.viewWithText(station, "$3.149"));
        // Paying by credit (the payment choice in Settings): the shown fuel row takes the credit price.
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        // Price key 1 is the credit choice, as the Regular Credit label checked below shows; the
        // open screen is expected to react by itself, so the new price is awaited rather than read
        // at once.
        settings.edit().putString(AppSettings.pricePrefsKey, "1").apply();
        AppRun.waitFor(() -> AppRun.viewWithText(station, "$3.199") != null, 10000);
        assertNotNull(AppRun.viewWithText(station, "Regular Credit"));
        assertNotNull(AppRun.viewWithText(station, "$3.199"));

        // Favourite toggle: stored on the device and sent to the server, the row then offers the removal.
        AppRun.tap(station, "Add to favorites");
        // The favourite request is awaited before its body is read; ids() then takes the last one,
        // which must list only this station.
        AppRun.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/Stores/Favourite")), 10000);
        assertEquals(Collections.singletonList(1001), ids(server));
        AppRun.screenshot(station, "J8-station-favourite");
        assertNotNull(AppRun.viewWithText(station, "Remove from favorites"));

        // Directions from the device's fix, and street view, in the maps app.
        AppRun.tap(station, "Directions");
        // The start address is the fix given to locateDevice, written as 39.799 without the
        // trailing zero, and the destination is the station's own coordinates.
        assertEquals("http://maps.google.com/maps?saddr=39.799,-89.644&daddr=39.8003,-89.6468",
                shadowOf(app).getNextStartedActivity().getDataString());
        // Robolectric's getNextStartedActivity removes the intent it returns, so each tap is
        // checked against its own intent and not an earlier one.
        AppRun.tap(station, "Street view");
        assertEquals("google.streetview:cbll=39.8003,-89.6468", shadowOf(app).getNextStartedActivity().getDataString());

        // Share (action 2 with the station's id, as a slide or deep link asks for it): the system's chooser.
        home.clickHandler.dispatchActionWithParams(2, null, Collections.singletonMap("stationId", "1001"));
        // The one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals; the polling stops at the first non-null intent.
        Intent[] chooser = new Intent[1];
        AppRun.waitFor(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the start of the shared text is pinned: the station's name and street, each on its
        // own line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Superette Capitol\n401 E Capitol Ave\n"));

        // Diesel, paid in cash, at a station (action 44) without diesel: a fuel row with no price. Choosing Regular in
        // Settings then shows the station's regular price.
        settings.edit().putString(AppSettings.fuelPrefsKey, "4").putString(AppSettings.pricePrefsKey, "0").apply();
        // Fuel key 4 with price key 0 is the diesel, cash case from the comment above, at a
        // station whose data has no diesel.
        home.clickHandler.dispatchActionWithParams(44, null, Collections.singletonMap("stationId", "1004"));
        Activity macArthur = AppRun.next(10000);
        AppRun.waitFor(() -> AppRun.viewWithText(macArthur, "Check in") != null, 10000);
        assertNotNull(AppRun.viewWithText(macArthur, "Superette MacArthur"));
        // Without a diesel price, no view on this screen may show a "$" text.
        assertNull(AppRun.viewWithText(macArthur, "$"));
        // Only the fuel key changes and cash stays, so the open screen must redraw with the
        // regular cash price.
        settings.edit().putString(AppSettings.fuelPrefsKey, "1").apply();
        AppRun.waitFor(() -> AppRun.viewWithText(macArthur, "$3.079") != null, 10000);
        AppRun.screenshot(macArthur, "J8-station-regular");
        assertNotNull(AppRun.viewWithText(macArthur, "Regular Cash"));
        assertNotNull(AppRun.viewWithText(macArthur, "$3.079"));
    }

    /**
     * Collects the name of every ListItem in the detail list's adapter, in adapter order, skipping
     * items of other types; this order is what the row-order assertion compares.
     */
    private static List<String> rows(Activity station) {
        ListView list = findList(station.getWindow().getDecorView());
        ListAdapter adapter = list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ListItem) {
                ids.add(((ListItem) adapter.getItem(i)).getName());
            }
        }
        return ids;
    }

    /**
     * Depth-first search of the view tree that returns the first ListView met, or null when there
     * is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads StationIds from the last Stores/Favourite request; get() throws NoSuchElementException
     * when no such request exists.
     */
    private static List<Integer> ids(LocalServer server) {
        List<Integer> ids = new ArrayList<>();
        server.requests().stream().filter(r -> r.path.endsWith("/Stores/Favourite")).reduce((a, b) -> b).get().body
                .getAsJsonArray("StationIds").forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }
}
