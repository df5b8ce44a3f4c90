/*
 * A test that only prints: first the server's address, then startApp's line and picture for each
 * step. It asserts nothing beyond startApp reaching the home screen without throwing.
 */
package com.solbetor.finder;




import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app from its launcher screen to its home screen against the local server,
 * printing each screen it reaches and saving a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        System.out.println("local server at " + AppRun.startServer().baseUrl());
        AppRun.startApp(true);
    }
}
