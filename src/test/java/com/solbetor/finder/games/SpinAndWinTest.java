/*
 * Plays one spin from a signed-in games home after agreeing to the terms. It checks the credits
 * and bet the server records, and the credits shown after the payout. Then it closes the game and
 * waits for its reel and credit worker threads to end.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.games.spinandwin.SpinAndWinGameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J21: Spin &amp; Win from the games home: a bet of three spends three credits on the server, the reels stop on the
 * server's outcome and its payout is added to the credits; the reel and credit threads end when the game closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinAndWinTest {

    @Test
    public void aSpinPaysOutAndTheThreadsEndWithTheGame() throws Exception {
        Activity games = GamesRun.signIn().get();
        GamesRun.view(games, ".GamePlayText").performClick();
        ActivityController<? extends Activity> controller = GamesRun.nextScreen(20000);
        Activity spin = controller.get();
        assertTrue(spin instanceof SpinAndWinGameScreen);
        GamesRun.answerTerms(spin, GamesRun.termsPage(), ".Button.Agree");
        // The player starts with the server's 30 credits.
        assertEquals("30", GamesRun.text(spin, "displaycreditscredits"));
        // Once the game runs there are three reel threads and one credit thread, which the end of
        // the test expects to stop.
        assertEquals(3, GamesRun.threads("ReelSpinThread").size());
        assertEquals(1, GamesRun.threads("CreditSyncThread").size());

        View betThree = GamesRun.view(spin, "vegasspinner_top_buttons3");
        betThree.performClick();
        // The bet shown follows the button that was tapped.
        assertEquals("3", GamesRun.text(spin, "displayplayplay"));
        // The reels turn until the server's outcome comes and then stop on it, one after the other.
        assertTrue(AppRun.waitFor(() -> !betThree.isClickable(), 1000));
        // Clickable again once every reel has stopped on the outcome.
        assertTrue(AppRun.waitFor(betThree::isClickable, 20000));
        LocalServer server = AppRun.startServer();
        JsonObject bet = GamesRun.lastRequest(server, "VegasEffect/Spin");
        assertEquals(3, bet.get("BetCredits").getAsInt());
        // 30 credits less the bet of 3.
        assertEquals(27, bet.get("CreditsAfterBet").getAsInt());
        int payout = Integer.parseInt(GamesRun.text(spin, "displaypayoutpayout"));
        // The expected credits are the credits after the bet plus the payout shown: a payout of 5
        // gives "32".
        String credits = Integer.toString(27 + payout);
        assertTrue(AppRun.waitFor(() -> credits.equals(GamesRun.text(spin, "displaycreditscredits")), 5000));
        // A first win asks for a leaderboard name; not now.
        assertEquals("Post your score to the leaderboard?", AppRun.dialog().getContentView().getText().toString());
        // The negative button declines posting the score, so no statistics screen opens.
        AppRun.dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        AppRun.screenshot(spin, "J21-spin-and-win");

        // Finished and taken through pause, stop and destroy, as the system would close it.
        GamesRun.close(controller);
        // The threads may take a moment to end after destroy, so up to 2 s is allowed.
        assertTrue(AppRun.waitFor(() -> GamesRun.threads("ReelSpinThread").isEmpty()
                && GamesRun.threads("CreditSyncThread").isEmpty(), 2000));
    }
}
