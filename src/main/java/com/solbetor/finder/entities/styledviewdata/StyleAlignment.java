/*
 * Horizontal and vertical alignment codes as read-only ints, each 0 when absent.
 */
package com.solbetor.finder.entities.styledviewdata;

/**
 * Alignment codes per axis; negative leaves the axis alone.
 */
public class StyleAlignment {

    private int horizontal;
    private int vertical;

    public int getHorizontal() {
        return horizontal;
    }

    public int getVertical() {
        return vertical;
    }
}
