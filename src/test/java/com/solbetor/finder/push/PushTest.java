/*
 * Runs a first start that accepts the push prompt, then follows one push from broadcast to
 * notification to inbox. The loop walks the first-start screens as they come. It answers the
 * birthdate and mode screens and every dialog, saying yes only to the push prompt, and ends at
 * MainScreen. The test then checks that the registration request carries the stored token. It
 * sends the receive broadcast, runs the started service by hand, and checks the notification and
 * the message-count refresh. Finally it replays the notification's intent into InitScreen,
 * reaching the inbox, which must clear the notification.
 */
package com.solbetor.finder.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.GcmNotificationIntentService;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.home.MainScreen;
import com.solbetor.finder.screens.messages.MessagesScreen;
import com.solbetor.finder.screens.settings.BirthdateScreen;
import com.solbetor.finder.screens.settings.ModeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

/**
 * J16: accepting the push prompt at the first start registers the device's GCM id with the server; a push message
 * then shows as a notification whose tap opens the inbox, which clears it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    @Test
    public void acceptedPushRegistersAndAPushOpensTheInbox() throws Exception {
        LocalServer server = AppRun.startServer();
        GBApplication app = GBApplication.getInstance();
        // The first start as AppRun.startApp goes, but accepting the push prompt.
        Activity screen = Robolectric.buildActivity(InitScreen.class).setup().get();
        // caller holds the previous screen so a result from the birthdate screen can be delivered
        // to the screen that started it.
        Activity caller = null;
        while (!(screen instanceof MainScreen)) {
            AppRun.waitFor(() -> false, 1500);
            if (screen instanceof BirthdateScreen) {
                screen.getWindow().getDecorView().findViewWithTag("BirthDateOkButton").performClick();
                // Robolectric does not hand an activity's result to its starter by itself, so the
                // birthdate screen's result code and intent are delivered to the previous screen
                // explicitly.
                shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                        shadowOf(screen).getResultIntent());
            }
            if (screen instanceof ModeScreen) {
                // Picks the mode choice whose tag is the Integer 0.
                screen.getWindow().getDecorView().findViewWithTag(0).performClick();
            }
            caller = screen;
            // A null result means no new screen started within 20 seconds, and the flow is then
            // expected to be held by a dialog.
            Activity following = AppRun.next(20000);
            MaterialDialog dialog;
            // Dialogs are answered one at a time until a new screen follows or no dialog is left.
            while (following == null && (dialog = AppRun.dialog()) != null) {
                // The push prompt is recognised only by its message matching the feature
                // configuration's text.
                boolean prompt = dialog.getContentView().getText().toString()
                        .equals(app.getFeatureConfig().getPushNotificationsPopupMessage());
                if (prompt) {
                    AppRun.screenshot(AppRun.owner(dialog), "J16-prompt");
                }
                dialog.getActionButton(prompt ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
                following = AppRun.next(20000);
            }
            screen = following;
        }

        // The id GCM gave the app reached the server.
        assertTrue(AppRun.waitFor(() -> registration(server) != null, 10000));
        String token = new AppSettings(app).getPushToken();
        // The prefix shows a token was saved from registration before it is compared with the id
        // the server received.
        assertTrue(token, token.startsWith("APA91b"));
        assertEquals(token, registration(server).body.get("RegistrationId").getAsString());

        // A push arrives as Play services broadcasts it; its receiver starts the app's service.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The app's package as category addresses the broadcast to the app's own receiver, as a
        // GCM delivery is addressed.
        push.addCategory(app.getPackageName());
        push.putExtra("message", "A new coupon is in your inbox.");
        // The request count and the message count's timestamp are taken before the push, so the
        // later wait only accepts a refresh caused by it.
        int before = server.requests().size();
        long ticks = app.getMessageState().getMessageCount().getTimestampTicks();
        app.sendBroadcast(push);
        AppRun.waitFor(() -> false, 500);
        // The receiver only starts the service. Its intent is taken from the shadow and resolved
        // to name the service, and if it resolves to nothing the failure prints the intent itself.
        Intent started = shadowOf(app).getNextStartedService();
        ResolveInfo service = app.getPackageManager().resolveService(started, 0);
        assertEquals(GcmNotificationIntentService.class.getName(), service == null ? started.toString() : service.serviceInfo.name);
        // Robolectric does not run a started service by itself, so the service is built with that
        // intent and given one start command.
        Robolectric.buildService(GcmNotificationIntentService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppRun.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1, 5000));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("A new coupon is in your inbox.", shadowOf(shown).getContentText().toString());
        // The home screen takes the new message count from the server.
        assertTrue(AppRun.waitFor(() -> server.requests().stream().skip(before).anyMatch(r -> r.path.endsWith("/Messages/Count"))
                && app.getMessageState().getMessageCount().getTimestampTicks() > ticks, 5000));

        // Its tap starts the app's launcher screen, which opens the inbox; the inbox clears the notification.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // getSavedIntent reads the intent inside the notification's PendingIntent, and launching
        // InitScreen with it does what the tap would.
        Robolectric.buildActivity(InitScreen.class, tap).setup();
        Activity inbox = AppRun.next(5000);
        assertTrue(String.valueOf(inbox), inbox instanceof MessagesScreen);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /**
     * Returns the first registration request recorded, or null while none has arrived, which makes
     * it usable as a waitFor condition.
     */
    private static LocalServer.Recorded registration(LocalServer server) {
        return server.requests().stream()
                .filter(r -> r.path.equals(LocalServer.API + "/Notifications/AndroidRegistrationIdSet"))
                .findFirst().orElse(null);
    }
}
