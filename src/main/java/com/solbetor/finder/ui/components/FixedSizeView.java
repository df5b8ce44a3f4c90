/*
 * Image view that can be pinned to a fixed pixel size. Once a Point is given, every measure pass
 * reports that size instead of measuring from the specs; with no size set, it measures normally.
 */
package com.solbetor.finder.ui.components;

import BradeVik.StyledImageView;

import android.content.Context;
import android.graphics.Point;

public class FixedSizeView extends StyledImageView {

    private Point fixedSize;

    public FixedSizeView(String id, Context c) {
        super(id, c);
    }

    public void setMeasuredDimension(Point size) {
        fixedSize = size;
        setMeasuredDimension(fixedSize.x, fixedSize.y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedSize != null)
            setMeasuredDimension(fixedSize);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
