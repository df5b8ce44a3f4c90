/*
 * Checks paging in the station list around the list's last adapter item, which is the footer whose
 * second child is the "show more" control. The first page holds 30 stations, and one tap must
 * request page 2 and append its 2 stations. After that, the same control reads that all are shown
 * and loses its click listener. Requests are counted before the tap, so only the page request the
 * tap caused is examined.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J7 paging: the list shows one page of the stations found, its footer offers the rest, and a tap appends the next
 * page; once all are shown the footer says so and takes no more taps.
 */
@RunWith(RobolectricTestRunner.class)
public class StationListPagingTest {

    @Test
    public void showMoreAppendsTheNextPageUntilAllAreShown() throws Exception {
        LocalServer server = AppRun.startServer();
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchActionWithParams(1, null, null);
        Activity list = AppRun.next(10000);
        ListView rows = (ListView) list.getWindow().getDecorView().findViewWithTag("StationListScreenListView");
        AppRun.waitFor(() -> rows.getAdapter().getCount() > 1, 10000);
        // The last item of the list is its footer: "show more" over the disclaimer.
        int total = server.requests().size();
        // The first page holds 30 stations, plus one item for the footer.
        assertEquals(30 + 1, rows.getAdapter().getCount());
        // getView builds the footer for the last position; its child 1 is the show-more layout,
        // and that layout's child 0 is the label. The label reads "Show 2 more" because 32 found
        // minus 30 shown leaves 2.
        ViewGroup footer = (ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        ViewGroup showMore = (ViewGroup) footer.getChildAt(1);
        assertEquals("Show 2 more", ((TextView) showMore.getChildAt(0)).getText().toString());

        showMore.performClick();
        // More than 31 items means the second page has been appended.
        AppRun.waitFor(() -> rows.getAdapter().getCount() > 31, 10000);

        // Only Stores/List requests made after the first page are kept, so a single request for
        // page 2 proves the tap asked for exactly one more page.
        List<Integer> pages = server.requests().stream().skip(total).filter(r -> r.path.endsWith("/Stores/List"))
                .map(r -> r.body.get("PageNumber").getAsInt()).collect(Collectors.toList());
        assertEquals(java.util.Collections.singletonList(2), pages);
        // Page 2 is appended to page 1: all 32 stations, the farthest last.
        assertEquals(32 + 1, rows.getAdapter().getCount());
        // Position 0 holds the nearest station and position 31 the farthest, which shows page 2
        // follows page 1 in distance order.
        assertEquals("Superette Capitol", name(rows, 0));
        assertEquals("Roadway Decatur", name(rows, 31));
        // The showMore view read before the tap updates in place: its label now reports the total,
        // and its click listener is removed.
        assertEquals("All 32 shown", ((TextView) showMore.getChildAt(0)).getText().toString());
        assertFalse(showMore.hasOnClickListeners());
    }

    private static String name(ListView rows, int position) {
        // The cast fails for the footer's position, so only positions 0 to 31 may be passed.
        return ((com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload) rows.getAdapter()
                .getItem(position)).getName();
    }
}
