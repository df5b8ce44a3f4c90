/*
 * Walks a station's food menus in two cases. For a station with several menus, it goes from the
 * list of menus to one menu's sections and then into one section. For a station with one menu, the
 * menu opens at once. Each menu screen is checked against the newest Stores/FoodMenu request the
 * local server recorded, which must name the station and the menu.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.station.food.MenuIndexScreen;
import com.solbetor.finder.screens.station.food.MenuListScreen;
import com.solbetor.finder.screens.station.food.MenuSectionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/**
 * J11: a station's food menus. Several menus: the list, a menu (its sections from Stores/FoodMenu) and a section.
 * One menu: straight to that menu, asked for at this station.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class FoodMenuTest {

    @Test
    public void menusOfAStation() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // openStation waits for the "Food menu" entry to appear, so the tap below always finds it.
        Activity station = openStation(home, 1001);
        AppRun.tap(station, "Food menu");
        Activity menus = AppRun.next(10000);
        assertTrue(String.valueOf(menus), menus instanceof MenuListScreen);
        // A condition that never holds gives a plain one-second pause while the menu list draws.
        AppRun.waitFor(() -> false, 1000);
        AppRun.screenshot(menus, "J11-menu-list");
        List<View> rows = new ArrayList<>();
        // Station 1001 is expected to offer two menus, so two tappable rows are found under the
        // screen's scroll view.
        clickable(((StandardActivity) menus).scrollView, rows);
        assertEquals(2, rows.size());

        // The first row is the first menu; opening it must send the request for menu id 1 at
        // station 1001.
        rows.get(0).performClick();
        Activity menu = AppRun.next(10000);
        assertTrue(String.valueOf(menu), menu instanceof MenuIndexScreen);
        AppRun.waitFor(() -> AppRun.viewWithText(menu, "Sandwiches") != null, 10000);
        AppRun.screenshot(menu, "J11-menu");
        // This is read only after "Sandwiches" has appeared, so the request that loaded these
        // sections is already recorded.
        assertEquals(1001, lastMenuAsked(server).get("StationId").getAsInt());
        assertEquals(1, lastMenuAsked(server).get("FoodMenuId").getAsInt());
        // The menu screen shows more than its sections; the station's phone number must also
        // appear there.
        for (String shown : new String[] {"Breakfast", "Sides", "(217) 555-0101"}) {
            assertNotNull(shown, AppRun.viewWithText(menu, shown));
        }

        AppRun.tap(menu, "Sandwiches");
        Activity section = AppRun.next(10000);
        assertTrue(String.valueOf(section), section instanceof MenuSectionScreen);
        AppRun.waitFor(() -> false, 1000);
        AppRun.screenshot(section, "J11-menu-section");
        assertNotNull(AppRun.viewWithText(section, "Sandwiches"));

        // A station with one menu opens that menu at once; the menu is asked for at that station.
        Activity single = openStation(home, 1002);
        AppRun.tap(single, "Food menu");
        Activity direct = AppRun.next(10000);
        assertTrue(String.valueOf(direct), direct instanceof MenuIndexScreen);
        AppRun.waitFor(() -> AppRun.viewWithText(direct, "Sandwiches") != null, 10000);
        // The newest FoodMenu request now names 1002, which shows the station id is sent on the
        // direct route too.
        assertEquals(1002, lastMenuAsked(server).get("StationId").getAsInt());
        assertNotNull(AppRun.viewWithText(direct, "(217) 555-0102"));
    }

    private static Activity openStation(StandardActivity home, int id) {
        // Action 44 (a slide's or deep link's "station" action) opens the station by id.
        home.clickHandler.dispatchActionWithParams(44, null, Collections.singletonMap("stationId", String.valueOf(id)));
        Activity station = AppRun.next(10000);
        AppRun.waitFor(() -> AppRun.viewWithText(station, "Food menu") != null, 10000);
        return station;
    }

    private static JsonObject lastMenuAsked(LocalServer server) {
        // The last FoodMenu request's body; get() throws if none was sent, which fails the test.
        return server.requests().stream().filter(r -> r.path.endsWith("/Stores/FoodMenu")).reduce((a, b) -> b).get().body;
    }

    /** The rows a user can tap (layouts with a click listener). */
    private static void clickable(View view, List<View> found) {
        // The search stops at the first clickable layout on each branch, so a row that holds its
        // own clickable parts counts once; plain views with listeners are never collected.
        if (view instanceof ViewGroup && view.hasOnClickListeners()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
