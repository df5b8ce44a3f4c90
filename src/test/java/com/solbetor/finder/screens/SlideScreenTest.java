/*
 * Opens a slide screen from a home tile and checks its title, its content and the screen id it
 * asked the server for. The tile is found by its visible text and then by climbing to the
 * clickable ancestor. The slide text must appear before the recorded request is read.
 */
package com.solbetor.finder.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/** J6: the home's "Car care tips" tile opens the server-defined slide screen 2 under the tile's title. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideScreenTest {

    @Test
    public void slideTileOpensItsSlideScreen() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        View tile = AppRun.viewWithText(home, "Car care tips");
        // Climbs from the text view to the first ancestor that has a tag under this key, which is
        // the view that takes the click. If no ancestor has the tag, getParent ends in a non-View
        // and the cast throws.
        while (tile.getTag(656094357) == null) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Activity slides = AppRun.next(5000);
        assertTrue(String.valueOf(slides), slides instanceof SlideScreen);
        // Slides arrive from the server, so the check polls for up to 10 s instead of looking
        // once.
        assertTrue(AppRun.waitFor(() -> AppRun.viewWithText(slides, "Check your tire pressure") != null, 10000));
        AppRun.waitFor(() -> false, 1500);
        AppRun.screenshot(slides, "J6-slide-screen");

        // Only the first Slides/Screen request is read, and its body must ask for ScreenId 2.
        assertEquals(2, server.requests().stream().filter(r -> r.path.endsWith("/Slides/Screen")).findFirst().get()
                .body.get("ScreenId").getAsInt());
        assertEquals("Car Care", ((StandardActivity) slides).getSupportActionBar().getTitle());
        // Screen 2 has its own slides only.
        assertEquals(null, AppRun.viewWithText(slides, "Any large coffee for $1"));
    }
}
