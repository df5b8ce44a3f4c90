package com.solbetor.finder.station;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreP6Test {

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText() + "   [" + com.solbetor.finder.util.StyleLabels.getStyleIdPath(v) + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    static View find(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    static void click(View v) {
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        System.out.println("CLICK " + v);
        v.performClick();
    }

    static Activity show(String name, Activity a) throws Exception {
        System.out.println("=== " + name + " " + a + " toast=" + ShadowToast.getTextOfLatestToast());
        if (a == null) return null;
        AppRun.waitFor(() -> false, 2500);
        System.out.println(AppRun.screenshot(a, name));
        dump(a.getWindow().getDecorView(), "");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        System.out.println("PENDING " + i);
        return a;
    }

    static View firstClickable(View v, Class<?> type) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(v)) { View c = v; while (c != null && !c.isClickable()) c = c.getParent() instanceof View ? (View) c.getParent() : null; if (c != null) return c; }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = firstClickable(((ViewGroup) v).getChildAt(i), type); if (f != null) return f; }
        return null;
    }

    static void dumpAll(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " [" + com.solbetor.finder.util.StyleLabels.getStyleIdPath(v) + "] vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dumpAll(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        LocalServer server = AppRun.startServer();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(39.7990);
        loc.setLongitude(-89.6440);
        loc.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchActionWithParams(13, null, null);
        Activity search = show("search", AppRun.next(10000));
        dumpAll(search.getWindow().getDecorView(), "");
        for (LocalServer.Recorded r : server.requests()) System.out.println("REQ " + String.valueOf(r).substring(0, Math.min(250, String.valueOf(r).length())));
    }
}
