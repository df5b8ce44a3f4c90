/*
 * Four side paddings in dp, read-only, with one check for whether all four are set.
 */
package com.solbetor.finder.entities.styledviewdata;

/**
 * Padding in dp; a negative side means unset.
 */
public class Padding {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * True only when all four sides are 0 or more; left -1 with the other sides 8 makes the whole
     * padding unset.
     */
    public boolean isSet() {
        return left >= 0 && top >= 0 && right >= 0 && bottom >= 0;
    }
}
