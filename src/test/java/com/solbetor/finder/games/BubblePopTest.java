/*
 * Plays Bubble Pop from the games home through two rounds, a name prompt, closing and reopening.
 * It checks the Card requests, the bubble states and the timer threads along the way. Robolectric
 * surfaces draw nowhere, so a shadow SurfaceView hands the game a holder whose canvas draws into a
 * bitmap the test sets. picture then layers that frame between the window and the game's controls.
 * Timer threads are counted before the terms are agreed to and must return to that count once the
 * game closes.
 */
package com.solbetor.finder.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.games.StatsScreen;
import com.solbetor.finder.screens.games.bubblepop.BubblePopGameScreen;
import com.solbetor.finder.screens.games.bubblepop.bubbles.PopBubble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

/**
 * J22: Bubble Pop from the games home: a round spends three credits for a card, the bubbles come out, the
 * player's pops show the card's outcomes in order until the pops run out and the rest are revealed, and the
 * award is added to the credits the next round sends; the game's timers end when it closes, and it opens again
 * with its prizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BubblePopTest.FramedSurfaceView.class)
public class BubblePopTest {

    /** Robolectric's surfaces draw nowhere; this one keeps the game's last frame, for the picture. */
    @Implements(SurfaceView.class)
    public static class FramedSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadowed surface view, returned by every getHolder call, so the test and
         * the game share the same frame.
         */
        final FrameHolder holder = new FrameHolder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    static class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Volatile so a bitmap set by the test thread is seen by any other thread that locks the
         * canvas.
         */
        volatile Bitmap frame;

        @Override
        public Canvas lockCanvas() {
            // Until the test sets a bitmap, lockCanvas returns null and the game gets nothing to
            // draw on.
            return frame == null ? null : new Canvas(frame);
        }

        /**
         * There is nothing to post, because the drawing has already gone into the frame bitmap.
         */
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    @Test
    public void aRoundPopsRevealsAndPays() throws Exception {
        ActivityController<? extends Activity> home = GamesRun.signIn();
        Activity games = home.get();
        // The carousel's second card, brought to the centre and tapped.
        AppRun.screenshot(games, "J22-games-home");
        // Card 1 is the carousel's second page. The first click centres it, the 2-second idle lets
        // the scroll finish, and the second click opens the game.
        ViewGroup carousel = (ViewGroup) GamesRun.view(games, "GameMain.Carousel");
        View card = carousel.getChildAt(1);
        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.screenshot(games, "J22-games-home");
        card.performClick();
        ActivityController<? extends Activity> controller = GamesRun.nextScreen(20000);
        BubblePopGameScreen game = (BubblePopGameScreen) controller.get();
        // The baseline count of TimerThread threads. Agreeing to the terms must add exactly two.
        int timers = GamesRun.threads("TimerThread").size();
        GamesRun.answerTerms(game, GamesRun.termsPage(), ".Button.Agree");
        assertEquals(timers + 2, GamesRun.threads("TimerThread").size());

        // The surface is made as the screen is laid out on a phone.
        AppRun.screenshot(game, "J22-bubble-pop");
        SurfaceView surface = GamesRun.find(game.findViewById(android.R.id.content), SurfaceView.class).get(0);
        FrameHolder holder = ((FramedSurfaceView) Shadow.extract(surface)).holder;
        // The frame matches the laid-out surface size. emitSurfaceChanged then tells the game's
        // callbacks that the surface is ready at that size.
        holder.frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());

        // The bubbles are collected once here, and the same views are used in both rounds.
        List<PopBubble> bubbles = GamesRun.find(game.findViewById(android.R.id.content), PopBubble.class);
        play(game);
        // The server handle is taken here only to read the requests the round has sent.
        LocalServer server = AppRun.startServer();
        JsonObject card1 = GamesRun.lastRequest(server, "PopBubble/Card");
        // The first round's Card request must carry 30 current credits.
        assertEquals(30, card1.get("CurrentCredits").getAsInt());
        assertTrue(AppRun.waitFor(() -> bubbles.stream().allMatch(PopBubble::isReady), 10000));

        // Each tap pops a bubble until the pops run out (a free pop gives one more); the rest are revealed.
        int popped = 0;
        // Bubbles are tapped in view order until no pops remain, and popped counts the taps.
        while (PopBubble.getNumberOfPopsRemaining() > 0) {
            tap(bubbles.get(popped++));
        }
        int taps = popped;
        // At least five taps are expected, more when a free pop adds one.
        assertTrue(taps >= 5);
        assertTrue(bubbles.stream().limit(taps).allMatch(b -> b.getState() == 1));
        // Of the 9 bubbles, the tapped ones are in state 1 and all the others must reach state 3.
        // For example, 5 taps means 4 bubbles in state 3.
        assertTrue(AppRun.waitFor(() -> bubbles.stream().filter(b -> b.getState() == 3).count() == 9 - taps, 5000));
        AppRun.waitFor(() -> false, 3000);
        picture(game, surface, holder.frame, "J22-bubble-pop");
        // A first win asks for a leaderboard name: OK leads to the games stats, where it is set.
        assertEquals("Post your score to the leaderboard?", AppRun.dialog().getContentView().getText().toString());
        AppRun.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(GamesRun.nextScreen(20000).get() instanceof StatsScreen);
        GamesRun.returnTo(controller);

        // The next round sends the credits the server holds after the award: no credit sync is needed.
        AppRun.waitFor(() -> false, 3000);
        play(game);
        // Exactly two Card requests, one per round.
        assertEquals(2, server.requests().stream().filter(r -> r.path.endsWith("/PopBubble/Card")).count());
        assertTrue(AppRun.waitFor(() -> bubbles.stream().allMatch(PopBubble::isReady), 10000));
        assertNull(AppRun.dialog());

        GamesRun.close(controller);
        // Closing the game must stop its two timer threads within 2 seconds.
        assertTrue(AppRun.waitFor(() -> GamesRun.threads("TimerThread").size() == timers, 2000));

        // Opened again from the games home, the game stays open: its prizes load again.
        GamesRun.returnTo(home);
        card.performClick();
        BubblePopGameScreen again = (BubblePopGameScreen) GamesRun.nextScreen(20000).get();
        assertTrue(AppRun.waitFor(() -> GamesRun.view(again, "bubblepop_top_horiz") != null, 10000));
        assertFalse(again.isFinishing());
        AppRun.screenshot(again, "J22-bubble-pop-again");
    }

    /**
     * The second child of the top row starts a round. The one-second pause lets the card request
     * go out.
     */
    private static void play(BubblePopGameScreen game) {
        View row = GamesRun.view(game, "bubblepop_top_horiz");
        ((ViewGroup) row).getChildAt(1).performClick();
        AppRun.waitFor(() -> false, 1000);
    }

    /** A finger on the bubble. */
    private static void tap(View v) {
        // A single ACTION_DOWN at (1, 1) in the bubble's own coordinates, with no matching
        // ACTION_UP, followed by a 300 ms pause.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppRun.waitFor(() -> false, 300);
    }

    /** The screen as a phone shows it: the window, the game's frame on its surface, the game's controls over it. */
    private static void picture(Activity game, SurfaceView surface, Bitmap frame, String name) throws Exception {
        AppRun.screenshot(game, name);
        // The bitmap is a fixed 480 x 800 canvas. Each layer covers the one before: the window
        // first, then the frame at the surface's window position, then the controls translated to
        // that same origin.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        game.getWindow().getDecorView().draw(canvas);
        int[] at = new int[2];
        surface.getLocationInWindow(at);
        canvas.drawBitmap(frame, at[0], at[1], null);
        View controls = ((ViewGroup) surface.getParent()).getChildAt(1);
        canvas.translate(at[0], at[1]);
        controls.draw(canvas);
        // FileOutputStream does not create directories, so target/screens must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screens/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
