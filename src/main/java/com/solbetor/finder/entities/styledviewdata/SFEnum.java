/*
 * Wraps one int code, 0 unless filled.
 */
package com.solbetor.finder.entities.styledviewdata;

public class SFEnum {

    private int value;

    public int getValue() {
        return value;
    }
}
