/*
 * Runs the whole loyalty journey on one RewardsScreen. Each sub-screen is opened and left with
 * back, which pauses the rewards screen, presses back on the top screen and resumes the rewards
 * screen. A failed sign-in is checked first, then a good one. The good one's card flip is finished
 * by hand with endAnimations so that the barcode face can be asserted shown. find matches visible
 * views by text, and paths lists request paths. images counts ImageViews holding a drawable and is
 * used to wait for the full barcode to load.
 */
package com.solbetor.finder.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.FullBarcodeScreen;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.rewards.RewardsDetailsScreen;
import com.solbetor.finder.screens.rewards.RewardsScreen;
import com.solbetor.finder.screens.rewards.TransactionListScreen;
import com.solbetor.finder.screens.webviews.WebViewActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J17: the loyalty screen from home. A wrong PIN shows the server's message and stays signed out; the right one
 * shows the discount, the card's barcode, account details, purchases and the full barcode; sign-out ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {

    @Test
    public void signInShowsAccountAndSignOutEndsIt() throws Exception {
        // View animations run as on a device, where a card face detached from the window never steps its flip.
        ShadowView.setUseRealViewAnimations(true);
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // Action 6 opens the loyalty screen; next allows 20 seconds for it to start.
        home.clickHandler.dispatchAction(6, null);
        Activity rewards = AppRun.next(20000);
        assertTrue(rewards instanceof RewardsScreen);
        // The loyalty init request must be recorded before the card's labels are checked.
        AppRun.waitFor(() -> paths(server).contains(LocalServer.API + "/Loyalty/Init"), 10000);
        assertNotNull(find(rewards, "Rewards Catalog"));

        signIn(rewards, "6001002003", "9999");
        // The toast is polled because the reply arrives asynchronously. The assertion after
        // repeats the check, so a timeout still fails the test.
        AppRun.waitFor(() -> "The card number or PIN is not correct.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("The card number or PIN is not correct.", ShadowToast.getTextOfLatestToast());
        // A hidden logout item shows the screen still treats the member as signed out.
        assertFalse(((StandardActivity) rewards).getOptionsMenu().findItem(R.id.menu_logout).isVisible());
        assertEquals(null, find(rewards, "Purchases"));
        // An empty stored member number shows the failed attempt saved nothing.
        assertEquals("", new AppSettings(rewards).getMemberNumber());

        // Only requests after this count are searched, so the failed login above is not taken for
        // this one.
        int before = server.requests().size();
        signIn(rewards, "6001002003", "1234");
        AppRun.waitFor(() -> find(rewards, "Purchases") != null, 10000);
        LocalServer.Recorded login = server.requests().stream().skip(before)
                .filter(r -> r.path.endsWith("/Loyalty/Login")).findFirst().get();
        // Here the PIN goes out exactly as typed.
        assertEquals("1234", login.body.get("Password").getAsString());
        assertNotNull(find(rewards, "10\u00a2/g"));
        // The card turns to its front, where the barcode the server drew for the number shows.
        AppRun.waitFor(() -> paths(server).contains(LocalServer.API + "/Loyalty/Barcode"), 10000);
        // The back face turns away, then the front turns in.
        endAnimations(rewards);
        // Each call ends only the animations running at that moment. The front face's turn starts
        // after the first call ends the back face's, so a second call is needed.
        endAnimations(rewards);
        assertTrue(rewards.findViewById(R.id.rewards_card_front_barcode).isShown());
        // The barcode area's first child must be an ImageView holding the server's image.
        assertTrue(((ViewGroup) rewards.findViewById(R.id.rewards_card_front_barcode)).getChildAt(0) instanceof ImageView);
        assertTrue(((StandardActivity) rewards).getOptionsMenu().findItem(R.id.menu_logout).isVisible());
        AppRun.screenshot(rewards, "J17-rewards");

        find(rewards, "Account Details").performClick();
        Activity details = AppRun.next(10000);
        assertTrue(details instanceof RewardsDetailsScreen);
        assertNotNull(find(details, "Pat Jones"));
        assertNotNull(find(details, "Gold"));
        AppRun.screenshot(details, "J17-details");
        back(details, rewards);

        find(rewards, "Purchases").performClick();
        Activity purchases = AppRun.next(10000);
        assertTrue(purchases instanceof TransactionListScreen);
        // The row is found by its leading text, two trailing spaces included, and the click goes
        // to its parent, the row itself.
        View row = find(purchases, "03/02  ");
        AppRun.screenshot(purchases, "J17-purchases");
        ((View) row.getParent()).performClick();
        Activity purchase = AppRun.next(10000);
        assertTrue(purchase instanceof RewardsDetailsScreen);
        assertNotNull(find(purchase, "$38.21"));
        back(purchase, purchases);
        back(purchases, rewards);

        find(rewards, "Rewards Catalog").performClick();
        Activity page = AppRun.next(10000);
        assertTrue(page instanceof WebViewActivity);
        back(page, rewards);

        find(rewards, "Barcode").performClick();
        Activity barcode = AppRun.next(10000);
        assertTrue(barcode instanceof FullBarcodeScreen);
        // The full barcode loads asynchronously, so the screen is polled until an image has a
        // drawable.
        AppRun.waitFor(() -> images(barcode) > 0, 10000);
        AppRun.screenshot(barcode, "J17-barcode");
        back(barcode, rewards);

        // Logout is driven through the menu item; the waits cover the logout request and the
        // signed-in rows going away.
        shadowOf(rewards).clickMenuItem(R.id.menu_logout);
        AppRun.waitFor(() -> paths(server).contains(LocalServer.API + "/Loyalty/Logout"), 10000);
        AppRun.waitFor(() -> find(rewards, "Purchases") == null, 10000);
        assertEquals(null, find(rewards, "Purchases"));
        assertFalse(((StandardActivity) rewards).getOptionsMenu().findItem(R.id.menu_logout).isVisible());
    }

    /** The back key on a screen: it closes, and the screen below it comes back to the front. */
    private static void back(Activity top, Activity below) {
        // Pausing the lower screen before back and resuming it after gives the order of calls a
        // device makes when the top screen closes.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(below);
        top.onBackPressed();
        instrumentation.callActivityOnResume(below);
        // The short pause lets work posted during resume run before the next step.
        AppRun.waitFor(() -> false, 200);
    }

    private static void signIn(Activity rewards, String number, String pin) {
        ((TextView) rewards.findViewById(R.id.rewards_card_back_member_number)).setText(number);
        ((TextView) rewards.findViewById(R.id.rewards_card_back_pin)).setText(pin);
        rewards.findViewById(R.id.rewards_card_back_button_sign_in).performClick();
    }

    private static List<String> paths(LocalServer server) {
        return server.requests().stream().map(r -> r.path).collect(Collectors.toList());
    }

    /** The shown view whose text contains the given text, or null. */
    private static View find(Activity activity, String text) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // so the isShown filter is what skips hidden card faces.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().filter(View::isShown).findFirst().orElse(null);
    }

    private static int images(Activity activity) {
        // A breadth-first walk of the whole tree counting ImageViews that already hold a drawable,
        // so 0 means no image has loaded yet.
        int count = 0;
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                count++;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return count;
    }

    /** Runs the animations of the screen's views to their end, as the frames a device draws would. */
    private static void endAnimations(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.remove(0);
            Animation a = v.getAnimation();
            if (a != null) {
                // The animation is sized against its parent, so a view with an animation must have
                // a View parent.
                View parent = (View) v.getParent();
                if (!a.isInitialized()) {
                    // An animation started before any frame was drawn has not been initialized
                    // yet, and it must be initialized before its transformation can be computed.
                    a.initialize(v.getWidth(), v.getHeight(), parent.getWidth(), parent.getHeight());
                }
                if (!a.hasEnded()) {
                    // Started long enough before the screen's drawing time to be over at its next frame.
                    a.setStartTime(v.getDrawingTime() - a.getStartOffset() - a.getDuration() - 1);
                    // With start time 9699 for a drawing time of 10000, no offset and a duration
                    // of 300, the animation is 301 ms old, so this step reports its end.
                    a.getTransformation(v.getDrawingTime(), new Transformation());
                }
                // What the frame that ends an animation does.
                v.clearAnimation();
            }
            // Views kept only for an exit animation are dropped as a finished frame would drop
            // them, and then the children are queued.
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).clearDisappearingChildren();
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        // A short pause lets anything posted by ending the animations run before the caller checks
        // the views.
        AppRun.waitFor(() -> false, 100);
    }
}
