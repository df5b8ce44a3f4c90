/*
 * Holds stroke widths for the normal and pressed states plus a state color. It picks the width
 * that fits a view's current state and converts it to pixels.
 */
package com.solbetor.finder.entities.styledviewdata;

import android.view.View;

import com.solbetor.finder.util.StyleViewHelper;
import com.google.gson.annotations.SerializedName;

public class Stroke {
    public static final int LARGEST_KNOWN_DENSITY = 4;

    /**
     * Gson reads these widths from the keys WidthNormal and WidthPressed.
     */
    @SerializedName("WidthNormal")
    private int normalWidth;
    @SerializedName("WidthPressed")
    private int pressedWidth;
    private StateColor color;

    public int getNormalWidth() {
        return normalWidth;
    }

    public void setNormalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
    }

    public int getPressedWidth() {
        return pressedWidth;
    }

    public void setPressedWidth(int pressedWidth) {
        this.pressedWidth = pressedWidth;
    }

    public StateColor getColor() {
        return color;
    }

    public void setColor(StateColor color) {
        this.color = color;
    }

    public int getDensityWidthForState(View context) {
        // A focused view also gets the pressed width. For example, normal 1 and pressed 2 on a
        // focused view yields dpToPx(2).
        return context.isPressed() || context.isFocused() ? StyleViewHelper.dpToPx(getPressedWidth()) : StyleViewHelper.dpToPx(getNormalWidth());
    }

    @Override
    public boolean equals(Object obj) {
        // Two strokes are equal when their widths and colors match.
        if (obj instanceof Stroke) {
            Stroke stroke = (Stroke) obj;
            // Widths are compared raw, not converted.
            return StyleViewHelper.equalsNullSafe(stroke.getColor(), color) && stroke.getNormalWidth() == normalWidth &&
                    stroke.getPressedWidth() == pressedWidth;
        }
        return false;
    }
}
