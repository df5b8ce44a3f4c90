/*
 * Applies a fuel filter from the search settings to the station list and checks that the list
 * reloads. The list activity is built here from the intent that action 1 started, using an
 * ActivityController. This lets the test pause, stop, restart and resume it as if the settings
 * screen had covered it and then returned. The fuel choice is written straight into AppSettings,
 * which stands in for the user's pick. The reload is found by the requests counted before the
 * return.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.SettingsScreen;
import com.solbetor.finder.screens.station.StationListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * J7 filters: the list's filter header opens the search settings; a fuel chosen there reloads the list on return,
 * and stations that don't sell that fuel drop out.
 */
@RunWith(RobolectricTestRunner.class)
public class StationFilterTest {

    @Test
    public void choosingAFuelReloadsTheListWithoutStationsLackingIt() throws Exception {
        LocalServer server = AppRun.startServer();
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchActionWithParams(1, null, null);
        // The pause lets the action start its intent before the test reads it.
        AppRun.waitFor(() -> false, 200);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<StationListScreen> controller = Robolectric.buildActivity(StationListScreen.class, opened).setup();
        StationListScreen list = controller.get();
        ListView rows = (ListView) list.getWindow().getDecorView().findViewWithTag("StationListScreenListView");
        // More than one adapter item means stations have arrived, not only the list's footer item.
        AppRun.waitFor(() -> rows.getAdapter().getCount() > 1, 10000);
        assertTrue(names(rows).contains("Superette MacArthur"));

        // The header names the filters in force; a tap on it opens the search settings.
        AppRun.tap(list, "Regular prices");
        // The settings screen is started for a result and is told, through the extra, to show its
        // search settings.
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(SettingsScreen.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("SearchSettings", false));
        // There the user picks Diesel (the settings screen stores the choice), then comes back.
        controller.pause().stop();
        new AppSettings(list).setFuelPreference(4);
        int before = server.requests().size();
        controller.restart().resume();
        // The new count must fall between 1 and 31 items, that is, fewer than the unfiltered first
        // page of 30 stations plus the footer.
        AppRun.waitFor(() -> server.requests().size() > before && rows.getAdapter().getCount() > 1
                && rows.getAdapter().getCount() < 31, 20000);

        // The last recorded request is taken as the reload; it must carry fuel 4 and start again
        // from page 1.
        JsonObject asked = server.requests().get(server.requests().size() - 1).body;
        assertEquals(4, asked.get("AmenityFuelFilter").getAsInt());
        assertEquals(1, asked.get("PageNumber").getAsInt());
        List<String> shown = names(rows);
        // With the filter in force, 16 stations remain, and MacArthur is among those that drop
        // out.
        assertEquals(16, shown.size());
        assertTrue(shown.toString(), !shown.contains("Superette MacArthur") && shown.contains("Superette Capitol"));
        assertNotNull(AppRun.viewWithText(list, "Diesel prices"));
    }

    /**
     * Non-station adapter items, such as the footer, are skipped.
     */
    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof StationDetailsPayload) {
                names.add(((StationDetailsPayload) item).getName());
            }
        }
        return names;
    }
}
