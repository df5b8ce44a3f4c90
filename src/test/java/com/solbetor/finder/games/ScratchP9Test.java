package com.solbetor.finder.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbetor.finder.AppRun;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchP9Test {

    static void dump(View v, String indent) {
        String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " path=" + com.solbetor.finder.util.StyleLabels.getStyleIdPath(v) + t + " vis=" + v.getVisibility() + " tag=" + v.getTag());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    static View find(View v, String suffix) {
        if (com.solbetor.finder.util.StyleLabels.getStyleIdPath(v).endsWith(suffix)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), suffix);
                if (f != null) return f;
            }
        }
        return null;
    }

    static android.webkit.WebView findWeb(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView f = findWeb(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    static int n = 0;
    static void show(Activity a) throws Exception {
        n++;
        System.out.println("=== SCREEN " + n + " " + a + " finishing=" + (a == null ? "" : a.isFinishing()) + " dialog=" + AppRun.dialog());
        if (a == null) return;
        AppRun.screenshot(a, "s" + n);
        dump(a.findViewById(android.R.id.content), "");
        if (AppRun.dialog() != null) dump(AppRun.dialog().getWindow().getDecorView(), "D ");
    }

    @Test
    public void walk() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        AppSettings settings = new AppSettings(home);
        settings.setMemberNumber("6001002003");
        settings.setPinNumber("1234");
        home.getClickHandler().dispatchAction(4, null);
        show(GamesRun.nextScreen(20000).get());
        Activity intro = GamesRun.nextScreen(20000).get();
        show(intro);
        GamesRun.view(intro, ".SignInButton").performClick();
        Activity games = GamesRun.nextScreen(20000).get();
        show(games);
        GamesRun.view(games, ".GamePlayText").performClick();
        Activity spin = GamesRun.nextScreen(20000).get();
        show(spin);
        Activity agree = GamesRun.nextScreen(20000).get();
        android.webkit.WebView web = findWeb(agree.findViewById(android.R.id.content));
        System.out.println("LOADED " + shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        AppRun.waitFor(() -> false, 500);
        show(agree);
        GamesRun.view(agree, ".Button.Agree").performClick();
        AppRun.waitFor(() -> agree.isFinishing(), 10000);
        System.out.println("AGREE result " + shadowOf(agree).getResultCode());
        shadowOf(spin).receiveResult(agree.getIntent(), shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        AppRun.waitFor(() -> false, 1000);
        show(spin);
        GamesRun.view(spin, "vegasspinner_top_buttons3").performClick();
        AppRun.waitFor(() -> false, 1500);
        show(spin);
        AppRun.waitFor(() -> false, 6000);
        show(spin);
        AppRun.dialog().getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        Activity stats = GamesRun.nextScreen(20000).get();
        show(stats);
        GamesRun.view(spin, "vegasspinner_top_buttons").performClick();
        show(GamesRun.nextScreen(20000).get());
        GamesRun.view(games, "Ranking.Button").performClick();
        show(GamesRun.nextScreen(20000).get());
        GamesRun.view(games, "Prizes.Content").performClick();
        show(GamesRun.nextScreen(20000).get());
        ((BradeVik.OffsetViewPager) GamesRun.view(games, "GameMain.Information")).setCurrentItem(1);
        AppRun.waitFor(() -> false, 1500);
        show(games);
        server.requests().forEach(r -> System.out.println("REQ " + r.path + " " + r.body));
    }
}
