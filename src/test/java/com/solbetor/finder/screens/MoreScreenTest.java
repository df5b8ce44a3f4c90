/*
 * Opens the More screen from the home screen's drawer and checks its list against the local
 * server. The messages row shows the number of entries in the server's messages.json and must be
 * the first row. Configured rows such as Near me and Rate this app must also appear. Tapping the
 * refresh row must make exactly one more Configurations/GetAll request and finish the screen.
 */
package com.solbetor.finder.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;

/**
 * J4: the drawer's More row opens the More screen: the messages row first with the unread count, then the
 * configured rows; its refresh row downloads the configuration again and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreScreenTest {

    @Test
    public void moreScreenListsRowsAndRefreshesConfiguration() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.toggleSidebar();
        // The drawer slides open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The More row is further down the drawer.
        ListView drawer = (ListView) home.findViewById(18).getParent();
        drawer.setSelection(drawer.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(11).performClick();
        Activity more = AppRun.next(5000);
        assertTrue(String.valueOf(more), more instanceof MoreScreen);
        // The expected label follows the server's data; for example, 3 messages gives "Messages
        // (3)".
        int messages = server.data("messages.json").getAsJsonArray().size();
        assertTrue(AppRun.waitFor(() -> AppRun.viewWithText(more, "Messages (" + messages + ")") != null, 5000));
        AppRun.screenshot(more, "J4-more");

        ListView list = (ListView) ancestor(AppRun.viewWithText(more, "Messages ("), ListView.class);
        assertNotNull(AppRun.viewWithText(more, "Near me"));
        assertNotNull(AppRun.viewWithText(more, "Rate this app"));
        // Messages comes first, though the order names it anywhere.
        java.util.ArrayList<View> first = new java.util.ArrayList<>();
        // Only the list's first child is searched, so exactly one match proves the messages row is
        // first.
        list.getChildAt(0).findViewsWithText(first, "Messages (", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, first.size());

        // Counting before the tap means the +1 check holds whatever configuration fetches happened
        // at start-up.
        long before = server.requests().stream().filter(r -> r.path.endsWith("/Configurations/GetAll")).count();
        // The click goes to the enclosing MoreRow, not to its label view.
        ancestor(AppRun.viewWithText(more, "Refresh settings"), com.solbetor.finder.ui.buttons.MoreRow.class).performClick();
        assertTrue(AppRun.waitFor(more::isFinishing, 10000));
        assertEquals(before + 1, server.requests().stream().filter(r -> r.path.endsWith("/Configurations/GetAll")).count());
    }

    private static View ancestor(View view, Class<?> type) {
        // The view passed in must be of the type or have an ancestor of it. The walk goes up
        // through getParent and has no other stopping point.
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
