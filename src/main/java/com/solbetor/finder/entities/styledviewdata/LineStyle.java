/*
 * Wraps one int line style code, 0 unless filled.
 */
package com.solbetor.finder.entities.styledviewdata;

public class LineStyle {

    private int value;

    public int getValue() {
        return value;
    }
}
