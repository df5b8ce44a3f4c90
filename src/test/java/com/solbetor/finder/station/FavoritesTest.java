/*
 * Builds a favourites list by marking two stations from their details screens, then checks both
 * the request that lists them and the rows that come back. Edit mode is then turned on from the
 * menu. In edit mode, a row tap removes a favourite and sends the remaining set to the server.
 * Back leaves edit mode without closing the screen. Progress is tracked in two ways: by the newest
 * Stores/Favourite request on the server, and by the station items held in the list's adapter.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.BillsSuperette.finder.R;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.station.StationListScreen;
import com.solbetor.finder.ui.buttons.StationRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/**
 * J7 favourites: stations marked on their details screen make up the favourites list (Stores/List of their ids);
 * in its edit mode a tap on a row drops that favourite, the server is told the new set (Stores/Favourite), and
 * leaving edit mode takes the row off the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class FavoritesTest {

    @Test
    public void favouritesListAndItsEditMode() throws Exception {
        LocalServer server = AppRun.startServer();
        // The device's location is set before the app starts.
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // Each id opens its station through action 44, and the wait for the button makes sure the
        // details have loaded before it is tapped.
        for (String id : new String[] {"1001", "1005"}) {
            home.clickHandler.dispatchActionWithParams(44, null, Collections.singletonMap("stationId", id));
            Activity station = AppRun.next(10000);
            AppRun.waitFor(() -> AppRun.viewWithText(station, "Add to favorites") != null, 10000);
            AppRun.tap(station, "Add to favorites");
        }
        // lastSync reads only the newest favourite request, so a size of 2 means the second tap's
        // sync has arrived; the order then follows the order the stations were added.
        AppRun.waitFor(() -> lastSync(server).size() == 2, 10000);
        assertEquals(Arrays.asList(1001, 1005), lastSync(server));

        // "Favorites" on the home screen: the list of exactly those stations.
        home.clickHandler.dispatchActionWithParams(3, null, null);
        StationListScreen favourites = (StationListScreen) AppRun.next(10000);
        // names() reads the adapter behind this list, not the rows that have been drawn.
        ListView rows = (ListView) favourites.getWindow().getDecorView().findViewWithTag("StationListScreenListView");
        AppRun.waitFor(() -> names(rows).size() == 2, 10000);
        // reduce((a, b) -> b) keeps the last matching request, so the body checked is the one the
        // favourites screen sent; get() throws if none was sent.
        JsonObject asked = server.requests().stream().filter(r -> r.path.endsWith("/Stores/List")).reduce((a, b) -> b)
                .get().body;
        assertEquals(4, asked.get("RequestListType").getAsInt());
        assertEquals("[1001,1005]", asked.get("StationList").toString());
        assertEquals("Favorites", favourites.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("Superette Capitol", "Superette North Grand"), names(rows));

        // Edit mode: a tap on a row drops it from the favourites and tells the server.
        shadowOf(favourites).clickMenuItem(R.id.menu_favorites);
        AppRun.waitFor(() -> false, 500);
        AppRun.screenshot(favourites, "J7-favourites-edit");
        row(rows, "Superette North Grand").performClick();
        // The newest sync holds only 1001, which shows the server receives the full remaining set,
        // not just the id that was removed.
        AppRun.waitFor(() -> lastSync(server).size() == 1, 10000);
        assertEquals(Collections.singletonList(1001), lastSync(server));
        // Leaving edit mode takes it off the list.
        favourites.onBackPressed();
        AppRun.waitFor(() -> names(rows).size() == 1, 5000);
        AppRun.screenshot(favourites, "J7-favourites");
        assertEquals(Collections.singletonList("Superette Capitol"), names(rows));
        assertTrue(!favourites.isFinishing());
    }

    /**
     * Returns the StationIds of the last Stores/Favourite request in their sent order, or an empty
     * list when none has been sent, so the waits above start from size 0.
     */
    private static List<Integer> lastSync(LocalServer server) {
        List<Integer> ids = new ArrayList<>();
        server.requests().stream().filter(r -> r.path.endsWith("/Stores/Favourite")).reduce((a, b) -> b)
                .ifPresent(r -> r.body.getAsJsonArray("StationIds").forEach(e -> ids.add(e.getAsInt())));
        return ids;
    }

    /**
     * Items that are not station payloads are skipped, so the counts and names reflect stations
     * only.
     */
    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof StationDetailsPayload) {
                names.add(((StationDetailsPayload) rows.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * Only the children currently laid out are searched; a wrapper's first child is returned in
     * its place, so the click lands on the station row. An unknown name throws.
     */
    private static View row(ViewGroup rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View child = rows.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            child.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return child instanceof StationRowView ? child : ((ViewGroup) child).getChildAt(0);
            }
        }
        throw new IllegalStateException("no row " + name);
    }
}
