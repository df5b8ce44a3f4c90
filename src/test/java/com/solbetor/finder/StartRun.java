package com.solbetor.finder;

import android.app.Activity;

import com.solbetor.finder.screens.InitScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Activity screen = Robolectric.buildActivity(InitScreen.class).setup().get();
        int step = 0;
        while (screen != null) {
            AppRun.waitFor(() -> false, 1500);
            System.out.println("screen " + step + ": " + screen.getClass().getSimpleName() + " -> "
                    + AppRun.screenshot(screen, step + "-" + screen.getClass().getSimpleName()));
            step++;
            screen = AppRun.next(20000);
        }
    }
}
