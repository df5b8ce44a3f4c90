/*
 * Signs in to the games home, sets a leaderboard name from the statistics screen, and checks the
 * home reloads in place with that name. It then drives the carousel: one tap on a side card
 * centres it and the details pager follows, and a second tap opens its game. The two
 * OffsetViewPager views are found by style id and compared by current item.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.games.bubblepop.BubblePopGameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import BradeVik.OffsetViewPager;

/**
 * J20: the games home shows the player's credits and the server's games as a carousel kept in step with their
 * details; tapping a side card centres it, tapping the centred card opens its game. Back from the statistics
 * screen with a new leaderboard name, it shows the name and still answers taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesHomeTest {

    @Test
    public void carouselAndDetailsOpenTheGames() throws Exception {
        ActivityController<? extends Activity> home = GamesRun.signIn();
        Activity games = home.get();
        ViewGroup info = (ViewGroup) GamesRun.view(games, ".GeneralInformation");
        // The number of information rows before the reload. After the name is set it must be
        // unchanged, so the reload replaces rows rather than adding them.
        int rows = info.getChildCount();

        // A leaderboard name set on the statistics screen (from the menu) reloads the home in place: one credit
        // row with the name, and its layout comes to rest.
        assertTrue(shadowOf(games).clickMenuItem(R.id.menu_games_stats));
        ActivityController<? extends Activity> statsScreen = GamesRun.nextScreen(20000);
        Activity stats = statsScreen.get();
        assertTrue(AppRun.waitFor(() -> GamesRun.view(stats, "horizname") != null, 10000));
        ((EditText) GamesRun.view(stats, "horizname")).setText("VeraReels7");
        GamesRun.view(stats, "horiznamebutton").performClick();
        // The wait is for a dialog owned by the statistics screen, which shows the name was
        // submitted there and not elsewhere.
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.owner(AppRun.dialog()) == stats, 10000));
        AppRun.dialog().dismiss();
        // The statistics screen's result is handed back to the games home by hand, with its
        // intent, code and data, before that screen is closed.
        shadowOf(games).receiveResult(stats.getIntent(), shadowOf(stats).getResultCode(), shadowOf(stats).getResultIntent());
        GamesRun.close(statsScreen);
        GamesRun.returnTo(home);
        assertTrue(AppRun.waitFor(() -> "VeraReels7".equals(GamesRun.text(games, ".UserName")), 10000));
        // Reading sizes and taking the picture wait until no layout is pending.
        assertTrue(AppRun.waitFor(() -> !games.getWindow().getDecorView().isLayoutRequested(), 2000));
        assertEquals(rows, info.getChildCount());
        // The credits text includes its trailing space.
        assertEquals("30 ", GamesRun.text(games, "CreditInformation.Credits"));
        assertEquals("PLAY NOW", GamesRun.text(games, "GameDetails.GamePlayText"));
        AppRun.screenshot(games, "J20-games-home");

        OffsetViewPager carousel = (OffsetViewPager) GamesRun.view(games, "GameMain.Carousel");
        OffsetViewPager details = (OffsetViewPager) GamesRun.view(games, "GameMain.Information");
        View bubbleCard = page(carousel, "Bubble Pop");
        // Both pagers start on page 0, and after the centring click both must be on page 1.
        assertEquals(0, carousel.getCurrentItem());
        assertEquals(0, details.getCurrentItem());

        // The side card comes to the centre (the scroll runs as frames are drawn), and the details follow.
        bubbleCard.performClick();
        // The scroll to the centre runs on the main looper, so its clock is advanced by 2 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.screenshot(games, "J20-games-home-bubble-pop");
        assertEquals(1, carousel.getCurrentItem());
        assertEquals(1, details.getCurrentItem());

        bubbleCard.performClick();
        Activity game = GamesRun.nextScreen(20000).get();
        assertTrue(game instanceof BubblePopGameScreen);
        // The opened game gets its schedule id as an extra, and it must be 102. The default of -1
        // marks the extra as missing.
        assertEquals(102, game.getIntent().getIntExtra("game_schedule_id", -1));
    }

    /** The pager's page showing the text. */
    private static View page(ViewGroup pager, String text) {
        // Returns the first direct child whose texts contain the given one. If none does, it
        // throws so the test fails with the missing text in the message.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + text);
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        // Unlike DealsListTest.texts, this collects the texts of whatever TextViews GamesRun.find
        // returns under the page.
        for (TextView t : GamesRun.find(v, TextView.class)) {
            texts.add(t.getText().toString());
        }
        return texts;
    }
}
