/*
 * Builds a DatePicker in code that opens on the device's current date and passes every date change
 * to the given listener.
 */
package com.solbetor.finder.screens.settings;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The birthdate picker built in code, starting at today, reporting changes to the listener.
 */
class BirthdatePicker extends DatePicker {

    BirthdatePicker(Context context, OnDateChangedListener listener) {
        super(context);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the same as the month DatePicker.init expects, so the
        // value passes through unchanged.
        init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), listener);
    }
}
