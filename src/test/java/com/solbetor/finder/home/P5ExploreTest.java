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
        android.support.v7.widget.Toolbar tb = home.getToolbar();
        for (int i = 0; i < tb.getChildCount(); i++) System.out.println("TBCHILD " + tb.getChildAt(i));
        android.support.v4.widget.DrawerLayout dl = (android.support.v4.widget.DrawerLayout) home.getScreenManager().getView();
        View panel = dl.getChildAt(1);
        System.out.println("BEFORE open=" + dl.isDrawerOpen(panel) + " visible=" + dl.isDrawerVisible(panel) + " vis=" + panel.getVisibility() + " w=" + dl.getWidth());
        home.toggleSidebar();
        System.out.println("AFTER0 open=" + dl.isDrawerOpen(panel) + " visible=" + dl.isDrawerVisible(panel) + " vis=" + panel.getVisibility());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("AFTER1 open=" + dl.isDrawerOpen(panel) + " visible=" + dl.isDrawerVisible(panel) + " vis=" + panel.getVisibility() + " left=" + panel.getLeft() + " w=" + dl.getWidth());
        AppRun.screenshot(home, "x-drawer");
        System.out.println("AFTER2 open=" + dl.isDrawerOpen(panel) + " visible=" + dl.isDrawerVisible(panel) + " vis=" + panel.getVisibility() + " left=" + panel.getLeft());
        System.out.println("REQUESTS " + server.requests());
    }
}
