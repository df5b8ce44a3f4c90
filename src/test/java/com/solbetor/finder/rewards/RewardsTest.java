package com.solbetor.finder.rewards;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {

    @Test
    public void signIn() throws Exception {
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true);
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchAction(6, null);
        Activity rewards = AppRun.next(20000);
        AppRun.waitFor(() -> false, 2000);
        ((TextView) rewards.findViewById(R.id.rewards_card_back_member_number)).setText("6001002003");
        ((TextView) rewards.findViewById(R.id.rewards_card_back_pin)).setText("9999");
        rewards.findViewById(R.id.rewards_card_back_button_sign_in).performClick();
        AppRun.waitFor(() -> false, 3000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("PNG " + AppRun.screenshot(rewards, "rewards-1"));
        ((TextView) rewards.findViewById(R.id.rewards_card_back_member_number)).setText("6001002003");
        ((TextView) rewards.findViewById(R.id.rewards_card_back_pin)).setText("1234");
        rewards.findViewById(R.id.rewards_card_back_button_sign_in).performClick();
        AppRun.waitFor(() -> false, 3000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("PNG " + AppRun.screenshot(rewards, "rewards-2"));
        System.out.println("REQ " + server.requests().stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()));
    }
}
