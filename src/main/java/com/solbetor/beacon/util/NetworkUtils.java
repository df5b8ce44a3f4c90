/*
 * Stateless helpers. One reads the active network from ConnectivityManager; the other decides from
 * the SDK level and, on KitKat only, from the patch number in the release string.
 */
package com.solbetor.beacon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

/**
 * Connection and OS checks the beacon scanners use.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The active connection's type name in lower case ("wifi", "mobile", ...), or "none".
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName().toLowerCase(Locale.US);
    }

    /**
     * True on Android 4.4.4 or later.
     */
    public static boolean isSupportedAndroidVersion() {
        // Any level other than KitKat is decided by the level alone.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
        }
        String[] parts = Build.VERSION.RELEASE.split("\\.");
        // Release 4.4.4 splits into 4, 4, 4 and passes; 4.4.2 fails, and 4.4 fails because it has
        // no third part.
        return parts.length > 2 && parts[2].matches("\\d+") && Integer.parseInt(parts[2]) >= 4;
    }
}
