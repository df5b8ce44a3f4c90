/*
 * One long run through the leaderboard flow against the local server, with its page size set to
 * two. A winning spin offers the leaderboard. The statistics screen refuses an empty name and a
 * taken one, then sets a new one, which the games home later shows. Back on the game, the
 * leaderboard lists the seeded leaders first, and "find me" turns to the player's rank.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.afollestad.materialdialogs.DialogAction;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.games.LeaderScreen;
import com.solbetor.finder.screens.games.StatsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J23: after a first win the game offers the leaderboard: the statistics screen takes a leaderboard name (a taken
 * one is refused), and the game's leaderboard pages its ranks, two a page here, and finds the player's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeadersAndStatsTest {

    @Test
    public void nameThePlayerThenFindThemOnTheBoard() throws Exception {
        // The server is started first, so its games data can be changed before any screen reads
        // it.
        LocalServer server = AppRun.startServer();
        // Two ranks a page, so a third rank falls on the second page.
        server.data("games.json").getAsJsonObject().addProperty("PageSize", 2);
        Activity games = GamesRun.signIn().get();
        GamesRun.view(games, ".GamePlayText").performClick();
        ActivityController<? extends Activity> spin = GamesRun.nextScreen(20000);
        GamesRun.answerTerms(spin.get(), GamesRun.termsPage(), ".Button.Agree");
        GamesRun.view(spin.get(), "vegasspinner_top_buttons3").performClick();
        // Up to 20 s: the dialog comes only after the spin has finished, and the test relies on
        // this spin being a win.
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null, 20000));
        assertEquals("Post your score to the leaderboard?", AppRun.dialog().getContentView().getText().toString());
        // Agreeing to post the score opens the statistics screen.
        AppRun.dialog().getActionButton(DialogAction.POSITIVE).performClick();

        // The statistics: one group per game, and the name field while the player has no name.
        Activity stats = GamesRun.nextScreen(20000).get();
        assertTrue(stats instanceof StatsScreen);
        // The groups load asynchronously; the wait ends once the first title is shown.
        assertTrue(AppRun.waitFor(() -> GamesRun.text(stats, "GroupClosedtitle") != null, 10000));
        assertEquals("Spin & Win", GamesRun.text(stats, "GroupClosedtitle"));
        EditText name = (EditText) GamesRun.view(stats, "horizname");
        // An empty name is refused in a dialog; the next Set still sends the name.
        GamesRun.view(stats, "horiznamebutton").performClick();
        assertEquals("Please choose another nickname.", AppRun.dialog().getContentView().getText().toString());
        AppRun.dialog().dismiss();
        name.setText("RoadRunner");
        GamesRun.view(stats, "horiznamebutton").performClick();
        // The dialog must belong to the statistics screen, so a dialog still up from another
        // screen does not end the wait.
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.owner(AppRun.dialog()) == stats, 10000));
        // The name is one of the server's seeded leaders, so the server refuses it.
        assertEquals("The name RoadRunner is taken. Please choose another.",
                AppRun.dialog().getContentView().getText().toString());
        AppRun.dialog().dismiss();
        name.setText("Speedy");
        GamesRun.view(stats, "horiznamebutton").performClick();
        // The nickname label changes only after the server accepts the name.
        assertTrue(AppRun.waitFor(() -> "Speedy".equals(GamesRun.text(stats, "nicknameValue")), 10000));
        assertEquals("Speedy", GamesRun.lastRequest(server, "SetLeaderBoardName").get("NewName").getAsString());
        // A dialog is still open after the name is accepted and is closed before the next step.
        AppRun.dialog().dismiss();
        // Tapping a game's group opens it on that game's statistics.
        ExpandableListView groups = GamesRun.find(stats.findViewById(android.R.id.content), ExpandableListView.class).get(0);
        // The position is the header count, which is the first group after any headers.
        groups.performItemClick(GamesRun.view(stats, "GroupClosedtitle"), groups.getHeaderViewsCount(), 0);
        assertTrue(AppRun.waitFor(() -> "Games played".equals(GamesRun.text(stats, "ChildView.Horiz.Title")), 10000));
        AppRun.screenshot(stats, "J23-game-stats");
        // The games home opened again shows the name, and its layout comes to rest.
        ((StandardActivity) stats).getClickHandler().dispatchAction(4, null);
        // Already signed in, so a single screen comes: the games home, with no introduction in
        // between.
        Activity home = GamesRun.nextScreen(20000).get();
        assertEquals("Speedy", GamesRun.text(home, ".UserName"));
        // Waits until no layout is pending, so the screen has finished laying out.
        assertTrue(AppRun.waitFor(() -> !home.getWindow().getDecorView().isLayoutRequested(), 2000));

        // The game's board this month, two a page: the seeded leaders first; "find me" turns to the player's page.
        GamesRun.returnTo(spin);
        ((ViewGroup) GamesRun.view(spin.get(), "vegasspinner_top_buttons")).getChildAt(1).performClick();
        Activity board = GamesRun.nextScreen(20000).get();
        assertTrue(board instanceof LeaderScreen);
        assertTrue(AppRun.waitFor(() -> GamesRun.text(board, "ranknameEntry") != null, 10000));
        assertEquals("RoadRunner", GamesRun.text(board, "ranknameEntry"));
        // The board request names the game by its schedule id.
        assertEquals(101, GamesRun.lastRequest(server, "AvailableLeaderBoards").get("GameScheduleId").getAsInt());
        ((View) GamesRun.view(board, ".Control.Self").getParent()).performClick();
        assertTrue(AppRun.waitFor(() -> GamesRun.text(board, "rankCurrentnameEntry") != null, 10000));
        assertEquals("Speedy", GamesRun.text(board, "rankCurrentnameEntry"));
        // With two ranks a page, rank 3 is the first entry on page two, so "find me" must have
        // turned the page.
        assertEquals("3", GamesRun.text(board, "rankCurrentrank"));
        AppRun.screenshot(board, "J23-game-leaderboard");
    }
}
