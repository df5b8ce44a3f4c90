/*
 * A static holder that is never instantiated. tag sets a view's tag to a name, log writes to
 * Logcat under "ViewTagger", and four setters each keep the latest value they were given until
 * clear resets all of them.
 */
package com.solbetor.finder.util.views;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Test and automation hooks: names views by their tag so that UI tests can find them, and keeps
 * the last screen marker, init response, station list payload and rating-prompt decision for them.
 */
public final class ViewTagger {

    private static final String TAG = "ViewTagger";

    private static Object screenMarker;
    private static Object initResponse;
    private static Object payload;
    /**
     * Boxed so that null can mean no decision has been recorded since start or since the last
     * clear.
     */
    private static Boolean ratingPromptShown;

    private ViewTagger() {
    }

    public static void tag(View view, String name) {
        if (view != null) {
            view.setTag(name);
        }
    }

    /**
     * The context is not used; only the message is logged, at debug level.
     */
    public static void log(Context context, String message) {
        Log.d(TAG, message);
    }

    public static void markScreen(Object marker) {
        screenMarker = marker;
    }

    public static void storeInitResponse(Object response) {
        initResponse = response;
    }

    public static void tagPayload(Object stationListPayload) {
        payload = stationListPayload;
    }

    public static void tagRatingPrompt(boolean shown) {
        ratingPromptShown = shown;
    }

    public static void clear() {
        screenMarker = null;
        initResponse = null;
        payload = null;
        ratingPromptShown = null;
    }
}
