/*
 * Opens a station by id through action 44, taps its Amenities row and checks the services screen.
 * It checks the listed texts, that no view still reads "replace", and that tapping the phone
 * number starts a dial intent for that number.
 */
package com.solbetor.finder.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.station.StationServicesScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** J9: a station's "Amenities" row lists its contacts, hours, fuels, amenities and payments; its phone dials. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StationServicesTest {

    @Test
    public void stationInfoListsServicesAndDialsTheStation() throws Exception {
        // No locateDevice call here: opening a station by id works without a device fix.
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // Action 44 (a slide's or deep link's "station" action) opens the station by id.
        home.clickHandler.dispatchActionWithParams(44, null, Collections.singletonMap("stationId", "1001"));
        Activity station = AppRun.next(10000);
        AppRun.waitFor(() -> AppRun.viewWithText(station, "Amenities") != null, 10000);
        AppRun.tap(station, "Amenities");
        Activity services = AppRun.next(10000);
        assertTrue(String.valueOf(services), services instanceof StationServicesScreen);
        // The condition is never true, so waitFor only lets its 1000 limit pass, giving the screen
        // time to settle before the screenshot.
        AppRun.waitFor(() -> false, 1000);
        AppRun.screenshot(services, "J9-station-services");

        for (String shown : new String[] {"Superette Capitol", "Email: store1001@example.com", "Hours", "Open 24/7",
                "Fuel types", "Diesel", "Amenities", "Restrooms", "Payment types", "Credit Cards", "Store: 0001"}) {
            assertNotNull(shown, AppRun.viewWithText(services, shown));
        }
        assertNull(AppRun.viewWithText(services, "replace"));
        AppRun.tap(services, "(217) 555-0101");
        // The intent's data is tel: followed by the number exactly as shown, with its parentheses
        // and space.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:(217) 555-0101", dial.getDataString());
    }
}
