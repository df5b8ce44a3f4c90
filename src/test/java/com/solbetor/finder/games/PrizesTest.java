/*
 * Checks the prize screens against the local server's prize data. From a signed-in games home, the
 * top prize opens that game's prizes. The test checks the texts shown and the image sizes sent
 * with the legend request. It then returns to the games home and opens the list of every game's
 * prizes through action 49.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.games.PrizesScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/**
 * J24: the prizes: a game's top prize on the games home opens that game's prizes and credit legend, sized for
 * the screen; the games' prize list (action 49) shows every game's prizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrizesTest {

    @Test
    public void aGamesPrizesAndEveryGamesPrizes() throws Exception {
        // The controller is kept so that the games home can be resumed later with returnTo.
        ActivityController<? extends Activity> games = GamesRun.signIn();
        GamesRun.view(games.get(), "Prizes.Content").performClick();
        Activity prizes = GamesRun.nextScreen(20000).get();
        assertTrue(prizes instanceof PrizesScreen);
        // Prizes load asynchronously; one known prize shown means the list has arrived.
        assertTrue(AppRun.waitFor(() -> texts(prizes).contains("Free Car Wash"), 10000));
        List<String> shown = texts(prizes);
        // The shown list is the failure message, so a miss shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Large Coffee", "$5 Fuel Card", "20 left",
                "Ends 12/31/2026", "Value $9.99", "PLAY 3", "45")));
        // Used for the returned server, to read the requests it recorded.
        LocalServer server = AppRun.startServer();
        JsonObject legend = GamesRun.lastRequest(server, "VegasEffect/PrizeAndCreditLegend");
        assertEquals(1, legend.get("GameType").getAsInt());
        assertTrue(legend.get("PrizeImageWidth").getAsInt() > 0);
        // The credit image is half the prize image, within one pixel: a prize width of 301 allows
        // 149 to 151.
        assertEquals(legend.get("PrizeImageWidth").getAsInt() / 2, legend.get("CreditImageWidth").getAsInt(), 1);
        AppRun.screenshot(prizes, "J24-game-prizes");

        // The prizes screen covered the games home, so the home is paused and resumed before it
        // dispatches.
        GamesRun.returnTo(games);
        ((StandardActivity) games.get()).getClickHandler().dispatchAction(49, null);
        Activity all = GamesRun.nextScreen(20000).get();
        // The full list is loaded once a prize of another game is shown.
        assertTrue(AppRun.waitFor(() -> texts(all).contains("Snack Pack"), 10000));
        assertTrue(texts(all).containsAll(Arrays.asList("Free Car Wash", "Large Coffee", "$5 Fuel Card", "Fountain Drink")));
        assertTrue(GamesRun.lastRequest(server, "ActivePrizes").get("PrizeImageWidth").getAsInt() > 0);
    }

    /**
     * Collects the texts of every TextView under the content view, hidden ones included, since
     * find by type does not check visibility.
     */
    private static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (TextView t : GamesRun.find(screen.findViewById(android.R.id.content), TextView.class)) {
            texts.add(t.getText().toString());
        }
        return texts;
    }
}
