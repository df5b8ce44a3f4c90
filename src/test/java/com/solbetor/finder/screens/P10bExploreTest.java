package com.solbetor.finder.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Temporary exploration (P10b); removed before hand-over. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P10bExploreTest {

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String extra = v.getTag() != null ? " tag=" + v.getTag() : "";
        if (v instanceof BradeVik.interfaces.StyleIdentifiable) extra += " path=" + com.solbetor.finder.util.StyleLabels.getStyleIdPath(v) + (v.getTag(com.BillsSuperette.finder.R.id.style_tag) != null ? " STYLED" : "");
        if (v instanceof android.support.design.widget.TextInputLayout) extra += " label=" + ((android.support.design.widget.TextInputLayout) v).getHint();
        if (v instanceof TextView) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText() + " hint=" + ((TextView) v).getHint() + extra);
        } else {
            System.out.println(indent + v.getClass().getSimpleName() + extra);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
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
        int[] codes = {48, 23, 2, 8, 16, 45};
        for (int code : codes) {
            System.out.println("===== ACTION " + code);
            int before = server.requests().size();
            try {
                home.clickHandler.runAction(code, null, null);
                Activity a = AppRun.next(10000);
                System.out.println("NEXT " + a);
                if (a == null) { System.out.println("TOAST " + ShadowToast.getTextOfLatestToast()); continue; }
                AppRun.waitFor(() -> false, 3000);
                System.out.println(AppRun.screenshot(a, "explore-" + code));
                dump(a.getWindow().getDecorView(), "");
                if (AppRun.dialog() != null) System.out.println("DIALOG " + AppRun.dialog().getContentView().getText());
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            for (int i = before; i < server.requests().size(); i++) System.out.println("REQ " + server.requests().get(i));
        }
    }
}
