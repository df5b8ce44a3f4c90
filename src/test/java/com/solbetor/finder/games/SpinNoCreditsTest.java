/*
 * Changes the server's games data so the player starts with two credits and no spin can pay, then
 * signs in and opens the game. A bet of three is refused without any spin request. A bet of two
 * loses and leaves no credits, after which every bet button is disabled. The test taps with touch
 * events rather than performClick, so a disabled button really takes no bet.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J21's rule: a bet the credits don't cover is refused. A player with two credits, on a game server where no
 * spin pays, can't bet three; after a losing spin of two, no bet is taken and the game says to get more credits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinNoCreditsTest {

    @Test
    public void betsBeyondTheCreditsAreRefused() throws Exception {
        LocalServer server = AppRun.startServer();
        JsonObject games = server.data("games.json").getAsJsonObject();
        // The data is changed before sign-in, so the game starts with 2 credits.
        games.addProperty("StartingCredits", 2);
        JsonObject vegas = games.getAsJsonObject("VegasEffect");
        // With the prize chance and every outcome's chance at 0, no spin can pay.
        vegas.addProperty("PrizeChance", 0);
        for (JsonElement outcome : vegas.getAsJsonArray("Outcomes")) {
            outcome.getAsJsonObject().addProperty("Chance", 0);
        }
        Activity home = GamesRun.signIn().get();
        GamesRun.view(home, ".GamePlayText").performClick();
        Activity spin = GamesRun.nextScreen(20000).get();
        GamesRun.answerTerms(spin, GamesRun.termsPage(), ".Button.Agree");
        assertEquals("2", GamesRun.text(spin, "displaycreditscredits"));
        // Laid out as on a phone, so that taps land on the buttons.
        AppRun.screenshot(spin, "J21-spin-two-credits");

        View betOne = GamesRun.view(spin, "vegasspinner_top_buttons1");
        View betTwo = GamesRun.view(spin, "vegasspinner_top_buttons2");
        View betThree = GamesRun.view(spin, "vegasspinner_top_buttons3");
        // Three credits are more than the 2 held, so the button is disabled.
        assertFalse(betThree.isClickable());
        // Tapped, not clicked: performClick would call the listener even on a disabled button,
        // while a touch is ignored.
        tap(betThree);
        // No spin request left for the refused bet.
        assertEquals(0, spins(server));

        tap(betTwo);
        // The dialog comes once the spin of two has finished.
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null, 20000));
        assertEquals(1, spins(server));
        assertEquals("0", GamesRun.text(spin, "displaypayoutpayout"));
        assertEquals("Get more credits to keep spinning.", AppRun.dialog().getContentView().getText().toString());
        AppRun.screenshot(spin, "J21-spin-no-credits");
        AppRun.dialog().dismiss();
        // With 0 credits left, no bet is covered, so every bet button is disabled.
        assertFalse(betOne.isClickable() || betTwo.isClickable() || betThree.isClickable());
        tap(betOne);
        assertEquals(1, spins(server));
    }

    /** A finger's tap on the view. */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        // Down and then up 50 ms later at (1, 1) in the view's own coordinates, so the touch lands
        // inside the view once it is laid out.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Gives the click, and any spin request it causes, time to happen before the count is
        // checked.
        AppRun.waitFor(() -> false, 500);
    }

    private static long spins(LocalServer server) {
        // Counts every spin request the server recorded; it is only compared before and after
        // taps.
        return server.requests().stream().filter(r -> r.path.endsWith("/Games/VegasEffect/Spin")).count();
    }
}
