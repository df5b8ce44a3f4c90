/*
 * Edits the local server's data before the app starts. The loyalty settings then call for a second
 * password with hash type 2, and the second account gets a second password. Signing in with number
 * and PIN must open a security-code dialog before any login request goes out. Entering the second
 * password must send exactly one login carrying the hashed PIN and the second password. The
 * signed-in view then shows purchases and a discount.
 */
package com.solbetor.finder.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.screens.StandardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J17 sign-in when the loyalty settings ask for a second password and a hashed PIN: the sign-in button first asks
 * for the second password, then the PIN goes out as its upper-case MD5 and the member is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsSecondPasswordTest {

    @Test
    public void secondPasswordIsAskedAndPinIsSentHashed() throws Exception {
        // Real view animations make the card's flip run as it does on a device.
        ShadowView.setUseRealViewAnimations(true);
        LocalServer server = AppRun.startServer();
        // The edits are made before startApp, ahead of any request the app sends.
        for (JsonElement e : server.data("config/external.json").getAsJsonObject().getAsJsonArray("Data")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("MasterKey").getAsString().equals("Loyalty")) {
                entry.getAsJsonObject("Value").addProperty("HasPassword2", true);
                entry.getAsJsonObject("Value").addProperty("HashType", 2);
            }
        }
        // Only the account at index 1 gets the second password, and the dialog below is answered
        // with the same word.
        server.data("loyalty.json").getAsJsonObject().getAsJsonArray("Accounts").get(1).getAsJsonObject()
                .addProperty("Password2", "blue");
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        // Action 6 opens the rewards screen, and the one-second pause lets it load before the
        // fields are filled.
        home.clickHandler.dispatchAction(6, null);
        Activity rewards = AppRun.next(20000);
        AppRun.waitFor(() -> false, 1000);

        ((TextView) rewards.findViewById(R.id.rewards_card_back_member_number)).setText("6001002004");
        ((TextView) rewards.findViewById(R.id.rewards_card_back_pin)).setText("5678");
        rewards.findViewById(R.id.rewards_card_back_button_sign_in).performClick();
        MaterialDialog ask = AppRun.dialog();
        assertNotNull(ask);
        assertEquals("Security code", ask.getTitleView().getText().toString());
        // No login has gone out yet, because the sign-in waits for the second password.
        assertTrue(logins(server).isEmpty());
        ask.getInputEditText().setText("blue");
        ask.getActionButton(DialogAction.POSITIVE).performClick();

        AppRun.waitFor(() -> AppRun.viewWithText(rewards, "Purchases") != null, 10000);
        List<LocalServer.Recorded> logins = logins(server);
        assertEquals(1, logins.size());
        // The password field must hold the hashed PIN, 32 upper-case hex characters, not the 5678
        // typed, while Password2 goes out as entered.
        assertEquals("679C9796D3160FF2A2BA0F0A1E13C82D", logins.get(0).body.get("Password").getAsString());
        assertEquals("blue", logins.get(0).body.get("Password2").getAsString());
        View discount = AppRun.viewWithText(rewards, "5\u00a2/g");
        assertNotNull(discount);
    }

    /**
     * All recorded login requests in order, so both absence and an exact count can be checked.
     */
    private static List<LocalServer.Recorded> logins(LocalServer server) {
        return server.requests().stream().filter(r -> r.path.endsWith("/Loyalty/Login")).collect(Collectors.toList());
    }
}
