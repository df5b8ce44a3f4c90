// Stand-in for the crash-reporting kit's event logger (getInstance().report(event)): writes events to android.util.Log.
package com.reporting.crash.events;

import android.util.Log;

public class ReporterHolder {

    private static final ReporterHolder INSTANCE = new ReporterHolder();

    public static ReporterHolder getInstance() {
        return INSTANCE;
    }

    public void report(ErrorEvent event) {
        // Events only go to logcat here, and nothing is sent to the reporting service.
        Log.i("ReporterHolder", event.getName());
    }
}
