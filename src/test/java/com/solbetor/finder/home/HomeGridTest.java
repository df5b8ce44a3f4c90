/*
 * Sets the server's HomeScreenType setting to 1 before the app starts, then checks that the home
 * shows the grid of home buttons and no slide banner. Tapping the Deals button must open the deals
 * list.
 */
package com.solbetor.finder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.deals.DealsListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/** J2: with the setting HomeScreenType 1, the home is a grid of the home buttons, and a button opens its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeGridTest {

    @Test
    public void gridHomeButtonsOpenTheirScreens() throws Exception {
        LocalServer server = AppRun.startServer();
        // Every setting entry keyed HomeScreenType gets the value 1; the data is changed before
        // the app starts and reads it.
        for (JsonElement e : server.data("config/settings.json").getAsJsonObject().getAsJsonArray("Data")) {
            JsonObject setting = e.getAsJsonObject();
            if (setting.get("MasterKey").getAsString().equals("HomeScreenType")) {
                setting.getAsJsonObject("Value").addProperty("Value", 1);
            }
        }
        Activity home = AppRun.startApp(false);
        // The route planner label appears late in the grid, so seeing it means the grid has been
        // built.
        AppRun.waitFor(() -> AppRun.viewWithText(home, "Route planner") != null, 5000);
        AppRun.screenshot(home, "J2-home-grid");

        // The home button order: near me, deals, rewards, favourites, route planner, messages.
        for (String label : new String[] {"Near me", "Deals", "Rewards", "Favorites", "Route planner", "Messages"}) {
            assertNotNull(label, AppRun.viewWithText(home, label));
        }
        // A banner of the home slides; in grid mode it is not shown.
        assertEquals(null, AppRun.viewWithText(home, "Any large coffee for $1"));

        View deals = AppRun.viewWithText(home, "Deals");
        // The label itself may not be clickable, so the climb goes up to the first clickable
        // ancestor, its button.
        while (!deals.isClickable()) {
            deals = (View) deals.getParent();
        }
        deals.performClick();
        // The screen the button opened, within 5 s.
        Activity next = AppRun.next(5000);
        assertTrue(String.valueOf(next), next instanceof DealsListScreen);
    }
}
