/*
 * Checks the settings screen's rows, the fuel and language list dialogs, and the restart that
 * follows a confirmed language change. It also holds helpers used by the other settings tests:
 * opening settings, finding text, tapping a row, and delivering a result. The language step must
 * run last, because confirming it finishes the screen, kills the process and schedules the
 * restart.
 */
package com.solbetor.finder.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

/**
 * J25: the settings screen from the drawer's action shows the rows init offers; the list rows offer the init's
 * choices, and a new language, confirmed, is stored and restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {

    @Test
    public void rowsOfferInitChoicesAndLanguageChangeRestarts() throws Exception {
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        Activity settings = openSettings(home);
        AppRun.screenshot(settings, "J25-settings");
        // From the station list's filter header the screen holds the search rows only.
        new Navigator(home).openSettings(true);
        // Passing true opens the search-only variant, which must show "Fuel type" but not
        // "Language" or "Birth date".
        Activity search = AppRun.next(10000);
        assertNotNull(find(search, "Fuel type"));
        assertNull(find(search, "Language"));
        assertNull(find(search, "Birth date"));
        // The variant is closed so the remaining steps act on the full settings screen.
        search.finish();
        for (String row : new String[] {"Fuel type", "Price type", "Brand", "Amenities", "Driving mode", "Birth date",
                "Language", "Social networks"}) {
            assertNotNull(row, find(settings, row));
        }

        AlertDialog fuels = tapListRow(settings, "Fuel type");
        assertArrayEquals(new CharSequence[] {"All fuels", "Regular", "Plus", "Premium", "Diesel"},
                shadowOf(fuels).getItems());
        // Index 4 is "Diesel", and the stored fuel preference becomes 4, so here the index and the
        // stored value match.
        choose(fuels, 4);
        AppSettings settingsStore = new AppSettings(settings);
        assertEquals(4, settingsStore.getFuelPreference());

        AlertDialog languages = tapListRow(settings, "Language");
        assertArrayEquals(new CharSequence[] {"Use the phone's language", "English", "Français"},
                shadowOf(languages).getItems());
        // The language the app runs in is stored at once, without asking.
        choose(languages, 1);
        // AppRun.dialog returns null when no dialog is showing, so choosing English shows no
        // confirmation.
        assertNull(AppRun.dialog());
        assertEquals("en", settingsStore.getLanguage());
        // Choosing "Français" asks first, and nothing is stored until the user confirms.
        choose(tapListRow(settings, "Language"), 2);
        MaterialDialog confirm = AppRun.dialog();
        assertTrue(confirm.getContentView().getText().toString()
                .contains("L'application redémarre pour changer de langue."));
        // Not stored before the user confirms.
        assertEquals("en", settingsStore.getLanguage());
        AppRun.screenshot(settings, "J25-language");
        // Confirming stores "fr" and finishes the settings screen with its result.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("fr", settingsStore.getLanguage());

        // Home gets the settings screen's result as the system gives it: the app restarts from its start screen.
        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        // The restart is found as the next scheduled alarm. Its PendingIntent must target
        // InitScreen, and the current process must have been killed.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(InitScreen.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The settings screen as the drawer's settings action (39) opens it from home. */
    static Activity openSettings(StandardActivity home) {
        // Action 39 is sent with no parameters. The 500 ms pause lets the rows fill in before
        // callers look for them.
        home.clickHandler.dispatchActionWithParams(39, null, null);
        Activity settings = AppRun.next(10000);
        assertTrue(String.valueOf(settings), settings instanceof SettingsScreen);
        AppRun.waitFor(() -> false, 500);
        return settings;
    }

    /** Back on a screen from the one it started, as the system returns: the result, then the screen resumes. */
    static void backTo(Activity screen, Intent started, int resultCode, Intent result) {
        // The result is delivered before onResume, the order the system uses, and then the screen
        // gets 200 ms to react.
        shadowOf(screen).receiveResult(started, resultCode, result);
        new Instrumentation().callActivityOnResume(screen);
        AppRun.waitFor(() -> false, 200);
    }

    /** The view showing exactly this text, or null. */
    static View find(Activity screen, String text) {
        // findViewsWithText matches any text that contains the search text, ignoring case, so the
        // loop keeps only the first shown view whose text equals it exactly.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((android.widget.TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Taps the preference row with this title, as a user does. */
    static void tapRow(Activity settings, String title) {
        View label = find(settings, title);
        View parent = label;
        // Climbs to the enclosing ListView; a label outside any ListView ends in a failing cast at
        // the top of the tree.
        while (!(parent instanceof ListView)) {
            parent = (View) parent.getParent();
        }
        ListView list = (ListView) parent;
        // getPositionForView accepts any view inside a row, so the label itself gives the row's
        // position.
        int position = list.getPositionForView(label);
        // performItemClick goes through the list's item click listener, the same way a tap on the
        // row does.
        list.performItemClick(label, position, list.getItemIdAtPosition(position));
        AppRun.waitFor(() -> false, 200);
    }

    /** Picks a list dialog's item; the choice is handled once the dialog has closed. */
    private static void choose(AlertDialog list, int item) {
        // The item is clicked through the shadow, and the 200 ms pause lets the choice be handled
        // after the dialog closes.
        shadowOf(list).clickOnItem(item);
        AppRun.waitFor(() -> false, 200);
    }

    private static AlertDialog tapListRow(Activity settings, String title) {
        tapRow(settings, title);
        // The latest AlertDialog must be showing; if not, the assertion fails with the row's title
        // as its message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(title, dialog != null && dialog.isShowing());
        return dialog;
    }
}
