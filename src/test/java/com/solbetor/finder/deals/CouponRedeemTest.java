/*
 * Walks one coupon from the deals list through its details, its terms text and its confirmed use,
 * ending on the barcode screen. Each screen is taken from AppRun.next after the click that starts
 * it, and is checked through its window's view tree with the DealsListTest helpers. Server
 * requests are checked by path with the local paths helper. The steps must run in this order: the
 * terms screen is finished and the details resumed before the use button is pressed.
 */
package com.solbetor.finder.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.TextScreen;
import com.solbetor.finder.screens.deals.BarcodeScreen;
import com.solbetor.finder.screens.deals.DealDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J14: a coupon from the deals list opens (marked opened), shows its terms, and once used after confirming shows
 * its barcode with a countdown; its last use closes the details screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponRedeemTest {

    @Test
    public void couponIsUsedAndItsBarcodeCountsDown() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // Action 5 is the one that opens the deals list, as DealsListTest asserts. AppRun.next
        // then waits up to 5 seconds for the started screen.
        home.getClickHandler().dispatchAction(5, null);
        Activity deals = AppRun.next(5000);
        // find returns the first ListView in a depth-first walk of the window.
        ListView list = DealsListTest.find(deals.getWindow().getDecorView(), ListView.class);
        // The rows come from the server, so the click waits up to 10 seconds for the adapter to
        // hold at least one item.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        // The first row is the coupon "10 Cents Off Per Gallon", with one use.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = AppRun.next(5000);
        assertTrue(String.valueOf(details), details instanceof DealDetailsScreen);
        // The opened mark is polled for up to 5 seconds rather than checked once, so a request
        // sent after the screen starts still counts.
        assertTrue(AppRun.waitFor(() -> paths(server).contains(LocalServer.API + "/Promotions/MarkAsOpened"), 5000));
        List<String> shown = DealsListTest.texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Offer ends 12/31/2030"));
        assertTrue(shown.toString(), shown.contains("1 use left"));
        AppRun.screenshot(details, "J14-DealDetailsScreen");

        // styled returns the first view in the tree whose style id is "terms_button".
        DealsListTest.styled(details.getWindow().getDecorView(), "terms_button").performClick();
        Activity terms = AppRun.next(5000);
        assertTrue(String.valueOf(terms), terms instanceof TextScreen);
        assertTrue(DealsListTest.texts(terms.getWindow().getDecorView()).contains("Up to 20 gallons. One use per customer."));
        AppRun.screenshot(terms, "J14-TextScreen");
        // Back from the text, as the system resumes the screen below.
        terms.finish();
        // Finishing the terms screen alone does not resume the details here, so onResume is called
        // directly. The wait that follows, whose condition never holds, is a plain 300 ms pause
        // for posted work.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
        AppRun.waitFor(() -> false, 300);

        DealsListTest.styled(details.getWindow().getDecorView(), "use_button").performClick();
        // The confirmation dialog must mention the 5-minute window before the use goes ahead.
        MaterialDialog confirm = AppRun.dialog();
        assertTrue(confirm.getContentView().getText().toString().contains("within 5 minutes"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Activity barcode = AppRun.next(5000);
        assertTrue(String.valueOf(barcode), barcode instanceof BarcodeScreen);
        // That was its last use: the details screen closes with result 1.
        assertTrue(details.isFinishing());
        // shadowOf exposes the result code the details screen set before finishing.
        assertEquals(1, shadowOf(details).getResultCode());
        // The countdown of the coupon's 5 minutes runs.
        assertTrue(AppRun.waitFor(() -> DealsListTest.texts(barcode.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.matches("4:5\\d")), 5000));
        assertTrue(paths(server).contains(LocalServer.API + "/Promotions/RedeemCouponGetBarcode"));
        assertTrue(DealsListTest.texts(barcode.getWindow().getDecorView()).contains("Show this screen to the cashier."));
        // The barcode image is the first child of the view styled "barcodescreentop". The casts
        // require that view to be a ViewGroup whose first child is an ImageView.
        ImageView image = (ImageView) ((ViewGroup) DealsListTest.styled(barcode.getWindow().getDecorView(),
                "barcodescreentop")).getChildAt(0);
        assertTrue(image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        AppRun.screenshot(barcode, "J14-BarcodeScreen");
    }

    /**
     * A new list is built on every call, so a polling lambda sees requests recorded after it
     * began.
     */
    static List<String> paths(LocalServer server) {
        return server.requests().stream().map(r -> r.path).collect(Collectors.toList());
    }
}
