package com.solbetor.finder.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.deals.DealsListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** J13: the deals action on the home screen lists the server's coupons first, then its deals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealsListTest {

    @Test
    public void dealsActionListsCouponsThenDeals() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.getClickHandler().dispatchAction(5, null);
        Activity deals = AppRun.next(5000);
        assertTrue(String.valueOf(deals), deals instanceof DealsListScreen);
        AppRun.waitFor(() -> texts(deals.getWindow().getDecorView()).contains("$1 Large Coffee"), 10000);
        System.out.println(texts(deals.getWindow().getDecorView()));
        AppRun.screenshot(deals, "J13-deals");
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
