/*
 * Pairs a corner radius with a style code. Style 0 turns the radius off, 1 counts as both top and
 * bottom, 2 is top only and 3 is bottom only.
 */
package com.solbetor.finder.entities.styledviewdata;

import java.io.Serializable;

public class RoundedCorner implements Serializable {
    private static final long serialVersionUID = -1174412743224528643L;

    private final int NONE = 0;
    private final int ALL = 1;
    private final int TOP = 2;
    private final int BOTTOM = 3;

    private int radius;
    private int style;

    public int getRadius() {
        // With style 0 the radius reads as 0 whatever was set: radius 8 with style 0 gives 0.
        return style == NONE ? 0 : radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean topOnly() {
        return style == TOP;
    }

    public boolean bottomOnly() {
        return style == BOTTOM;
    }

    public boolean hasTop() {
        return style == ALL || style == TOP;
    }

    public boolean hasBottom() {
        return style == ALL || style == BOTTOM;
    }
}
