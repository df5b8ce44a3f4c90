/*
 * Runs the search journey against the local server and checks what the app sends. It opens home,
 * taps a drawer row, types a city prefix and waits for the autocomplete adapter to fill from the
 * server's reply. It then starts a search and checks the recorded AutoComplete and Stores/List
 * request bodies. Every screen loads asynchronously, so each step waits through AppRun's helpers
 * before the next one acts.
 */
package com.solbetor.finder.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.station.StationListScreen;
import com.solbetor.finder.ui.CityAutoCompleteTextView;
import com.solbetor.finder.ui.SearchBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;

/**
 * J5: the drawer's Search row opens the search screen; typing a city's first letters asks the server for
 * the matching cities, and searching lists the stations of the city offered first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchScreenTest {

    @Test
    public void typedCityOffersServerCitiesAndListsTheirStations() throws Exception {
        // The server starts before the app so that home's first requests reach it and are recorded
        // for the checks further down.
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.toggleSidebar();
        // The drawer slides open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(7).performClick();
        // AppRun.next waits up to 5000 ms for the activity that the click started and returns it.
        Activity search = AppRun.next(5000);
        assertTrue(String.valueOf(search), search instanceof SearchScreen);

        // The search bar is taken as the first child of the screen layout; another child order
        // would make this cast fail.
        SearchBarLayout bar = (SearchBarLayout) ((StandardActivity) search).screenLayout.getChildAt(0);
        CityAutoCompleteTextView field = bar.getAutoCompleteTextView();
        field.setText("Spr");
        // The first two letters go to the server, which offers the cities starting with them.
        assertTrue(AppRun.waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0
                && field.getAdapter().getItem(0).toString().startsWith("Springfield"), 10000));
        // findFirst().get() throws if no AutoComplete request was recorded, so a missing request
        // fails here. Three letters were typed but only two are expected in Text: "Spr" is sent as
        // "Sp", compared without regard to case.
        JsonObject asked = server.requests().stream().filter(r -> r.path.endsWith("/Geography/AutoComplete"))
                .findFirst().get().body;
        assertTrue(asked.toString(), asked.get("Text").getAsString().equalsIgnoreCase("Sp"));
        AppRun.screenshot(search, "J5-search");

        // The search uses the first city offered, so the station list's Stores/List request must
        // carry City "Springfield".
        bar.getSearchButton().performClick();
        Activity list = AppRun.next(10000);
        assertTrue(String.valueOf(list), list instanceof StationListScreen);
        assertTrue(AppRun.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/Stores/List")
                && r.body.has("City") && r.body.get("City").getAsString().equals("Springfield")), 10000));
        // A condition that never holds turns waitFor into a plain 1.5 s pause, which gives the
        // list time to draw before the screenshot.
        AppRun.waitFor(() -> false, 1500);
        AppRun.screenshot(list, "J5-stations");
    }
}
