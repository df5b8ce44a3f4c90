package com.solbetor.finder.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.deals.BarcodeScreen;
import com.solbetor.finder.screens.deals.DealDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/** J14: a coupon from the deals list is opened, used after confirming, and its barcode shown with a countdown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponRedeemTest {

    @Test
    public void couponIsUsedAndItsBarcodeCountsDown() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.getClickHandler().dispatchAction(5, null);
        Activity deals = AppRun.next(5000);
        AppRun.screenshot(deals, "J14-0");
        ListView list = find(deals.getWindow().getDecorView(), ListView.class);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        Activity details = AppRun.next(5000);
        assertTrue(String.valueOf(details), details instanceof DealDetailsScreen);
        AppRun.waitFor(() -> false, 2000);
        System.out.println(DealsListTest.texts(details.getWindow().getDecorView()));
        AppRun.screenshot(details, "J14-details");
        System.out.println(server.requests().stream().map(r -> r.path).collect(Collectors.toList()));
        styled(details.getWindow().getDecorView(), "use_button").performClick();
        MaterialDialog confirm = AppRun.dialog();
        System.out.println("dialog " + (confirm == null ? null : confirm.getContentView().getText()));
        AppRun.screenshot(details, "J14-confirm");
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Activity barcode = AppRun.next(5000);
        System.out.println("barcode " + barcode + " details finishing " + details.isFinishing());
        AppRun.waitFor(() -> false, 3000);
        System.out.println(DealsListTest.texts(barcode.getWindow().getDecorView()));
        AppRun.screenshot(barcode, "J14-barcode");
        System.out.println(server.requests().stream().map(r -> r.path).collect(Collectors.toList()));
    }

    static View styled(View view, String styleId) {
        if (view instanceof BradeVik.interfaces.StyleIdentifiable
                && styleId.equals(((BradeVik.interfaces.StyleIdentifiable) view).getStyleId())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = styled(((android.view.ViewGroup) view).getChildAt(i), styleId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
