/*
 * An x, y pair kept in raw units, with Context overloads that convert a coordinate to pixels
 * through StyleViewHelper.dpToPx. equals compares the raw values, so two points match regardless
 * of screen density.
 */
package com.solbetor.finder.entities.styledviewdata;

import android.content.Context;

import com.solbetor.finder.util.StyleViewHelper;

public class Point {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getX(Context context) {
        return StyleViewHelper.dpToPx(x);
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public int getY(Context context) {
        return StyleViewHelper.dpToPx(y);
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        // Two points compare equal when they have the same x and y.
        if (obj instanceof Point) {
            Point point = (Point) obj;
            return point.getX() == x && point.getY() == y;
        }
        return false;
    }
}
