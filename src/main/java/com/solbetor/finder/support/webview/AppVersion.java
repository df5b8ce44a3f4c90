package com.solbetor.finder.support.webview;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Parses the app's version name into major-minor, patch and build parts.
 */
public class AppVersion {
    public AppVersion(Context context) {
        String[] parts = readVersionName(context).split("\\.");
        // As a double, "4.10" and "4.1" both give 4.1, so the minor part loses its trailing zeros.
        majorMinor = Double.parseDouble(parts[0] + "." + parts[1]);
        patch = Integer.parseInt(parts[2]);
        build = Integer.parseInt(parts[3]);
    }

    private String readVersionName(Context context) {
        // Stays empty if the package lookup fails, and the split in the constructor then fails on
        // it.
        String retval = "";

        try {
            retval = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return retval;
    }

    private double majorMinor;
    private int patch;
    private int build;

    /**
     * Returns a version representing the major-minor values as XX.XX (ideally). This should be sufficient in most uses.
     * If you need more reliable versioning access the patch and build getters.
     */
    public double getMajorMinor() {
        return majorMinor;
    }

    public int getPatch() {
        return patch;
    }

    public int getBuild() {
        return build;
    }
}
