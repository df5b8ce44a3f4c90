/*
 * Test helpers that drive the app's games screens under Robolectric and stand in for the system.
 * They start the app against the local server and catch the activities the app asks to start,
 * launching only the last of them. They also replay pause, resume, close and activity results by
 * hand, and find views by style path or by type. Each helper that opens a screen returns it for
 * the next step, so tests chain them: openIntroduction or signIn, then nextScreen, termsPage and
 * answerTerms. lastRequest and threads read what the server received and which worker threads
 * still live, for assertions after the screens have acted.
 */
package com.solbetor.finder.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.StyleLabels;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** Steps through the games screens as the app and the system open them. */
final class GamesRun {

    /**
     * Only static helpers; never instantiated.
     */
    private GamesRun() {
    }

    /**
     * Starts the app with the local server and opens the games from the home screen (action 4, the drawer's
     * "Games"): not signed in to the games, the games home hands over to the introduction, which is returned.
     */
    static ActivityController<? extends Activity> openIntroduction(boolean rewardsMember) throws IOException {
        // Robolectric's media player plays what it is told is there: the app's raw sounds, a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Started before the app so that the app's requests have a server to reach from its first
        // screen.
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // The card and PIN are stored after the app starts but before the games open, so the games
        // screens find them when they read the settings.
        if (rewardsMember) {
            // Signed in to rewards earlier with the server's card 6001002003.
            AppSettings settings = new AppSettings(home);
            settings.setMemberNumber("6001002003");
            settings.setPinNumber("1234");
        }
        home.getClickHandler().dispatchAction(4, null);
        // Two screens come in turn. This first call launches the games home, which starts the
        // introduction; its controller is dropped. The second call launches the introduction
        // itself.
        nextScreen(20000);
        return nextScreen(20000);
    }

    /** Signs in on the introduction with the rewards card; returns the games home. */
    static ActivityController<? extends Activity> signIn() throws IOException {
        // Opened as a rewards member, so the sign-in button uses the stored card instead of asking
        // for one.
        Activity intro = openIntroduction(true).get();
        view(intro, ".SignInButton").performClick();
        return nextScreen(20000);
    }

    /**
     * Waits until the app has started a screen and then none for a second, and launches the last one started, as
     * the system shows the top of its stack. Null when none came in time.
     */
    static ActivityController<? extends Activity> nextScreen(long millis) {
        // One-element arrays, because the lambda can only capture effectively final locals but
        // must update these across polls.
        final Intent[] last = new Intent[1];
        final long[] quietSince = {0};
        // Polled until true or until millis pass. Each pass drains every intent started so far, so
        // a screen that at once starts another resets the quiet period, and only the final intent
        // is kept.
        AppRun.waitFor(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                last[0] = started;
                quietSince[0] = System.currentTimeMillis();
            }
            // Example: intents at t=0 and t=300 ms make this true only after t=1300, with last
            // holding the second intent.
            return last[0] != null && System.currentTimeMillis() - quietSince[0] > 1000;
        }, millis);
        // waitFor's result is ignored: an intent caught before the time ran out is still launched
        // even if the second of quiet never came.
        if (last[0] == null) {
            return null;
        }
        try {
            // The activity class is taken from the intent's component; asSubclass throws
            // ClassCastException when that class is not an Activity.
            Class<? extends Activity> type = Class.forName(last[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible, and the intent becomes the
            // new activity's getIntent().
            return Robolectric.buildActivity(type, last[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back on a screen another covered: it pauses and resumes, as the system does. */
    static void returnTo(ActivityController<? extends Activity> screen) {
        // Only onPause and onResume run; stop and restart are not involved.
        screen.pause().resume();
        // The condition is never true, so this always waits the full 200 ms, giving work begun on
        // resume time to run.
        AppRun.waitFor(() -> false, 200);
    }

    /** The screen closes: finished and destroyed, as the system does. */
    static void close(ActivityController<? extends Activity> screen) {
        // finish comes first so that isFinishing is already true in the lifecycle callbacks below.
        screen.get().finish();
        // The controller requires this order: pause, then stop, then destroy.
        screen.pause().stop().destroy();
        AppRun.waitFor(() -> false, 500);
    }

    /** The game asks for the terms: the agreement screen opens and its page loads. */
    static Activity termsPage() {
        // Precondition: the game has started the agreement screen within 20 s, otherwise get() is
        // called on null.
        Activity agreement = nextScreen(20000).get();
        // The first WebView in layout order under the content view.
        WebView page = find(agreement.findViewById(android.R.id.content), WebView.class).get(0);
        // Robolectric loads no page: it finishes as the web view would report it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return agreement;
    }

    /** The player taps a button of the agreement screen; its result goes back to the game, as the system does. */
    static void answerTerms(Activity game, Activity agreement, String button) {
        view(agreement, button).performClick();
        // The button finishes the agreement with its result; the result code and intent are read
        // only after that.
        AppRun.waitFor(agreement::isFinishing, 10000);
        // Robolectric does not pass results between activities. The agreement's result is handed
        // to the game by hand, with the agreement's own intent as the request so it matches the
        // game's start for result.
        shadowOf(game).receiveResult(agreement.getIntent(), shadowOf(agreement).getResultCode(),
                shadowOf(agreement).getResultIntent());
        // Lets the game act on the result before the test checks it.
        AppRun.waitFor(() -> false, 500);
    }

    /** The screen's first shown view whose style path ends with the suffix, or null. */
    static View view(Activity screen, String suffix) {
        // The search starts at the content view, so views of the window decor outside it are never
        // matched.
        return find(screen.findViewById(android.R.id.content), suffix);
    }

    /**
     * Depth first: a parent is tested before its children, and children in index order, so the
     * first match in layout order wins.
     */
    private static View find(View v, String suffix) {
        // isShown is false when any ancestor is hidden, so a hidden subtree is still walked but
        // never matches.
        if (v.isShown() && StyleLabels.getStyleIdPath(v).endsWith(suffix)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), suffix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the view at the style path's suffix, or null. */
    static String text(Activity screen, String suffix) {
        View v = view(screen, suffix);
        // Null both when no view matches and when the match is not a TextView; buttons are
        // TextViews, so they give their label.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** The views of a type under a view, in layout order. */
    static <T extends View> List<T> find(View v, Class<T> type) {
        // Unlike view(String), visibility is not checked, so hidden views are included; a parent
        // comes before its descendants.
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The body of the last request that reached the server at the games endpoint, or null. */
    static JsonObject lastRequest(LocalServer server, String endpoint) {
        // Overwritten on each match, so the last recorded request wins; null when none matched.
        JsonObject body = null;
        for (LocalServer.Recorded r : server.requests()) {
            // Exact path match, so endpoint may carry a sub-path such as VegasEffect/Spin.
            if (r.path.equals(LocalServer.API + "/Games/" + endpoint)) {
                body = r.body;
            }
        }
        return body;
    }

    /** The live threads whose class has the simple name. */
    static List<Thread> threads(String className) {
        List<Thread> found = new ArrayList<>();
        // getAllStackTraces gives a snapshot of the threads; isAlive drops any that ended after it
        // was taken.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matches the runtime class's simple name, so only threads of a Thread subclass by
            // that name are counted.
            if (t.isAlive() && t.getClass().getSimpleName().equals(className)) {
                found.add(t);
            }
        }
        return found;
    }
}
