/*
 * Opens a station's prices from its "Regular Cash" fuel row and checks the tab layout and the
 * pager together. There are two tabs, Cash and Credit. The pager starts on the page of the tapped
 * price type. Each page's texts are searched inside the view of the fragment that the pager's
 * adapter holds for that position.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.station.PriceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

/** J10: a station's fuel row opens its prices, one tab per price type, each with that type's prices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class PriceScreenTest {

    @Test
    public void pricesShowOneTabPerPriceType() throws Exception {
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // Action 44 opens station 1001 by id.
        home.clickHandler.dispatchActionWithParams(44, null, Collections.singletonMap("stationId", "1001"));
        Activity station = AppRun.next(10000);
        // The wait makes sure the fuel rows have loaded before the cash row is tapped.
        AppRun.waitFor(() -> AppRun.viewWithText(station, "Regular Cash") != null, 10000);
        AppRun.tap(station, "Regular Cash");
        Activity prices = AppRun.next(10000);
        assertTrue(String.valueOf(prices), prices instanceof PriceScreen);
        AppRun.waitFor(() -> false, 1000);
        AppRun.screenshot(prices, "J10-prices-cash");

        TabLayout tabs = (TabLayout) prices.getWindow().getDecorView().findViewWithTag("PricesScreenTabLayoutTag");
        assertEquals(2, tabs.getTabCount());
        assertEquals("Cash", tabs.getTabAt(0).getText().toString());
        assertEquals("Credit", tabs.getTabAt(1).getText().toString());
        // The chosen price type's page comes first: the cash prices of each fuel, under the column titles.
        ViewPager pager = (ViewPager) prices.findViewById(com.BillsSuperette.finder.R.id.price_screen_pager_id);
        // Position 0 is the cash page, matching the price type of the row that was tapped.
        assertEquals(0, pager.getCurrentItem());
        View cash = page(pager, 0);
        // Column titles, fuel names and cash prices must all be found inside the first page's
        // view.
        for (String shown : new String[] {"Posted", "Regular", "$3.149", "Plus", "E10", "$3.349", "Diesel", "$3.769"}) {
            assertNotNull(shown, find(cash, shown));
        }

        // The pager follows the tab change, so the test waits up to 5 seconds for its current item
        // to become 1.
        tabs.getTabAt(1).select();
        AppRun.waitFor(() -> pager.getCurrentItem() == 1, 5000);
        AppRun.screenshot(prices, "J10-prices-credit");
        View credit = page(pager, 1);
        assertNotNull(find(credit, "$3.199"));
        assertNotNull(find(credit, "$3.819"));
    }

    /** The page the pager shows for a position (its fragment's view). */
    private static View page(ViewPager pager, int position) {
        // The cast holds only when the adapter's pages are support fragments; the page's texts are
        // then searched in that fragment's view.
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, position);
        return fragment.getView();
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // For TextViews, Android's findViewsWithText matches text that contains the string,
        // ignoring case, so a longer price such as "$3.1490" would also match.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
