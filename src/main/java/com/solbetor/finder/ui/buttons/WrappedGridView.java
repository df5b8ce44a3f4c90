/*
 * Overrides only the height spec and keeps the width it was given. The grid therefore reports the
 * height of all its rows, and the list around it sizes the row to fit.
 */
package com.solbetor.finder.ui.buttons;

import android.content.Context;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, for use inside a list row, where it can't scroll.
 */
public class WrappedGridView extends GridView {

    public WrappedGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height a measure spec can carry makes the grid measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
