/*
 * A width and height pair that can be written onto a view's LayoutParams.
 */
package com.solbetor.finder.support2;

import android.view.ViewGroup;

public class ViewSize {
    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width;
    public int height;

    public boolean isEmpty() {
        // Empty only when both sides are below 1, so 0 by 100 is not empty, but MATCH_PARENT by
        // MATCH_PARENT (-1, -1) is empty and applyTo ignores it.
        return (this.width < 1 && this.height < 1);
    }

    @Override
    public String toString() {
        return "Width: " + String.valueOf(this.width) + ", Height: " + String.valueOf(this.height);
    }

    public void applyTo(ViewGroup.LayoutParams params) {
        // Does nothing when empty or when params is null; otherwise it only changes the params
        // object, and nothing here asks for a new layout.
        if (!this.isEmpty() && params != null) {
            params.width = this.width;
            params.height = this.height;
        }
    }
}
