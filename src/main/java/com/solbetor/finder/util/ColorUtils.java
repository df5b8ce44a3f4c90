/*
 * Colour helpers built on the accent resource. The pressed shade is derived by scaling the
 * accent's RGB channels. createStateDrawable pairs a normal and a pressed colour in a
 * StateListDrawable for touch feedback.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.entities.styledviewdata.StateColor;

/**
 * The app's accent colours and two-state (normal/pressed) colour helpers.
 */
public final class ColorUtils {

    /** How much darker the pressed accent is than the accent. */
    private static final float PRESSED_FACTOR = 0.8f;

    private ColorUtils() {
    }

    public static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

    /** The accent darkened, as shown while pressed. */
    public static int getPressedColor(Context context) {
        int accent = getAccentColor(context);
        // Alpha is kept and each channel is cut to 80%, truncated: a red of 200 becomes 160 and
        // 255 becomes 204.
        return Color.argb(Color.alpha(accent),
                (int) (Color.red(accent) * PRESSED_FACTOR),
                (int) (Color.green(accent) * PRESSED_FACTOR),
                (int) (Color.blue(accent) * PRESSED_FACTOR));
    }

    public static StateColor createStateColor(int normal, int pressed) {
        return new StateColor(normal, pressed);
    }

    /** A background of the pressed colour while pressed and the normal colour otherwise. */
    public static Drawable createStateDrawable(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so the pressed entry must come before it.
        drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressed));
        drawable.addState(new int[] {}, new ColorDrawable(normal));
        return drawable;
    }
}
