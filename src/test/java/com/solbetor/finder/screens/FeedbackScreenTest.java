/*
 * Drives the feedback form from the home screen with the device placed near a station, against the
 * local server. Submitting is first blocked without a topic, then blocked again with an invalid
 * email, and in both cases nothing reaches the feedback endpoint. The topic list is checked as a
 * prompt row, the departments, then the nearby stations; the first station is chosen. Once the
 * form is valid, the recorded request body is checked for the station, department, split name,
 * email and comment.
 */
package com.solbetor.finder.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/**
 * J33: the feedback form (action 2 without a station) offers the server's departments and the stations near the
 * device; an invalid email is refused before anything is sent, a valid form reaches MobileAppSubmitCustomerFeedback
 * with the chosen station and the name split in two.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackScreenTest {

    /**
     * Recorded request paths are compared with this exactly.
     */
    private static final String FEEDBACK = "/SDServices/MobileAppSubmitCustomerFeedback.ashx";

    @Test
    public void refusesABadEmailAndSendsTheChosenStation() throws Exception {
        LocalServer server = AppRun.startServer();
        AppRun.locateDevice(39.7990, -89.6440);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.runAction(2, null, null);
        Activity feedback = AppRun.next(10000);
        assertTrue(String.valueOf(feedback), feedback instanceof FeedbackScreen);
        BradeVik.StyledSpinner topics = (BradeVik.StyledSpinner) feedback.getWindow().getDecorView().findViewWithTag("FeedBackSpinner");
        // The topic spinner is used only after it becomes enabled.
        assertTrue(AppRun.waitFor(topics::isEnabled, 10000));

        // Nothing is sent before a topic is chosen: the prompt row is no topic.
        feedback.getWindow().getDecorView().findViewWithTag("FeedBackSubmit").performClick();
        assertEquals("Please choose a topic first.", AppRun.dialog().getContentView().getText().toString());
        AppRun.dialog().dismiss();

        // The topics: a prompt, the three departments, then the nearby stations, nearest first.
        topics.performClick();
        // The topics open as a dialog list, taken as the latest dialog shown.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 0 is the prompt, rows 1 to 3 are departments, and row 4 is the first, nearest
        // station.
        assertEquals("Store experience", list.getAdapter().getItem(1));
        assertEquals("The app", list.getAdapter().getItem(3));
        assertEquals("Superette Capitol - 401 E Capitol Ave", list.getAdapter().getItem(4));
        // Choosing row 4 picks a station rather than a department, which shows later as StationId
        // 1001 with DepartmentId 0.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        AppRun.waitFor(() -> false, 300);

        text(feedback, "FeedBackName").setText("Ann Marie Lee");
        text(feedback, "FeedBackEmail").setText("ann.example.com");
        text(feedback, "FeedBackComments").setText("Pumps 3 and 4 were out of order.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.screenshot(feedback, "J33-feedback");
        feedback.getWindow().getDecorView().findViewWithTag("FeedBackSubmit").performClick();
        assertEquals("Please enter a valid email address.", AppRun.dialog().getContentView().getText().toString());
        AppRun.dialog().dismiss();
        AppRun.waitFor(() -> false, 500);
        // No request to the feedback path means the email was refused on the device.
        assertFalse(server.requests().stream().anyMatch(r -> r.path.equals(FEEDBACK)));

        text(feedback, "FeedBackEmail").setText("ann@example.com");
        feedback.getWindow().getDecorView().findViewWithTag("FeedBackSubmit").performClick();
        assertTrue(AppRun.waitFor(feedback::isFinishing, 10000));
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.requests().stream().filter(r -> r.path.equals(FEEDBACK)).findFirst().get().body;
        assertEquals(1001, sent.get("StationId").getAsInt());
        assertEquals(0, sent.get("DepartmentId").getAsInt());
        // The name is split at its first space: the first word is FirstName and the remaining two
        // words together are LastName.
        assertEquals("Ann", sent.get("FirstName").getAsString());
        assertEquals("Marie Lee", sent.get("LastName").getAsString());
        assertEquals("ann@example.com", sent.get("Email").getAsString());
        assertEquals("Pumps 3 and 4 were out of order.", sent.get("Comment").getAsString());
    }

    private static EditText text(Activity screen, String tag) {
        // The tagged view must be an EditText, or the cast throws; a missing tag gives null.
        return (EditText) screen.getWindow().getDecorView().findViewWithTag(tag);
    }
}
