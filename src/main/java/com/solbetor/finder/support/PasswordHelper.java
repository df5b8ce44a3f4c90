/*
 * Static helpers that keep the loyalty member number and PIN in AppSettings and copy them into the
 * games login tokens. The game login type in the feature config decides whether a password is
 * required. The loyalty object's hash type decides whether the PIN is sent as an uppercase MD5
 * hex.
 */
package com.solbetor.finder.support;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.ExternalRewardsObject;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.util.HashUtils;
import com.solbetor.finder.util.StringUtils2;

public abstract class PasswordHelper {

    public static void storeHint(String hint, StandardActivity activity) {
        // hint must be non-null; an empty hint leaves the stored member number unchanged.
        if (hint.length() > 0) {
            //store hint to app stored settings...
            activity.getAppSettings().setMemberNumber(hint);
        }
    }

    public static void storeHintIfPasswordEnabled(String hint, StandardActivity activity) {
        // The value is saved as the PIN only when the loyalty config has a password; otherwise it
        // is dropped.
        if (getRewardsConfig().isHasPassword()) {
            //store hint to app stored settings...
            activity.getAppSettings().setPinNumber(hint);
        }
    }

    public static void refreshPasswordSetting(StandardActivity activity) {
        if (isPasswordRequired()){

            AppSettings settings = activity.getAppSettings();
            String storedPassword = settings.getPinNumber();
            // With hash type 2 and a non-empty PIN, saveTokens receives the PIN's MD5 as 32
            // uppercase hex characters, while the setting itself keeps the plain PIN.
            if (isHashedPassword(storedPassword)) {
                storedPassword = toUpperHash(storedPassword);
            }
            GamesStateUtils.saveTokens(activity, settings.getMemberNumber(), storedPassword);
            // The login type is recorded only on this path, together with the tokens.
            settings.setGameLogin(getAppConfig().getGameLoginType());
        }
    }

    public static boolean isPasswordRequired() {
        return GamesStateUtils.isStateOne(GBApplication.getInstance().getFeatureConfig().getGameLoginType());
    }

    public static boolean isHashedPassword(String hashedPassword){
        return getRewardsConfig().getHashType() == 2 && !StringUtils2.isNullOrEmpty(hashedPassword);
    }

    public static String toUpperHash(String password){
        return HashUtils.md5Hex(password).toUpperCase();
    }

    private static ExternalRewardsObject getRewardsConfig(){
        return getAppConfig().getLoyaltyObject();
    }

    private static AppStyleConfig getAppConfig() {
        return GBApplication.getInstance().getFeatureConfig();
    }
}
