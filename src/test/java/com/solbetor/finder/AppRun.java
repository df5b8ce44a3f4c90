/*
 * Drives the app inside Robolectric from the tests' side. startServer brings up one local server
 * per JVM and points both the app's settings and the JVM's HTTP proxy at it. startApp then builds
 * the launcher activity and loops: it answers each screen or dialog and uses next to launch
 * whatever activity the app asked for. waitFor is the pump the others share, advancing the main
 * looper while real time passes so background threads can finish. The remaining helpers find, tap,
 * locate and picture things on the screens this loop returns.
 */
package com.solbetor.finder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.screens.InitScreen;
import com.solbetor.finder.screens.home.MainScreen;
import com.solbetor.finder.screens.settings.BirthdateScreen;
import com.solbetor.finder.screens.settings.ModeScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Runs the app under Robolectric as a user starts it: the local server, then each screen the app opens.
 */
public final class AppRun {

    /**
     * Shared by every test in the JVM; it stays null until the first startServer call.
     */
    private static LocalServer server;

    private AppRun() {
    }

    /**
     * Starts the local server once per JVM, points the app's ServerUrl setting at it, routes Google's directions
     * host to it through the JVM's proxy setting.
     */
    public static LocalServer startServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back later through getPort.
            server = LocalServer.start(0);
            // Plain HTTP connections made through the JVM's URL classes go to this proxy, so
            // requests to any host reach the local server, not only those sent to its base URL.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            // As on Android, URL.getContent() hands over the body's stream whatever its type (the JVM's own
            // handlers would turn images into AWT image sources).
            java.net.URLConnection.setContentHandlerFactory(type -> new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        }
        // Runs on every call, not only the first: Robolectric gives each test a new application,
        // so the setting has to be written again for each test.
        GBApplication.getInstance().getSessionStore().saveSetting("ServerUrl", 0, server.baseUrl());
        // saveSetting writes the database only: drop the value its read left in the memory cache.
        GBApplication.getInstance().getSessionStore().clearCache();
        return server;
    }

    /** Runs the main looper, letting background threads work, until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // At least one round always runs, so even with millis of 0 the looper is idled and the
        // condition checked once. The condition is tested before the deadline, so a condition that
        // holds in the last round still returns true. Each round advances the app's clock by 50 ms
        // and sleeps 50 ms of real time.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The app's clock moves on with the waiting, so its delayed messages and timers come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The dialog the app shows now, or null. */
    public static MaterialDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed or may be a plain Dialog; both cases count as
        // no dialog.
        return dialog instanceof MaterialDialog && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    /** The screen a dialog was built for. */
    public static Activity owner(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        // A dialog's context is a chain of wrappers around its activity, and each step unwraps one
        // layer. A chain that ends without an Activity would fail the cast.
        while (!(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * The next activity the app started, launched as the system would, or null when none came in time or the
     * app shows a dialog instead.
     */
    public static Activity next(long millis) {
        // A one-element array, so the lambda can hand out the intent it took.
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // returned only once.
        final Intent[] started = new Intent[1];
        // The wait also stops when a dialog shows, leaving started[0] null so the caller can deal
        // with the dialog.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || dialog() != null, millis);
        if (started[0] == null) {
            return null;
        }
        try {
            // The intent must name its component explicitly; the class is loaded by that name and
            // must be an Activity.
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup runs create, start and resume, so the returned activity is showing as it would
            // be after a real launch.
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app from its launcher screen as a user does on a first run (accepting the date the age gate
     * offers, declining what dialogs offer, picking the first driver mode) and returns the home screen it reaches.
     * With print, each screen and dialog is printed and saved as a picture.
     */
    public static Activity startApp(boolean print) throws IOException {
        Activity screen = Robolectric.buildActivity(InitScreen.class).setup().get();
        // The previous screen, which receives BirthdateScreen's result. It is null only for the
        // first screen, so the age gate cannot be the launcher.
        Activity caller = null;
        // Counts screens and dialogs alike, so the saved pictures are numbered in the order they
        // appeared.
        int step = 0;
        while (true) {
            // A fixed 1.5 s settle before each look, because the condition never holds.
            waitFor(() -> false, 1500);
            if (print) {
                System.out.println("screen " + step + ": " + screen.getClass().getSimpleName() + " -> "
                        + screenshot(screen, step + "-" + screen.getClass().getSimpleName()));
            }
            step++;
            if (screen instanceof MainScreen) {
                return screen;
            }
            if (screen instanceof BirthdateScreen) {
                screen.getWindow().getDecorView().findViewWithTag("BirthDateOkButton").performClick();
                // As the system does, the result goes back to the screen that asked for it.
                shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                        shadowOf(screen).getResultIntent());
            }
            if (screen instanceof ModeScreen) {
                // The first mode row is found by its Integer tag 0, not by the string "0".
                screen.getWindow().getDecorView().findViewWithTag(0).performClick();
            }
            caller = screen;
            // Allows up to 20 s for the screen to start another activity or to show a dialog.
            Activity following = next(20000);
            MaterialDialog dialog;
            // Each declined dialog gets another 20 s for the next activity or dialog to appear.
            while (following == null && (dialog = dialog()) != null) {
                Activity owner = owner(dialog);
                if (print) {
                    System.out.println("dialog " + step + " on " + owner.getClass().getSimpleName() + ": \""
                            + dialog.getContentView().getText() + "\" -> " + screenshot(owner, step + "-dialog"));
                }
                step++;
                dialog.getActionButton(DialogAction.NEGATIVE).performClick();
                following = next(20000);
            }
            if (following == null) {
                throw new IllegalStateException("the app stopped at " + screen.getClass().getSimpleName());
            }
            screen = following;
        }
    }

    /** Lays the screen out at phone size and saves a picture of it as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 800 pixel frame, so every picture has the same size whatever the
        // configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        root.draw(canvas);
        MaterialDialog dialog = dialog();
        if (dialog != null) {
            // The dialog over the dimmed screen, centred, as a device shows it.
            View window = dialog.getWindow().getDecorView();
            // The dialog gets 440 px of width and at most the screen's height. For example, a
            // dialog that measures 440 by 300 is shifted by (20, 250) so it sits in the middle.
            window.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate((480 - window.getMeasuredWidth()) / 2f, (800 - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, and a picture with the same name is
        // overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A shown view of the screen whose text contains this text (as View.findViewsWithText matches), or null. */
    public static View viewWithText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // When several views contain the text, only the first match is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The device's location fix, as its GPS reports it (the app reads the last known fix). */
    public static void locateDevice(double latitude, double longitude) {
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time rather than left at 0.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /** Taps the row or button that shows this text, as a user does. */
    public static void tap(Activity activity, String text) {
        View view = viewWithText(activity, text);
        if (view == null) {
            throw new IllegalStateException("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        }
        // The text often sits in a child of the row that is not clickable, so the climb stops at
        // the nearest clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
