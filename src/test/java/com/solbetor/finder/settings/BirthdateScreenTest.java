/*
 * Checks the birth date picker opened from settings: its title, the missing Cancel button, its
 * latest allowed date, its opening date and its clamping. It then sets a date, presses OK, and
 * reads the stored value and the screen's result. Calendar.getInstance is called at run time, so
 * the expected years follow the current date.
 */
package com.solbetor.finder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.DatePicker;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.BirthdateScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/**
 * J28: the settings' birth date row opens the date picker, outside the first run's age gate (no Cancel), allowing no
 * date later than the configured minimum age (18) before today; OK keeps the date.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthdateScreenTest {

    @Test
    public void pickerStopsAtMinimumAgeAndOkKeepsDate() throws Exception {
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        Activity settings = SettingsScreenTest.openSettings(home);
        SettingsScreenTest.tapRow(settings, "Birth date");
        Activity screen = AppRun.next(10000);
        assertTrue(String.valueOf(screen), screen instanceof BirthdateScreen);
        AppRun.screenshot(screen, "J28-birthdate");
        assertTrue(SettingsScreenTest.find(screen, "Please enter your birth date") != null);
        // Only the OK button is present; no view carries the Cancel button's tag.
        assertNull(screen.getWindow().getDecorView().findViewWithTag("BirthDateCancelButton"));

        DatePicker picker = (DatePicker) screen.findViewById(R.id.datePicker);
        Calendar latest = Calendar.getInstance();
        latest.setTimeInMillis(picker.getMaxDate());
        Calendar today = Calendar.getInstance();
        // The latest allowed date is 18 years back in the same month. The day is not checked.
        assertEquals(today.get(Calendar.YEAR) - 18, latest.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.MONTH), latest.get(Calendar.MONTH));
        // It opens on the first run's default date (kept by AppRun's OK): the minimum age plus one years back.
        assertEquals(today.get(Calendar.YEAR) - 19, picker.getYear());
        // The opening month and day equal today's, so the default is today moved 19 years back.
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        // A date younger than that is moved back to it.
        picker.updateDate(today.get(Calendar.YEAR) - 10, 0, 1);
        // A date after the latest allowed one is clamped to it. If the current year is Y, a date
        // in Y-10 becomes a date in Y-18.
        assertEquals(today.get(Calendar.YEAR) - 18, picker.getYear());

        // Calendar months count from 0, so 4 is the fifth month.
        picker.updateDate(1990, 4, 17);
        screen.getWindow().getDecorView().findViewWithTag("BirthDateOkButton").performClick();
        Calendar saved = Calendar.getInstance();
        // The stored millis are read back in the default time zone, so year, month and day compare
        // equal.
        saved.setTimeInMillis(new AppSettings(screen).getBirthdate());
        assertEquals(1990, saved.get(Calendar.YEAR));
        assertEquals(4, saved.get(Calendar.MONTH));
        assertEquals(17, saved.get(Calendar.DAY_OF_MONTH));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // OK sets RESULT_OK and closes the screen.
        assertTrue(screen.isFinishing());
    }
}
