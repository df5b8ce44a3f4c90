/*
 * Signs in to the games four times in one app run, switching the configured login type between
 * passes with introductionFor. Each pass checks the Authenticate request the local server
 * recorded. The run ends by declining a game's terms and checking that no agreement was sent.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.ExternalGamesObject;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.games.GamesHomeScreen;
import com.solbetor.finder.screens.games.GamesSocialNetworkLoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J19's rules: each login type the configuration names signs in its own way (1 the rewards card, asked for when
 * missing; 2 a user name; 3 this device; 4 a social network or none, chosen on the social login screen), and
 * declined terms close the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesSignInTest {

    @Test
    public void eachLoginTypeSignsInItsWay() throws Exception {
        // 1 without a rewards card: the app asks whether the player has one.
        Activity intro = GamesRun.openIntroduction(false).get();
        // openIntroduction has already called startServer; this call is used for the returned
        // server, whose recorded requests the checks read.
        LocalServer server = AppRun.startServer();
        GamesRun.view(intro, ".SignInButton").performClick();
        // The dialog comes asynchronously, after the click is handled.
        AppRun.waitFor(() -> AppRun.dialog() != null, 5000);
        assertEquals("Do you have a rewards card? Sign in with it to play.",
                AppRun.dialog().getContentView().getText().toString());
        // No Authenticate request may leave before the player has a card.
        assertNull(GamesRun.lastRequest(server, "Authenticate"));
        AppRun.dialog().dismiss();

        // 2: the player's name, with the fixed password.
        intro = introductionFor(2, intro);
        GamesRun.view(intro, ".SignInButton").performClick();
        AppRun.waitFor(() -> AppRun.dialog() != null, 5000);
        MaterialDialog nameDialog = AppRun.dialog();
        nameDialog.getInputEditText().setText("Pat");
        // The positive button submits the typed name, which should open the games home.
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(GamesRun.nextScreen(20000).get() instanceof GamesHomeScreen);
        assertSignIn(server, 2, "Pat", "pass");

        // 3: this device, with a password hashed from it.
        intro = introductionFor(3, intro);
        GamesRun.view(intro, ".SignInButton").performClick();
        assertTrue(GamesRun.nextScreen(20000).get() instanceof GamesHomeScreen);
        String deviceId = GBApplication.getInstance().getMessageState().getDeviceId(intro);
        // The name is the device id with "_2" appended; the password is null here and is checked
        // only by its form below.
        JsonObject device = assertSignIn(server, 3, deviceId + "_2", null);
        // 64 upper-case hex digits, that is 32 bytes, so only the form of the password is
        // compared, not its value.
        assertTrue(device.get("LoginPassword").getAsString().matches("[0-9A-F]{64}"));

        // 4: the social login screen; playing without a network signs in as network 100.
        intro = introductionFor(4, intro);
        GamesRun.view(intro, ".SignInButton").performClick();
        // The controller is kept, because the chooser's result code is read from it below.
        ActivityController<? extends Activity> chooser = GamesRun.nextScreen(20000);
        assertTrue(chooser.get() instanceof GamesSocialNetworkLoginScreen);
        AppRun.screenshot(chooser.get(), "J19-games-social-login");
        ((android.view.View) GamesRun.view(chooser.get(), "nologName").getParent()).performClick();
        // Confirms playing without a network, which finishes the chooser with its result.
        AppRun.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1337, shadowOf(chooser.get()).getResultCode());
        // Result delivered by hand with no data intent, as Robolectric does not route it to the
        // introduction.
        shadowOf(intro).receiveResult(chooser.get().getIntent(), 1337, null);
        ActivityController<? extends Activity> games = GamesRun.nextScreen(20000);
        assertTrue(games.get() instanceof GamesHomeScreen);
        // A sign-in without a network is sent under the name "100".
        assertSignIn(server, 4, "100", null);

        // Declining the terms closes the game without agreeing.
        GamesRun.view(games.get(), ".GamePlayText").performClick();
        // The game opens first and asks for the terms before it can be played.
        Activity spin = GamesRun.nextScreen(20000).get();
        GamesRun.answerTerms(spin, GamesRun.termsPage(), ".Button.Disagree");
        assertTrue(spin.isFinishing());
        assertNull(GamesRun.lastRequest(server, "AgreeToTermsAndConditions"));
    }

    /**
     * The configuration now names another login type: the player, signed in with the old one, opens the games
     * from home again and gets the introduction.
     */
    private static Activity introductionFor(int loginType, Activity previous) {
        GBApplication app = GBApplication.getInstance();
        // Only loginType is stored, under the current style version; clearing the cache makes the
        // next opening of the games read the new setting.
        app.getSessionStore().saveSetting("Games", app.getFeatureConfig().getStyleVersion(),
                new Gson().fromJson("{\"loginType\": " + loginType + "}", ExternalGamesObject.class));
        app.getSessionStore().clearCache();
        ((StandardActivity) previous).getClickHandler().dispatchAction(4, null);
        // As in openIntroduction: the first screen is the games home, which hands over to the
        // introduction launched next.
        GamesRun.nextScreen(20000);
        Activity intro = GamesRun.nextScreen(20000).get();
        // Fails at once if the games did not return to the introduction.
        assertNotNull(GamesRun.view(intro, ".SignInButton"));
        return intro;
    }

    /**
     * Reads the last Authenticate request. The password is compared only when one is given, and
     * the body is returned for further checks.
     */
    private static JsonObject assertSignIn(LocalServer server, int loginType, String name, String password) {
        JsonObject signIn = GamesRun.lastRequest(server, "Authenticate");
        assertEquals(loginType, signIn.get("LoginType").getAsInt());
        assertEquals(name, signIn.get("LoginName").getAsString());
        if (password != null) {
            assertEquals(password, signIn.get("LoginPassword").getAsString());
        }
        return signIn;
    }
}
