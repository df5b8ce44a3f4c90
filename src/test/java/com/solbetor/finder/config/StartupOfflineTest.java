/*
 * Points the app's server setting at a local port where nothing listens, then runs the first start
 * by hand. It passes through the age gate, checks that a shipped label is shown as a toast, and
 * accepts the gate. The failure dialog's positive button must then open
 * LimitedFunctionalityScreen. From there About and Contact us are tapped to check the version line
 * and the support form's Email hint.
 */
package com.solbetor.finder.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.LimitedFunctionalityScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** J1's failure path: with the server out of reach, the start offers the limited-functionality screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupOfflineTest {

    @Test
    public void unreachableServerLeadsToLimitedFunctionality() throws Exception {
        AppRun.startServer();
        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that was free a moment ago and
        // now has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        GBApplication app = GBApplication.getInstance();
        // Written after startServer, so it replaces the local server's address for this test; it
        // uses brand 0, as startServer does.
        app.getSessionStore().saveSetting("ServerUrl", 0, "http://127.0.0.1:" + closedPort);
        app.getSessionStore().clearCache();

        // The first run's age gate comes first; accept it as a user would.
        Activity init = Robolectric.buildActivity(InitScreen.class).setup().get();
        Activity gate = AppRun.next(20000);
        // Nothing is downloaded yet: the gate's refusal of a date reads what the app ships.
        ToastHelper.showLabel(gate, "birthdatescreen|birthdate_not_valid_date_toast", app.getFeatureConfig().getStyleVersion(), true);
        assertEquals("Please enter a valid date.", ShadowToast.getTextOfLatestToast());
        gate.getWindow().getDecorView().findViewWithTag("BirthDateOkButton").performClick();
        org.robolectric.Shadows.shadowOf(init).receiveResult(gate.getIntent(),
                org.robolectric.Shadows.shadowOf(gate).getResultCode(),
                org.robolectric.Shadows.shadowOf(gate).getResultIntent());

        MaterialDialog[] dialog = new MaterialDialog[1];
        AppRun.waitFor(() -> (dialog[0] = AppRun.dialog()) != null, 30000);
        assertNotNull("the init failed dialog", dialog[0]);
        // The positive button is the one that must lead on to the limited screen.
        dialog[0].getActionButton(DialogAction.POSITIVE).performClick();
        Activity next = AppRun.next(10000);
        assertNotNull(next);
        assertEquals(LimitedFunctionalityScreen.class, next.getClass());

        // Its About screen, and the Contact us (support) screen About leads to, show the shipped settings' labels.
        AppRun.tap(next, "About");
        Activity about = AppRun.next(10000);
        assertNotNull(AppRun.viewWithText(about, "Version " + app.getFeatureConfig().getAppVersion().getMajorMinor()));
        AppRun.tap(about, "Contact us");
        Activity support = AppRun.next(10000);
        // The Submit button's parent is taken as the form. The first child of its first child must
        // be the TextInputLayout that holds the email field's hint.
        android.view.ViewGroup form = (android.view.ViewGroup) AppRun.viewWithText(support, "Submit").getParent();
        assertEquals("Email", ((android.support.design.widget.TextInputLayout)
                ((android.view.ViewGroup) form.getChildAt(0)).getChildAt(0)).getHint().toString());
    }
}
