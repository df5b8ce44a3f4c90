/*
 * Walks the routing journey from the home screen to a drawn route. The home action opens the route
 * search, whose two city fields are filled, and the settings button beside the filter row must
 * open the search settings. Tapping Route opens the routing map. The test polls its GoogleMap for
 * a polyline, a Stores/List request and the markers. It then checks the line's ends, the last
 * stations request body and which station ids were pinned. collect and tapLabel walk the view
 * tree: one gathers views of a type, the other clicks the clickable view around a label.
 */
package com.solbetor.finder.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.maps.RouteSearchScreen;
import com.solbetor.finder.screens.maps.RoutingMapScreen;
import com.solbetor.finder.screens.settings.SettingsScreen;
import com.solbetor.finder.ui.CityAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J12 routes: "Routing" on the home screen asks for the route's ends; the route map then gets the route from Google
 * Directions (reaching the local server through the JVM's proxy setting), draws its line and pins the stations
 * along it (Stores/List type 10 with the route's encoded line).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class RoutingMapTest {

    @Test
    public void routeFromSearchToMapWithStationsAlongIt() throws Exception {
        LocalServer server = AppRun.startServer();
        // The device's fix matches the latitude the route line is later expected to start at.
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchActionWithParams(13, null, null);
        // next waits up to 10 seconds for the screen the action starts; the assertion prints what
        // came instead if it is not the route search.
        Activity search = AppRun.next(10000);
        assertTrue(String.valueOf(search), search instanceof RouteSearchScreen);

        List<View> inputs = new ArrayList<>();
        // The two CityAutoCompleteTextView fields are collected in view-tree order; the first is
        // filled as the start and the second as the end, which the line's end checks below rely
        // on.
        collect(search.getWindow().getDecorView(), CityAutoCompleteTextView.class, inputs);
        ((TextView) inputs.get(0)).setText("Springfield, IL");
        ((TextView) inputs.get(1)).setText("Decatur, IL");
        // A condition that never holds makes this a half-second pause for the typed text to settle
        // before the screenshot.
        AppRun.waitFor(() -> false, 500);
        AppRun.screenshot(search, "J12-route-search");
        // The filter row shows its text; the settings button beside it opens the search settings.
        View filters = AppRun.viewWithText(search, "Apply my search filters along the route");
        assertTrue(filters.getWidth() > 0);
        ((ViewGroup) filters.getParent()).getChildAt(3).performClick();
        Activity settings = AppRun.next(10000);
        assertTrue(String.valueOf(settings), settings instanceof SettingsScreen && settings.getIntent().getBooleanExtra("SearchSettings", false));
        ((StandardActivity) search).clearState(); // back from the settings, as onResume does
        // Route is found by its exact label and clicked through its nearest clickable ancestor,
        // since the label's own view need not be clickable.
        tapLabel(search.getWindow().getDecorView(), "Route");
        Activity routing = AppRun.next(10000);
        assertTrue(String.valueOf(routing), routing instanceof RoutingMapScreen);

        List<View> maps = new ArrayList<>();
        collect(routing.getWindow().getDecorView(), MapView.class, maps);
        GoogleMap map = ((MapView) maps.get(0)).getMap();
        // Waits up to 15 seconds for both the route line to be drawn and a stations request to be
        // recorded. Pins come afterwards, hence the separate wait for more than three markers.
        AppRun.waitFor(() -> !map.getPolylines().isEmpty()
                && server.requests().stream().anyMatch(r -> r.path.endsWith("/Stores/List")), 15000);
        AppRun.waitFor(() -> map.getMarkers().size() > 3, 10000);
        AppRun.screenshot(routing, "J12-routing-map");

        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/maps/api/directions/json")));
        // The route's line runs from Springfield to Decatur.
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        // A tolerance of 0.01 degrees, about a kilometre of latitude, lets the line start at a
        // nearby road point rather than exactly at the device's coordinates.
        assertEquals(39.799, line.get(0).latitude, 0.01);
        assertEquals(-88.9548, line.get(line.size() - 1).longitude, 0.01);
        // The stations along it were asked for with that line, and pinned.
        JsonObject asked = server.requests().stream().filter(r -> r.path.endsWith("/Stores/List")).reduce((a, b) -> b).get().body;
        assertEquals(10, asked.get("RequestListType").getAsInt());
        assertTrue(asked.toString(), !asked.get("EncodedPolyline").getAsString().isEmpty());
        List<String> pins = map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
        // Marker titles are station ids. Requiring three ids and excluding 1021 means a map that
        // pinned every station would fail.
        assertTrue(pins.toString(), pins.contains("1019") && pins.contains("1020") && pins.contains("1017"));
        assertTrue(pins.toString(), !pins.contains("1021"));
    }

    /**
     * A depth-first walk in child order that adds each view of the given type. A matching view is
     * not searched further, so a match nested inside another match is not collected.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Taps the button whose label reads exactly this text. */
    private static boolean tapLabel(View view, String text) {
        // contentEquals compares the label's characters, so styled or spanned text still matches
        // an exact plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View button = view;
            // Climbs from the label to its first clickable ancestor, so the label must sit inside
            // a clickable view.
            while (!button.isClickable()) {
                button = (View) button.getParent();
            }
            // The click's result is returned, so the first matching label in tree order ends the
            // whole search.
            return button.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapLabel(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
