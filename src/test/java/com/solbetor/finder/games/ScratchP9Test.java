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
        if (v instanceof BradeVik.interfaces.StyledView2 && v.isShown()) {
            String path = com.solbetor.finder.util.StyleLabels.getStyleIdPath(v);
            if (BradeVik.StyleApplier.findStyle(v, -1 < 0 ? com.solbetor.finder.application.GBApplication.getInstance().getFeatureConfig().getStyleVersion() : 0, path) == null)
                System.out.println("MISSING " + v.getClass().getSimpleName() + " " + path + t);
        }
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

    static void collect(View v, java.util.List<View> out) {
        if (v instanceof com.solbetor.finder.screens.games.bubblepop.bubbles.PopBubble) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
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

    static Activity agree(Activity game) throws Exception {
        Activity agree = GamesRun.nextScreen(20000).get();
        android.webkit.WebView web = findWeb(agree.findViewById(android.R.id.content));
        shadowOf(web).getWebViewClient().onPageFinished(web, "x");
        show(agree);
        GamesRun.view(agree, ".Button.Agree").performClick();
        AppRun.waitFor(() -> agree.isFinishing(), 10000);
        shadowOf(game).receiveResult(agree.getIntent(), shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        AppRun.waitFor(() -> false, 3000);
        return agree;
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
        GamesRun.nextScreen(20000);
        Activity intro = GamesRun.nextScreen(20000).get();
        show(intro);
        GamesRun.view(intro, ".SignInButton").performClick();
        org.robolectric.android.controller.ActivityController<? extends Activity> gamesC = GamesRun.nextScreen(20000);
        Activity games = gamesC.get();
        show(games);
        GamesRun.view(games, ".GamePlayText").performClick();
        org.robolectric.android.controller.ActivityController<? extends Activity> spinC = GamesRun.nextScreen(20000);
        Activity spin = spinC.get();
        agree(spin);
        show(spin);
        for (View v = GamesRun.view(spin, "SpinWinlegendscroll"); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            System.out.println("BG " + v.getClass().getSimpleName() + " " + com.solbetor.finder.util.StyleLabels.getStyleIdPath(v) + " " + v.getBackground() + " style=" + com.solbetor.finder.util.StyleViewHelper.lookupStyle(com.solbetor.finder.application.GBApplication.getInstance().getFeatureConfig().getStyleVersion(), "SpinWin"));
        GamesRun.view(spin, "vegasspinner_top_buttons3").performClick();
        AppRun.waitFor(() -> false, 8000);
        show(spin);
        ((ViewGroup) GamesRun.view(spin, "vegasspinner_top_buttons")).getChildAt(1).performClick();
        show(GamesRun.nextScreen(20000).get());
        spinC.pause().resume(); AppRun.waitFor(() -> false, 200);
        View pb = ((ViewGroup) GamesRun.view(spin, "vegasspinner_top_buttons")).getChildAt(0);
        System.out.println("PB " + pb + " " + pb.hasOnClickListeners());
        pb.performClick();
        System.out.println("NEXT " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Activity pr = GamesRun.nextScreen(20000).get();
        AppRun.waitFor(() -> false, 3000);
        show(pr);
        gamesC.pause().resume(); AppRun.waitFor(() -> false, 200);
        GamesRun.view(games, "Statistics.Right.Stats.Button").performClick();
        Activity stats = GamesRun.nextScreen(20000).get();
        AppRun.waitFor(() -> false, 2000);
        show(stats);
        gamesC.pause().resume(); AppRun.waitFor(() -> false, 200);
        GamesRun.view(games, "Prizes.Content").performClick();
        pr = GamesRun.nextScreen(20000).get();
        AppRun.waitFor(() -> false, 3000);
        show(pr);
        gamesC.pause().resume(); AppRun.waitFor(() -> false, 200);
        ((StandardActivity) games).getClickHandler().dispatchAction(49, null);
        pr = GamesRun.nextScreen(20000).get();
        AppRun.waitFor(() -> false, 3000);
        show(pr);
        gamesC.pause().resume(); AppRun.waitFor(() -> false, 200);
        AppRun.screenshot(games, "lay");
        ViewGroup carousel = (ViewGroup) GamesRun.view(games, "GameMain.Carousel");
        carousel.getChildAt(1).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AppRun.waitFor(() -> false, 1000);
        carousel.getChildAt(1).performClick();
        Activity bubble = GamesRun.nextScreen(20000).get();
        agree(bubble);
        show(bubble);
        View play = ((ViewGroup) GamesRun.view(bubble, "bubblepop_top_horiz")).getChildAt(1);
        play.performClick();
        AppRun.waitFor(() -> false, 4000);
        java.util.List<View> bubbles = new java.util.ArrayList<>();
        collect(bubble.findViewById(android.R.id.content), bubbles);
        for (View b : bubbles) {
            long t = android.os.SystemClock.uptimeMillis();
            b.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            AppRun.waitFor(() -> false, 300);
        }
        AppRun.waitFor(() -> false, 5000);
        show(bubble);
        server.requests().forEach(r -> System.out.println("REQ " + r.path + " " + r.body));
    }
}
