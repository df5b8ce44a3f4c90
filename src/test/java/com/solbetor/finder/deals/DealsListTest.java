/*
 * Opens the deals list from the home screen and checks that a known coupon is drawn before a known
 * deal, and that the list came from the SearchResults request. The static helpers here walk a view
 * tree depth first, collecting visible texts, the first view of a class, or the first view with a
 * style id. The other deals tests reuse them.
 */
package com.solbetor.finder.deals;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import BradeVik.interfaces.StyleIdentifiable;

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

/** J13: the home screen's deals action lists the server's coupons first, then its deals. */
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
        // The screen is read only after a coupon title is drawn, since the rows arrive from the
        // server.
        AppRun.waitFor(() -> texts(deals.getWindow().getDecorView()).contains("10 Cents Off Per Gallon"), 10000);
        // The picture lays the list out at phone size, showing rows past the first few.
        AppRun.screenshot(deals, "J13-DealsListScreen");
        List<String> shown = texts(deals.getWindow().getDecorView());
        // Indexes follow drawing order. If the coupon is at 3 and the deal at 7, the check passes.
        // A missing deal gives -1, which is below the coupon index and fails. A missing coupon
        // fails the coupon >= 0 part.
        int coupon = shown.indexOf("10% Off Snacks");
        int deal = shown.indexOf("$1 Large Coffee");
        assertTrue(shown.toString(), coupon >= 0 && deal > coupon);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(LocalServer.API + "/Promotions/SearchResults")));
    }

    /** The texts of the view tree, in drawing order. */
    public static List<String> texts(View view) {
        // Texts are gathered in pre-order: a group's own text never applies, and its children
        // follow in child order.
        List<String> out = new ArrayList<>();
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent is still listed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The starting view itself can match, and the search returns as soon as any child's
        // subtree yields a match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view with this style id, or null. */
    public static View styled(View view, String styleId) {
        // Only views implementing StyleIdentifiable are compared. Calling equals on the argument
        // means a view with a null style id never matches, but the argument itself must not be
        // null.
        if (view instanceof StyleIdentifiable && styleId.equals(((StyleIdentifiable) view).getStyleId())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = styled(((ViewGroup) view).getChildAt(i), styleId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
