/*
 * Uses up a one-use coupon and checks both refusals. The deals list is loaded first and its first
 * coupon object is kept as it was before use. The coupon is then used once from details opened by
 * campaign guid. Opening those details again must close them without a use button. Finally the
 * kept, stale coupon is sent straight to the barcode screen through Navigator, and the server's
 * refusal closes that screen with a toast.
 */
package com.solbetor.finder.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.entities.promotions.Coupon;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.deals.BarcodeScreen;
import com.solbetor.finder.screens.deals.DealDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/** A coupon with no uses left is refused: its details close at once, and the server refuses its barcode. */
@RunWith(RobolectricTestRunner.class)
public class CouponUsedUpTest {

    /**
     * The campaign guid of the list's first coupon, used both to check that row and as the link
     * parameter.
     */
    private static final String GUID = "6f1c2a10-0000-4000-8000-000000000502";

    @Test
    public void usedUpCouponIsRefused() throws Exception {
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.getClickHandler().dispatchAction(5, null);
        Activity deals = AppRun.next(5000);
        ListView list = DealsListTest.find(deals.getWindow().getDecorView(), ListView.class);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        // The list's copy of the one-use coupon, as it was before it was used.
        Coupon listed = (Coupon) list.getAdapter().getItem(0);
        assertEquals(GUID, listed.getCampaignGuid());

        // Its only use, from its details opened by campaign (as a deep link does).
        Map<String, String> link = Collections.singletonMap("campaignGuid", GUID);
        // Action 28 with a campaignGuid parameter opens the details screen for that campaign.
        home.getClickHandler().dispatchActionWithParams(28, null, link);
        Activity details = AppRun.next(5000);
        // The use button only appears once the coupon has loaded, so its presence is awaited
        // before the click.
        AppRun.waitFor(() -> DealsListTest.styled(details.getWindow().getDecorView(), "use_button") != null, 5000);
        DealsListTest.styled(details.getWindow().getDecorView(), "use_button").performClick();
        AppRun.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Activity barcode = AppRun.next(5000);
        assertTrue(String.valueOf(barcode), barcode instanceof BarcodeScreen);
        // A one-second pause lets the redemption finish on the server before the details are
        // opened again.
        AppRun.waitFor(() -> false, 1000);

        // Opened again, the details load the coupon with no uses left and close without offering it.
        home.getClickHandler().dispatchActionWithParams(28, null, link);
        Activity again = AppRun.next(5000);
        assertTrue(String.valueOf(again), again instanceof DealDetailsScreen);
        assertTrue(AppRun.waitFor(again::isFinishing, 5000));
        assertNull(DealsListTest.styled(again.getWindow().getDecorView(), "use_button"));

        // The list's stale copy still claims a use: the server refuses the barcode and the screen closes.
        new Navigator(deals).openBarcode(listed);
        Activity refused = AppRun.next(5000);
        assertTrue(AppRun.waitFor(refused::isFinishing, 5000));
        // ShadowToast holds the text of the most recent toast, which here must be the refusal
        // message.
        assertEquals("You have already used this coupon.", ShadowToast.getTextOfLatestToast());
    }
}
