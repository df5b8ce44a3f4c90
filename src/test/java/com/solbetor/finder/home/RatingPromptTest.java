/*
 * Checks that the home screen's like-the-app prompt appears once. Settings are primed so this
 * launch is the one that reaches the count. The first dialog's positive button leads to a second
 * dialog, whose positive button starts an activity for the store page. A second home screen built
 * afterwards must show no dialog.
 */
package com.solbetor.finder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.home.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J2: on the launch that reaches the configured count (LikeThisAppTimes, launches at least LikeThisAppDate
 * apart) the home asks whether the user likes the app; yes leads to the rating question and the store page.
 * The prompt comes once only.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void configuredLaunchAsksForRatingOnce() throws Exception {
        AppRun.startServer();
        // Four launches, days apart, came before this one (LikeThisAppTimes is 5).
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // Priming the count one below the threshold makes startApp's launch the one that reaches
        // it, and a date of 0 keeps the gap between launches from holding the prompt back.
        settings.setLikeAppCount(4);
        settings.setLikeAppDate(0L);
        Activity home = AppRun.startApp(false);

        MaterialDialog like = AppRun.dialog();
        assertNotNull(like);
        assertEquals("Enjoying the app?", like.getTitleView().getText().toString());
        like.getActionButton(DialogAction.POSITIVE).performClick();
        // The rating dialog appears asynchronously, so the wait requires a dialog other than the
        // first; otherwise the like dialog could be read again before it is replaced.
        AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.dialog() != like, 3000);
        MaterialDialog rate = AppRun.dialog();
        assertEquals("Rate the app", rate.getTitleView().getText().toString());
        rate.getActionButton(DialogAction.POSITIVE).performClick();
        // The store page is opened by intent, which the shadow records instead of launching, so
        // its data can be compared with the market URI built from this package.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        rate.dismiss();

        // The next launch, even days later, does not ask again.
        settings.setLikeAppDate(0L);
        // The date was reset just above, so the gap cannot explain a silent launch and only the
        // once-only rule can keep this home screen from asking.
        Robolectric.buildActivity(MainScreen.class).setup();
        // A condition that never holds turns waitFor into a plain one-second pause, giving any
        // late dialog time to appear before asserting that none did.
        AppRun.waitFor(() -> false, 1000);
        assertNull(AppRun.dialog());
    }
}
