/*
 * Maps integer direction codes to a horizontal-or-not flag and to a LinearLayout orientation
 * constant.
 */
package com.solbetor.finder.entities.slides;

import android.widget.LinearLayout;

public abstract class SlideLayoutDirection {
    public static final int UNKNOWN = 0;
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    public static boolean isHorizontal(int value) {
        switch(value) {
            case HORIZONTAL:
                return true;
            // Any code other than HORIZONTAL, including unlisted ones such as 7, falls through to
            // false.
            default:
            case UNKNOWN:
            case VERTICAL:
                return false;
        }
    }

    public static int getOrientation(int value) {
        switch(value) {
            case HORIZONTAL:
                return LinearLayout.HORIZONTAL;
            // In the same way, every code other than HORIZONTAL, UNKNOWN (0) included, yields
            // LinearLayout.VERTICAL.
            default:
            case UNKNOWN:
            case VERTICAL:
                return LinearLayout.VERTICAL;
        }
    }
}
