/*
 * Opens no screen. The application that Robolectric creates is read at once, and its settings
 * store and feature configuration must already answer from what the app ships.
 */
package com.solbetor.finder.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new install: the Application starts on the settings the app ships, before anything is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void settingsCacheAnswersBeforeTheFirstDownload() {
        GBApplication app = GBApplication.getInstance();
        // The shipped settings name brand 0 until the server's configuration arrives.
        assertEquals(Integer.valueOf(0), app.getSessionStore().getDefaultBrandId());
        assertNotNull(app.getFeatureConfig());
        // The shipped feature configuration starts at style version 0.
        assertEquals(0, app.getFeatureConfig().getStyleVersion());
    }
}
