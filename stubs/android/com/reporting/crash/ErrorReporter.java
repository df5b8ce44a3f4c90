// Stand-in for the crash-reporting wrapper (Crashlytics log / logException): writes to android.util.Log.
package com.reporting.crash;

import android.util.Log;

public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        // Throwables only go to logcat here, while Crashlytics.logException also records a
        // non-fatal issue for its crash reports.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
