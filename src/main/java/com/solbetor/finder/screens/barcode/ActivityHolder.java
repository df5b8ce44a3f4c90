package com.solbetor.finder.screens.barcode;

import android.app.Activity;

/**
 * Static link from trackers to the running scanner screen; set in buildLayout, cleared in
 * onDestroy.
 */
public class ActivityHolder {
    public static Activity activity;
}
