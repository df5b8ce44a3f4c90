package com.solbetor.finder.station;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationListTest {

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    @Test
    public void nearby() throws Exception {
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
        System.out.println("LOCATION " + home.getLocation());
        home.clickHandler.dispatchActionWithParams(1, null, null);
        Activity list = AppRun.next(10000);
        System.out.println("NEXT " + list);
        AppRun.waitFor(() -> false, 3000);
        System.out.println(AppRun.screenshot(list, "J7-list"));
        dump(list.getWindow().getDecorView(), "");
        for (LocalServer.Recorded r : server.requests()) System.out.println("REQ " + r);
    }
}
