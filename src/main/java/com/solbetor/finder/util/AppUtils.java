/*
 * Static helpers for platform level checks and for identifying the device. getSerial turns a blank
 * or unknown hardware serial into the "0" marker. isSerialFallback and resolveDeviceId compare
 * against that marker, and a stored id is preferred over the device's own.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solbetor.finder.AppSettings;

/**
 * Platform version checks and the device identifiers sent to the server.
 */
public final class AppUtils {

    /** Sent when the device reports no usable serial number. */
    private static final String NO_SERIAL = "0";

    private AppUtils() {
    }

    public static boolean isApi20OrHigher() {
        return Build.VERSION.SDK_INT >= 20;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The hardware serial number, or "0" when the device does not report one.
     */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        String serial = Build.SERIAL;
        // Build.UNKNOWN is the platform's "unknown" value; the match ignores case.
        if (StringUtils2.isBlank(serial) || Build.UNKNOWN.equalsIgnoreCase(serial)) {
            return NO_SERIAL;
        }
        return serial;
    }

    /**
     * True when there is no serial number to identify the device with.
     */
    public static boolean isSerialFallback() {
        return NO_SERIAL.equals(getSerial());
    }

    /**
     * The serial number the server has accepted for this device, else the device's own.
     */
    public static String resolveDeviceId(AppSettings settings) {
        String saved = settings.getDeviceSerialNo();
        // A stored "0" counts as no stored id, so the device is asked again.
        if (!StringUtils2.isBlank(saved) && !NO_SERIAL.equals(saved)) {
            return saved;
        }
        return getSerial();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package manager can't find this app's own package.
            return 0;
        }
    }
}
