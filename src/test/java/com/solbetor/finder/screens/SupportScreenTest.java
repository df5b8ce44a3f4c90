/*
 * Fills in the tech support form field by field and checks each rule in turn. Each invalid submit
 * shows a dialog that the test reads and dismisses before the next try. A valid request must end
 * in a toast while the form stays open with its text. Both EditTexts are found by walking the view
 * tree, and their order decides which one is the email field.
 */
package com.solbetor.finder.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * J32: the tech support form (action 23) checks its fields before sending; its server is a blanked placeholder
 * host, so a valid request ends in the connection error and the form stays open to be sent again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportScreenTest {

    @Test
    public void formChecksItsFieldsAndReportsAnUnreachableServer() throws Exception {
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // The action is run directly through the click handler, without going through any menu
        // row.
        home.clickHandler.runAction(23, null, null);
        Activity support = AppRun.next(10000);
        assertTrue(String.valueOf(support), support instanceof SupportScreen);
        AppRun.screenshot(support, "J32-support");
        // The fields are collected in depth-first order, so the email field must come first and
        // the comments field second in the layout.
        List<EditText> fields = fields(support.getWindow().getDecorView(), new ArrayList<EditText>());
        EditText email = fields.get(0);
        EditText comments = fields.get(1);
        View submit = AppRun.viewWithText(support, "Submit");

        // With both fields empty, the comment message is the one shown, so the comment is checked
        // before the email.
        submit.performClick();
        assertEquals("Please enter a comment.", AppRun.dialog().getContentView().getText().toString());
        AppRun.dialog().dismiss();

        comments.setText("The map does not show my station.");
        // Once a comment is filled in, an address without "@" is the next thing rejected.
        email.setText("ann.example.com");
        submit.performClick();
        assertEquals("Please enter a valid email address.", AppRun.dialog().getContentView().getText().toString());
        AppRun.dialog().dismiss();

        email.setText("ann@example.com");
        submit.performClick();
        // The toast is polled for up to 20 s because the connection attempt has to fail before it
        // appears.
        assertTrue(AppRun.waitFor(() -> "Connection error.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Nothing reached this machine's server, and the typed request is still there to send again.
        assertFalse(server.requests().stream().anyMatch(r -> r.path.endsWith("/SubmitSupportRequest")));
        // After the failure the activity is not finishing, so the user can press Submit again
        // without typing anything.
        assertFalse(support.isFinishing());
        assertEquals("The map does not show my station.", comments.getText().toString());
    }

    /**
     * Pre-order recursion over the view tree that adds each EditText and goes into each ViewGroup.
     * It returns the same list it was given, so the caller can pass an empty list inline.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
