/*
 * Walks the inbox through listing, deleting, opening a message, opening a deal and reloading. Each
 * step waits for the server request it depends on, and later row positions depend on the earlier
 * deletion. paths lists the recorded request paths so the test can check or count them. The last
 * part builds the reopened inbox by hand from the recorded intent so that it can be recreated.
 */
package com.solbetor.finder.screens.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.deals.DealsListTest;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.deals.DealDetailsScreen;
import com.solbetor.finder.ui.buttons.MessageRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import localserver.LocalServer;

/**
 * J15: the inbox lists the device's messages, deletes the ones checked, opens a text message in its details
 * (marked opened on the server) and a deal alert in the deal's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InboxTest {

    @Test
    public void inboxListsDeletesAndOpensMessages() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // Action 17 starts the inbox, and the screen waits for four rows from the server before
        // anything is tapped.
        home.getClickHandler().dispatchAction(17, null);
        Activity next = AppRun.next(5000);
        assertTrue(String.valueOf(next), next instanceof MessagesScreen);
        MessagesScreen inbox = (MessagesScreen) next;
        ListView list = inbox.listView;
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getCount() == 4, 10000));
        AppRun.screenshot(inbox, "J15-MessagesScreen");

        // The newest message (the store news) is checked and deleted from the selection's menu.
        MessageRow first = (MessageRow) list.getChildAt(0);
        // The row's CheckBox is found and clicked the way a user would. That click starts the
        // selection's action mode, which must exist before its menu can be used.
        DealsListTest.find(first, CheckBox.class).performClick();
        AppRun.waitFor(() -> inbox.actionMode != null, 2000);
        inbox.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // The list is expected to shrink from four rows to three only after the Delete request has
        // been recorded.
        assertTrue(AppRun.waitFor(() -> paths(server).contains(LocalServer.API + "/Messages/Delete"), 5000));
        assertEquals(3, list.getCount());
        assertFalse(DealsListTest.texts(list).contains("Our Main Street store reopens on Monday with a new car wash."));

        // The welcome text opens in the message details, marked opened on the server.
        list.getChildAt(2).performClick();
        Activity details = AppRun.next(5000);
        assertTrue(String.valueOf(details), details instanceof MessageDetailsScreen);
        assertTrue(AppRun.waitFor(() -> paths(server).contains(LocalServer.API + "/Messages/MarkAsOpened"), 5000));
        assertTrue(DealsListTest.texts(details.getWindow().getDecorView())
                .contains("Welcome! Find the cheapest fuel near you and save your favourite stations."));
        AppRun.screenshot(details, "J15-MessageDetailsScreen");

        // The deal alert opens the deal by its campaign.
        list.getChildAt(0).performClick();
        Activity deal = AppRun.next(5000);
        assertTrue(String.valueOf(deal), deal instanceof DealDetailsScreen);
        assertTrue(AppRun.waitFor(() -> DealsListTest.texts(deal.getWindow().getDecorView()).contains("$1 Large Coffee"), 5000));

        // A link to a message by its campaign loads the text from the server.
        home.getClickHandler().dispatchActionWithParams(31, null,
                Collections.singletonMap("campaignGuid", "6f1c2a10-0000-4000-8000-000000000502"));
        Activity linked = AppRun.next(5000);
        assertTrue(String.valueOf(linked), linked instanceof MessageDetailsScreen);
        assertTrue(AppRun.waitFor(() -> DealsListTest.texts(linked.getWindow().getDecorView())
                .contains("Your coupon: 10 cents off per gallon this weekend."), 5000));
        assertTrue(paths(server).contains(LocalServer.API + "/Messages/Details"));

        // The inbox opened again and recreated (the phone turned) lists the messages again from the server.
        home.getClickHandler().dispatchAction(17, null);
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, 5000));
        // The shadow records the started intent but does not launch it, so a MessagesScreen is
        // built from that intent and set up here.
        ActivityController<MessagesScreen> reopened = Robolectric.buildActivity(MessagesScreen.class, opened[0]).setup();
        assertTrue(AppRun.waitFor(() -> reopened.get().listView.getCount() == 3, 10000));
        // ListAndCount requests are counted before the recreate. Exactly one more must follow, for
        // example two before and three after.
        long loads = paths(server).stream().filter(p -> p.equals(LocalServer.API + "/Messages/ListAndCount")).count();
        reopened.recreate();
        ListView again = reopened.get().listView;
        assertTrue(AppRun.waitFor(() -> again.getAdapter() != null && again.getCount() == 3, 10000));
        assertTrue(DealsListTest.texts(again).contains("Welcome! Find the cheapest fuel near you and save your favourite stations."));
        assertEquals(loads + 1, paths(server).stream().filter(p -> p.equals(LocalServer.API + "/Messages/ListAndCount")).count());
        AppRun.screenshot(reopened.get(), "J15-MessagesScreen-recreated");
    }

    /**
     * Paths are kept in request order with duplicates, so callers can both check for a path and
     * count how often it was called.
     */
    static List<String> paths(LocalServer server) {
        return server.requests().stream().map(r -> r.path).collect(java.util.stream.Collectors.toList());
    }
}
