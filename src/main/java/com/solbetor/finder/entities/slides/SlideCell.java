/*
 * Models one cell of a SlideLayout, holding a horizontal weight and a single content item, and
 * reports itself as a layout; building its view is handed to SlideBuilder.buildCell with this
 * cell, the parent LinearLayout and the activity.
 */
package com.solbetor.finder.entities.slides;

import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.slides.SlideBuilder;

public class SlideCell extends SlideItem {
    private double horizontalWeight;
    /**
     * Typed as any SlideItem, so a cell can hold an image or a further nested layout.
     */
    private SlideItem content;

    @Override
    public boolean isLayout() {
        return true;
    }

    public double getHorizontalWeight() {
        return horizontalWeight;
    }

    public void setHorizontalWeight(double horizontalWeight) {
        this.horizontalWeight = horizontalWeight;
    }

    public SlideItem getContent() {
        return content;
    }

    public void setContent(SlideItem content) {
        this.content = content;
    }

    @Override
    public View addToLayout(LinearLayout linearLayout, StandardActivity standardActivity) {
        return SlideBuilder.buildCell(this, linearLayout, standardActivity);
    }
}
