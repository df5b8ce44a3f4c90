package com.solbetor.finder.entities.styledviewdata;

import android.content.res.ColorStateList;

import java.io.Serializable;

public class StateColor implements Serializable {
    private static final long serialVersionUID = 7813397374917371609L;
    private int normal;
    private int pressed;

    public StateColor() {
    }

    public StateColor(int normal, int pressed) {
        this.normal = normal;
        this.pressed = pressed;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getPressed() {
        return pressed;
    }

    public void setPressed(int pressed) {
        this.pressed = pressed;
    }

    @Override
    public boolean equals(Object obj) {
        // Instances are equal when both their normal and pressed color values match.
        if (obj instanceof StateColor) {
            StateColor color = (StateColor) obj;
            return color.getNormal() == normal && color.getPressed() == pressed;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * normal + pressed;
    }

    /**
     * Android picks the first state set that matches the view. The enabled entry excludes the
     * pressed state, so a pressed view skips it and gets the pressed color.
     */
    public ColorStateList toColorStateList() {
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, // enabled
                new int[]{android.R.attr.state_pressed}  // pressed
        };

        int[] colors = new int[]{normal, pressed};
        return new ColorStateList(states, colors);
    }
}
