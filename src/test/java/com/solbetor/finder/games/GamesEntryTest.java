/*
 * Enters the games from the home screen through the introduction, signs in, and agrees to the
 * first game's terms. Each step's screen comes from GamesRun.nextScreen. The requests are checked
 * through GamesRun.lastRequest on the server, and the game user id stored in AppSettings must be
 * the one sent with the home screen request.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.games.AgreementScreen;
import com.solbetor.finder.screens.games.GamesHomeScreen;
import com.solbetor.finder.screens.games.GamesIntroductionScreen;
import com.solbetor.finder.screens.games.spinandwin.SpinAndWinGameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J19: the games from the home screen: the introduction, sign-in with the rewards card (login type 1) to the
 * games home, and the terms the first game asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesEntryTest {

    @Test
    public void signInWithTheCardThenAgreeToTheTerms() throws Exception {
        Activity intro = GamesRun.openIntroduction(true).get();
        assertTrue(intro instanceof GamesIntroductionScreen);
        assertEquals("Sign in to play", GamesRun.text(intro, ".SignInButton"));
        AppRun.screenshot(intro, "J19-games-introduction");

        GamesRun.view(intro, ".SignInButton").performClick();
        ActivityController<? extends Activity> games = GamesRun.nextScreen(20000);
        assertTrue(games.get() instanceof GamesHomeScreen);
        // The server handle is taken here to read the sign-in request that was just sent.
        LocalServer server = AppRun.startServer();
        JsonObject signIn = GamesRun.lastRequest(server, "Authenticate");
        // Login type 1 is the rewards card sign-in, sent with the card's login name and password.
        assertEquals(1, signIn.get("LoginType").getAsInt());
        assertEquals("6001002003", signIn.get("LoginName").getAsString());
        assertEquals("1234", signIn.get("LoginPassword").getAsString());
        // The games user the server gave is kept for the games' requests.
        String gameUserId = new AppSettings(intro).getGameId("-1");
        assertFalse(gameUserId.equals("-1"));
        // The games home request must carry the same id that was stored.
        assertEquals(gameUserId, GamesRun.lastRequest(server, "HomeScreen").get("GameUserId").getAsString());

        // The first game asks for the terms; agreeing sends their version and the game goes on.
        GamesRun.view(games.get(), ".GamePlayText").performClick();
        Activity spin = GamesRun.nextScreen(20000).get();
        assertTrue(spin instanceof SpinAndWinGameScreen);
        // The terms page is shown over the game, which stays open underneath.
        Activity agreement = GamesRun.termsPage();
        assertTrue(agreement instanceof AgreementScreen);
        assertEquals("Agree", GamesRun.text(agreement, ".Button.Agree"));
        AppRun.screenshot(agreement, "J19-games-terms");
        GamesRun.answerTerms(spin, agreement, ".Button.Agree");
        // Agreeing sends version number 2, and the game must stay open with its spinner buttons
        // shown.
        assertEquals(2, GamesRun.lastRequest(server, "AgreeToTermsAndConditions").get("VersionNumber").getAsInt());
        assertFalse(spin.isFinishing());
        assertNotNull(GamesRun.view(spin, "vegasspinner_top_buttons3"));
    }
}
