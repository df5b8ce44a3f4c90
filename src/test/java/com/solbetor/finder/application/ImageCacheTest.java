/*
 * Counts the server's requests for /images/slides/coffee.png. After a first start to the home
 * screen there must be exactly one. After that home is finished and destroyed and the app is
 * started again, there must still be only one.
 */
package com.solbetor.finder.application;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Instrumentation;

import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/** J39: a home slide's picture is fetched from the server once; the home opened again shows it from the disk cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

    @Test
    public void slidePictureIsFetchedOnce() throws Exception {
        LocalServer server = AppRun.startServer();
        Activity home = AppRun.startApp(false);
        // Two more seconds, so that image loading started by the home screen can finish before the
        // count.
        AppRun.waitFor(() -> false, 2000);
        assertEquals(1, fetches(server));

        // The home goes as the system ends a finished screen: its images leave the memory cache, the next
        // showing reads them back from the disk cache.
        home.finish();
        // finish alone does not run onDestroy here; this call runs it, as the system would.
        new Instrumentation().callActivityOnDestroy(home);
        home = AppRun.startApp(false);
        AppRun.waitFor(() -> false, 2000);
        AppRun.screenshot(home, "image-cache-home");
        assertEquals(1, fetches(server));
    }

    private static long fetches(LocalServer server) {
        return server.requests().stream().filter(r -> r.path.equals("/images/slides/coffee.png")).count();
    }
}
