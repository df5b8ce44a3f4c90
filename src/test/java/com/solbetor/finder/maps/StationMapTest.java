/*
 * Checks two map screens reached from stations. The station list's map menu opens a dynamic map
 * that requests stations for its visible box and pins them. A station's Map row opens a static map
 * with one pin. Between the two, the dynamic map is zoomed onto one pin and waited on for its new
 * request. That pin is then tapped through a synthetic touch at its screen point to bring up the
 * station's card. mapView finds the first MapView in a view tree, and tap sends a down/up pair to
 * a view.
 */
package com.solbetor.finder.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.BillsSuperette.finder.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.maps.DynamicMapScreen;
import com.solbetor.finder.screens.maps.StaticMapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J12 maps of stations: the station list's map menu opens a map of the stations in view (Stores/List type 1 for
 * the visible box), whose pins open a station card; a station's "Map" row opens a map of that station alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StationMapTest {

    @Test
    public void mapsOfTheListAndOfAStation() throws Exception {
        LocalServer server = AppRun.startServer();
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchActionWithParams(1, null, null);
        Activity list = AppRun.next(10000);
        // The list is taken to be loaded once a known station's name shows, and only then is the
        // map opened from its menu.
        AppRun.waitFor(() -> AppRun.viewWithText(list, "Superette Capitol") != null, 10000);

        shadowOf(list).clickMenuItem(R.id.menu_map);
        Activity dynamic = AppRun.next(10000);
        assertTrue(String.valueOf(dynamic), dynamic instanceof DynamicMapScreen);
        MapView mapView = mapView(dynamic.getWindow().getDecorView());
        GoogleMap map = mapView.getMap();
        AppRun.waitFor(() -> map.getMarkers().size() > 1, 10000);
        AppRun.screenshot(dynamic, "J12-dynamic-map");
        // The map asked for the stations in its box, around the list's centre, and pinned each one found.
        JsonObject asked = server.requests().stream().filter(r -> r.path.endsWith("/Stores/List")).reduce((a, b) -> b).get().body;
        assertEquals(1, asked.get("RequestListType").getAsInt());
        // Strict comparisons on both axes: the device's position must lie inside the requested
        // box, not on its edge.
        assertTrue(asked.toString(), asked.get("MinLat").getAsDouble() < 39.799 && 39.799 < asked.get("MaxLat").getAsDouble());
        assertTrue(asked.toString(), asked.get("MinLong").getAsDouble() < -89.644 && -89.644 < asked.get("MaxLong").getAsDouble());
        List<String> pins = map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
        assertTrue(pins.toString(), pins.contains("1001") && pins.contains("1005"));

        // Zoomed in on one pin (the map asks for its new box), a tap on it slides in that station's card.
        LatLng capitol = map.getMarkers().stream().filter(m -> m.getTitle().equals("1001")).findFirst().get().getPosition();
        // The request count before the camera moves lets the wait below see the request the new
        // box causes.
        int asks = server.requests().size();
        // Bounds 0.004 degrees either side of the pin, with zero padding, centre the camera on it
        // and zoom in.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                new LatLng(capitol.latitude - 0.004, capitol.longitude - 0.004),
                new LatLng(capitol.latitude + 0.004, capitol.longitude + 0.004)), 0));
        AppRun.waitFor(() -> server.requests().size() > asks, 10000);
        // A further second lets the markers be redrawn from that request before the projection
        // turns the pin into a screen point.
        AppRun.waitFor(() -> false, 1000);
        Point at = map.getProjection().toScreenLocation(capitol);
        // The point is relative to the map view, which receives the touch. Five pixels above the
        // anchor lands on the pin's image, which by default rises above the position it marks.
        tap(mapView, at.x, at.y - 5);
        AppRun.waitFor(() -> AppRun.viewWithText(dynamic, "Superette Capitol") != null, 5000);
        AppRun.screenshot(dynamic, "J12-dynamic-map-card");
        assertNotNull(AppRun.viewWithText(dynamic, "401 E Capitol Ave"));

        // A station's own map: its one pin, close up.
        home.clickHandler.dispatchActionWithParams(44, null, Collections.singletonMap("stationId", "1001"));
        Activity station = AppRun.next(10000);
        AppRun.waitFor(() -> AppRun.viewWithText(station, "Map") != null, 10000);
        AppRun.tap(station, "Map");
        Activity single = AppRun.next(10000);
        assertTrue(String.valueOf(single), single instanceof StaticMapScreen);
        GoogleMap stationMap = mapView(single.getWindow().getDecorView()).getMap();
        AppRun.waitFor(() -> !stationMap.getMarkers().isEmpty(), 10000);
        AppRun.screenshot(single, "J12-static-map");
        assertEquals(1, stationMap.getMarkers().size());
        assertEquals("1001", stationMap.getMarkers().get(0).getTitle());
        // The tight 1e-6 tolerance requires the single pin to sit at the station's coordinates
        // exactly.
        assertEquals(39.8003, stationMap.getMarkers().get(0).getPosition().latitude, 1e-6);
        // The static map must open at zoom 17 for the close-up.
        assertEquals(17f, stationMap.getCameraPosition().zoom, 0.01f);
    }

    /**
     * A depth-first search in child order that returns the first MapView found, or null. Callers
     * use the result without a check, so a screen without a map fails at that call.
     */
    private static MapView mapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = mapView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view, float x, float y) {
        // Both events share one downTime. The up event comes 50 ms later and at the same point,
        // making a short tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
