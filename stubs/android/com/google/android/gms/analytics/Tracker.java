// Stand-in for a Google Analytics Tracker: send() merges the tracker's own fields (tracking id,
// screen name, sample rate) into the hit and keeps it in a list a test can read with getSentHits().
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();
    private boolean exceptionReporting;

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    /**
     * Only stores the flag here; the real tracker installs an uncaught-exception handler that
     * reports crashes as hits.
     */
    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public boolean isExceptionReportingEnabled() {
        return exceptionReporting;
    }

    public void setSampleRate(double sampleRate) {
        fields.put("&sf", Double.toString(sampleRate));
    }

    public void setScreenName(String screenName) {
        if (screenName == null) {
            fields.remove("&cd");
        } else {
            fields.put("&cd", screenName);
        }
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        sentHits.add(Collections.unmodifiableMap(hit));
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<Map<String, String>>(sentHits));
    }
}
