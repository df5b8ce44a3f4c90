package com.solbetor.finder.games;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesEntryTest {

    static void dump(View v, String indent) {
        String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " tag=" + v.getTag() + t + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void signInFromHome() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        AppSettings settings = new AppSettings(home);
        settings.setMemberNumber("6001002003");
        settings.setPinNumber("1234");
        home.getClickHandler().dispatchAction(4, null);
        Activity screen = AppRun.next(20000);
        System.out.println("SCREEN1 " + screen);
        AppRun.screenshot(screen, "g1");
        Activity screen2 = AppRun.next(20000);
        System.out.println("SCREEN2 " + screen2);
        if (screen2 != null) { AppRun.screenshot(screen2, "g2"); dump(screen2.getWindow().getDecorView(), ""); }
        server.requests().forEach(r -> System.out.println("REQ " + r.path));
    }
}
