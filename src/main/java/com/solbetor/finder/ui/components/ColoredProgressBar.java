/*
 * Indeterminate progress bar that tints its spinner at draw time and can shrink itself to fit
 * width and height limits. The color and the two limits are plain fields read in onDraw and
 * onLayout. The max width and height accessors override ProgressBar's and store into these limits
 * instead. A color of 0 means unset and falls back to the app accent color.
 */
package com.solbetor.finder.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.solbetor.finder.util.ColorUtils;

/**
 * Progress bar that can be created with specific color type and also has limit on max width and height
 */
public class ColoredProgressBar extends ProgressBar {

    private int      color;
    private int      maxWidthLimit;
    private int      maxHeightLimit;
    private Context context;

    public ColoredProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public ColoredProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ColoredProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The tint is reapplied on every draw, so a setColor value shows the next time the view
        // draws.
        if (color == 0)
            getIndeterminateDrawable().setColorFilter(ColorUtils.getAccentColor(context), PorterDuff.Mode.SRC_ATOP);
        else
            getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the laid-out width exceeds the width limit, both sides are divided by the same
        // ratio and the view is scaled down by it. For example, a width of 200 with a limit of 50
        // gives a ratio of 4 and a scale of 0.25. The height limit is checked only when the width
        // limit did not apply.
        int maxWidth = r - l;
        int maxHeight = b - t;
        if (maxWidthLimit > 0 && maxWidth > maxWidthLimit) {
            double proportion = (double) maxWidth / maxWidthLimit;
            maxWidth /= proportion;
            maxHeight /= proportion;
            setScaleX((float) (1 / proportion));
            setScaleY((float) (1 / proportion));
        } else if (maxHeightLimit > 0 && maxHeight > maxHeightLimit) {
            double proportion = (double) maxHeight / maxHeightLimit;
            maxWidth /= proportion;
            maxHeight /= proportion;
            setScaleX((float) (1 / proportion));
            setScaleY((float) (1 / proportion));
        }
        // The reduced size is set as the measured size only when both limits are positive.
        // Otherwise the original right and bottom are passed through to the superclass.
        if (maxWidthLimit > 0 && maxHeightLimit > 0)
            setMeasuredDimension(maxWidth, maxHeight);
        else {
            maxHeight = b;
            maxWidth = r;
        }

        super.onLayout(changed, l, t, maxWidth, maxHeight);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getMaxWidth() {
        return maxWidthLimit;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidthLimit = maxWidth;
    }

    @Override
    public int getMaxHeight() {
        return maxHeightLimit;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeightLimit = maxHeight;
    }
}
