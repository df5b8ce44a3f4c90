/*
 * Four int side offsets, read-only, each 0 unless filled.
 */
package com.solbetor.finder.entities.styledviewdata;

public class Inset {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
