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
        System.out.println(indent + v.getClass().getSimpleName() + " path=" + com.solbetor.finder.util.StyleLabels.getStyleIdPath(v) + t + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    static View find(View v, String suffix) {
        if (com.solbetor.finder.util.StyleLabels.getStyleIdPath(v).endsWith(suffix)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), suffix);
                if (f != null) return f;
            }
        }
        return null;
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
        if (screen2 != null) { AppRun.screenshot(screen2, "g2"); dump(screen2.findViewById(android.R.id.content), ""); }
        View b = find(screen2.findViewById(android.R.id.content), ".SignInButton");
        b.performClick();
        Activity screen3 = AppRun.next(20000);
        System.out.println("SCREEN3 " + screen3 + " dialog " + AppRun.dialog());
        if (screen3 != null) { AppRun.screenshot(screen3, "g3"); dump(screen3.findViewById(android.R.id.content), ""); }
        else AppRun.screenshot(screen2, "g3");
        server.requests().forEach(r -> System.out.println("REQ " + r.path));
    }
}
