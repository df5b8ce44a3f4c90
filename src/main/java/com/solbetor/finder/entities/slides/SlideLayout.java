/*
 * Models a slide layout made of a direction code and an ordered list of SlideCell children; it
 * reports itself as a layout, and SlideBuilder.buildLayoutView builds its view.
 */
package com.solbetor.finder.entities.slides;

import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.slides.SlideBuilder;

import java.util.ArrayList;
import java.util.List;

public class SlideLayout extends SlideItem {
    private int direction;
    private List<SlideCell> cells;

    @Override
    public boolean isLayout() {
        return true;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public List<SlideCell> getCells() {
        return cells;
    }

    /**
     * Takes an ArrayList even though the field and getter use List, so callers must pass an
     * ArrayList.
     */
    public void setCells(ArrayList<SlideCell> cells) {
        this.cells = cells;
    }

    @Override
    public View addToLayout(LinearLayout linearLayout, StandardActivity standardActivity) {
        return SlideBuilder.buildLayoutView(this, linearLayout, standardActivity);
    }
}
