/*
 * Opens the home toolbar's side drawer and checks its rows. It checks the row order by id, the
 * badges against the server's messages data, and the share row's chooser intent. The helper row
 * climbs from a text's view to its DrawerRowView, and the helper find looks for a badge text
 * inside one row.
 */
package com.solbetor.finder.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.buttons.DrawerRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServer;

/**
 * J3: the home toolbar's drawer button opens the side drawer; its rows follow the drawer button order, the
 * messages and deals rows carry the server's unread counts, and the share row offers the app to share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    @Test
    public void drawerButtonOpensRowsWithBadgesThatRunTheirActions() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        Toolbar toolbar = home.getToolbar();
        // Before the click, the navigation icon must be the drawer arrow and the drawer's heading
        // text must be absent.
        assertTrue(String.valueOf(toolbar.getNavigationIcon()), toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertNull(AppRun.viewWithText(home, "Stations around you"));

        // Every ImageButton in the toolbar is clicked rather than one looked up by id. The
        // navigation button is among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides open (it moves as the screen is drawn).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.screenshot(home, "J3-drawer");
        assertNotNull(AppRun.viewWithText(home, "Stations around you"));

        // Rows in the configured order: home, near me, search, favourites, ... (18, 1, 7, 3, ...).
        ViewGroup list = (ViewGroup) row(home, "Home").getParent();
        // The row ids are the drawer action ids, so the first three must be 18, 1 and 7 in that
        // order.
        assertEquals(18, list.getChildAt(0).getId());
        assertEquals(1, list.getChildAt(1).getId());
        assertEquals(7, list.getChildAt(2).getId());
        // Each of the device's messages is still unread, and one deal alert came.
        int messages = server.data("messages.json").getAsJsonArray().size();
        assertNotNull(find(row(home, "Messages"), String.valueOf(messages)));
        assertNotNull(find(row(home, "This week's offers"), "1"));

        // Further down the drawer.
        ((ListView) list).setSelection(((ListView) list).getCount() - 1);
        AppRun.screenshot(home, "J3-drawer-end");
        row(home, "Share the app").performClick();
        // The chooser is the next activity the home screen started, and its EXTRA_INTENT carries
        // the share intent being offered.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share the app", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I use the Superette app to find fuel prices nearby.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The text must be shown inside a drawer row. Otherwise the climb reaches a null parent and
     * throws.
     */
    private static DrawerRowView row(Activity screen, String text) {
        View view = AppRun.viewWithText(screen, text);
        while (!(view instanceof DrawerRowView)) {
            view = (View) view.getParent();
        }
        return (DrawerRowView) view;
    }

    /**
     * The search is limited to this row, so a count shown on another row cannot satisfy it.
     */
    private static View find(View row, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
