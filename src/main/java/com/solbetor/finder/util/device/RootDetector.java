/*
 * Reports the device as rooted when the build tags contain "test-keys" or when any of a fixed list
 * of su or Superuser paths exists, and stops at the first hit.
 */
package com.solbetor.finder.util.device;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted: a test-keys build or an su binary in a usual place.
 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"
    };

    public boolean isRooted() {
        // Build.TAGS can be null, so it is checked before contains is called on it.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
