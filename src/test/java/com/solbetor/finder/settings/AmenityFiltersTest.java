/*
 * Opens the amenity filters from settings and checks that the headers and filters are shown. A
 * single tap must change the stored choice, the screen's result and home's filter ids together.
 */
package com.solbetor.finder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.AmenityFiltersScreen;
import com.solbetor.finder.ui.components.CheckBoxCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** J26: the settings' amenities row opens one checkbox per init amenity filter, by group; a tap is kept at once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmenityFiltersTest {

    @Test
    public void amenitiesRowListsInitFiltersAndKeepsChoice() throws Exception {
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        Activity settings = SettingsScreenTest.openSettings(home);
        SettingsScreenTest.tapRow(settings, "Amenities");
        Activity amenities = AppRun.next(10000);
        assertTrue(String.valueOf(amenities), amenities instanceof AmenityFiltersScreen);
        AppRun.screenshot(amenities, "J26-amenities");
        // Group headers appear in capitals above their filters, and each text must be shown
        // exactly.
        for (String text : new String[] {"SERVICES", "FOOD", "Car Wash", "ATM", "Coffee", "Deli"}) {
            assertNotNull(text, SettingsScreenTest.find(amenities, text));
        }
        // ATM starts unchecked, so the tap below is what changes it.
        assertFalse(new AppSettings(amenities).isChecked("ATM"));

        // The row's checkbox, as a user taps it.
        View row = SettingsScreenTest.find(amenities, "ATM");
        // Climbs from the label to its CheckBoxCell; a label outside such a cell would end in a
        // failing cast.
        while (!(row instanceof CheckBoxCell)) {
            row = (View) row.getParent();
        }
        ((CheckBoxCell) row).getCheckBox().performClick();
        // The choice is stored by the tap alone, with no confirm button.
        assertTrue(new AppSettings(amenities).isChecked("ATM"));
        // The screen sets result code 5 as soon as the tap happens, before it finishes.
        assertEquals(5, shadowOf(amenities).getResultCode());
        // The next station search filters by it.
        assertEquals(Arrays.asList(102), home.getAmenityFilterIds());
    }
}
