/*
 * Opens the about screen and checks its text against values read from the application object. It
 * then follows the contact button to the support screen.
 */
package com.solbetor.finder.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.screens.SupportScreen;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.settings.AboutScreen;
import com.solbetor.finder.support.webview.AppVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J30: the about screen shows the app's version and the device's id; its contact button opens tech support. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutScreenTest {

    @Test
    public void showsVersionAndDeviceIdAndContactOpensSupport() throws Exception {
        AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // The screen is opened through Navigator directly instead of a drawer row.
        new Navigator(home).openAbout(home);
        Activity about = AppRun.next(10000);
        assertTrue(String.valueOf(about), about instanceof AboutScreen);
        AppRun.screenshot(about, "J30-about");
        GBApplication app = GBApplication.getInstance();
        // The device id from the message state must be shown as the exact text of a visible view.
        assertNotNull(SettingsScreenTest.find(about, app.getMessageState().getDeviceId(app)));
        AppVersion version = app.getFeatureConfig().getAppVersion();
        assertNotNull(SettingsScreenTest.find(about, "Version " + version.getMajorMinor() + "." + version.getPatch() + "."
                + version.getBuild()));

        // "Contact us" must start SupportScreen within 10 s.
        SettingsScreenTest.find(about, "Contact us").performClick();
        Activity support = AppRun.next(10000);
        assertTrue(String.valueOf(support), support instanceof SupportScreen);
    }
}
