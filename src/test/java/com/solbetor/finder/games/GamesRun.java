package com.solbetor.finder.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.util.StyleLabels;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps through the games screens as the app opens them. */
final class GamesRun {

    private GamesRun() {
    }

    /**
     * Waits until the app has started a screen and started no other for a second, then launches the last one
     * started, as the system shows the top of its stack. Null when none came in time.
     */
    static ActivityController<? extends Activity> nextScreen(long millis) {
        final Intent[] last = new Intent[1];
        final long[] quietSince = {0};
        AppRun.waitFor(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                last[0] = started;
                quietSince[0] = System.currentTimeMillis();
            }
            return last[0] != null && System.currentTimeMillis() - quietSince[0] > 1000;
        }, millis);
        if (last[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(last[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, last[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app with the local server, as a rewards member (card 6001002003) opens the games from the home
     * screen (action 4) and signs in on the introduction; returns the games home.
     */
    static Activity signIn() throws java.io.IOException {
        // Robolectric's media player plays what it is told is there: the app's raw sounds, a second long.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        AppRun.startServer();
        com.solbetor.finder.screens.StandardActivity home = (com.solbetor.finder.screens.StandardActivity) AppRun.startApp(false);
        com.solbetor.finder.AppSettings settings = new com.solbetor.finder.AppSettings(home);
        settings.setMemberNumber("6001002003");
        settings.setPinNumber("1234");
        home.getClickHandler().dispatchAction(4, null);
        nextScreen(20000);
        Activity intro = nextScreen(20000).get();
        view(intro, ".SignInButton").performClick();
        return nextScreen(20000).get();
    }

    /** The screen's first view whose style path ends with the suffix, or null. */
    static View view(Activity screen, String suffix) {
        return find(screen.findViewById(android.R.id.content), suffix);
    }

    private static View find(View v, String suffix) {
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

    /** The text of the view at the style path's suffix. */
    static String text(Activity screen, String suffix) {
        View v = view(screen, suffix);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
