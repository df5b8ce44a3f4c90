package com.solbetor.finder.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.common.alerts.DeepLinkHandler;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P5ExploreTest {

    static void dump(View v, String indent) {
        String s = indent + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " text='" + ((TextView) v).getText() + "'";
        System.out.println(s);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void explore() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        AppRun.screenshot(home, "x-home");
        System.out.println("NAVICON " + home.getToolbar().getNavigationIcon());
        dump(home.getWindow().getDecorView(), "");
        System.out.println("REQUESTS " + server.requests());
        try {
            DeepLinkHandler.navigate("superettefinder://SlideScreen?screenId=2&title=Car%20care", home);
            Activity slide = AppRun.next(10000);
            System.out.println("SLIDE " + slide);
            AppRun.waitFor(() -> false, 2000);
            AppRun.screenshot(slide, "x-slide");
            dump(slide.getWindow().getDecorView(), "");
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            home.getClickHandler().runAction(11, null, null);
            Activity more = AppRun.next(10000);
            System.out.println("MORE " + more);
            AppRun.waitFor(() -> false, 2000);
            AppRun.screenshot(more, "x-more");
            dump(more.getWindow().getDecorView(), "");
        } catch (Throwable t) { t.printStackTrace(System.out); }
        try {
            home.getClickHandler().runAction(7, null, null);
            Activity search = AppRun.next(10000);
            System.out.println("SEARCH " + search);
            AppRun.waitFor(() -> false, 2000);
            AppRun.screenshot(search, "x-search");
            dump(search.getWindow().getDecorView(), "");
        } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("REQUESTS " + server.requests());
    }
}
