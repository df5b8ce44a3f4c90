/*
 * Searches for stations by zip and by city and state, first from the nearby list's search bar and
 * then from the home screen's. Each search starts a new StationListScreen, and results() waits
 * until it holds more than one row. lastList() then reads the body of the latest Stores/List
 * request, and names() reads the station names in adapter order. The home-bar part checks that a
 * city searched after a zip is sent with an empty Zip field.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.station.StationListScreen;
import com.solbetor.finder.ui.CityAutoCompleteTextView;
import com.solbetor.finder.ui.SearchBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/**
 * J7 search: the station list's search bar, and home's, look a place up by city and state or by zip code and list
 * the stations there (Stores/List by city, state or zip).
 */
@RunWith(RobolectricTestRunner.class)
public class StationSearchTest {

    @Test
    public void searchByCityOrZipListsTheStationsThere() throws Exception {
        LocalServer server = AppRun.startServer();
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchActionWithParams(1, null, null);
        Activity nearby = AppRun.next(10000);
        AppRun.waitFor(() -> AppRun.viewWithText(nearby, "Superette Capitol") != null, 10000);

        // Searching from a list replaces that list: the old screen is finishing once the new one
        // is up.
        Activity chatham = search(nearby, "62629");
        assertTrue(nearby.isFinishing());
        JsonObject asked = lastList(server);
        assertEquals("62629", asked.get("Zip").getAsString());
        // Nearest to the device first.
        assertEquals(Arrays.asList("Express Fuel Chatham", "Superette Chatham"), names(chatham));

        Activity lincoln = search(chatham, "Lincoln, IL");
        asked = lastList(server);
        assertEquals("Lincoln", asked.get("City").getAsString());
        assertEquals("IL", asked.get("State").getAsString());
        // Lincoln is checked by count and by one member, not by full order.
        List<String> found = names(lincoln);
        assertEquals(found.toString(), 4, found.size());
        assertTrue(found.toString(), found.contains("Roadway Lincoln South"));

        // Home's search bar stays on screen: a city searched there after a zip is looked up without that zip.
        CityAutoCompleteTextView bar = home.getSidebar().getAutoCompleteTextView();
        // The result list is closed and home resumed by hand, so the second search runs from home
        // as it would after coming back; the zip from the first search must not reach the second
        // request.
        enter(bar, "62629").finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        lincoln = enter(bar, "Lincoln, IL");
        asked = lastList(server);
        // The field must be present and empty: Gson's get() on an absent key returns null, and
        // getAsString would then throw.
        assertEquals("", asked.get("Zip").getAsString());
        found = names(lincoln);
        assertTrue(found.toString(), found.contains("Roadway Lincoln South"));
    }

    /** Types the place into the search bar and presses enter; returns the list it opens. */
    private static Activity enter(CityAutoCompleteTextView field, String place) {
        field.setText(place);
        // Both the down and the up event are dispatched, as a real key press delivers them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return results();
    }

    /** Types the place into the list's search bar and taps its search button; returns the list it opens. */
    private static Activity search(Activity list, String place) {
        // The search button is reached through the field's parent, so the parent must be a
        // SearchBarLayout or the cast fails.
        CityAutoCompleteTextView field = (CityAutoCompleteTextView) list.getWindow().getDecorView()
                .findViewWithTag("StationListSearchBarEditText");
        field.setText(place);
        ((SearchBarLayout) field.getParent()).getSearchButton().performClick();
        return results();
    }

    private static Activity results() {
        // Fails unless the next activity is a station list, then waits for the same two-row
        // readiness that the nearby list uses.
        Activity results = AppRun.next(10000);
        assertTrue(String.valueOf(results), results instanceof StationListScreen);
        ListView rows = (ListView) results.getWindow().getDecorView().findViewWithTag("StationListScreenListView");
        AppRun.waitFor(() -> rows.getAdapter().getCount() > 1, 10000);
        return results;
    }

    private static JsonObject lastList(LocalServer server) {
        // Takes the last matching request, so each search checks its own request; get() throws
        // when there was none.
        return server.requests().stream().filter(r -> r.path.endsWith("/Stores/List")).reduce((a, b) -> b).get().body;
    }

    private static List<String> names(Activity list) {
        ListView rows = (ListView) list.getWindow().getDecorView().findViewWithTag("StationListScreenListView");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Only StationDetailsPayload items are counted, so rows of other types never appear in
            // the name lists compared above.
            if (rows.getAdapter().getItem(i) instanceof StationDetailsPayload) {
                names.add(((StationDetailsPayload) rows.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }
}
