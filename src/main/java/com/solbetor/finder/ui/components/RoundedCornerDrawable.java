/*
 * Drawable that fills its bounds with a single-color rounded rectangle, with a radius taken from
 * RoundedCorner data and scaled by screen density. Rounding only the top or only the bottom works
 * by pushing the opposite edge past the bounds by one radius, so those corners fall outside the
 * drawn area. The opacity reported to the framework is computed once in the constructor from the
 * paint's alpha and the radius.
 */
package com.solbetor.finder.ui.components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;
import com.solbetor.finder.util.StyleViewHelper;

public class RoundedCornerDrawable extends Drawable {

    private Paint       paint;
    private RectF       rect;
    private float       radius;
    private float       topOffset    = 0f;
    private float       bottomOffset = 0f;
    private float       leftOffset   = 0f;
    private float       rightOffset  = 0f;
    private int         opacity      = 0;
    private ColorFilter colorFilter;

    public RoundedCornerDrawable(int color, RoundedCorner cornerData) {

        if (cornerData != null) {
            radius = (float) (cornerData.getRadius() * StyleViewHelper.getDensity(GBApplication.getInstance()));
            // For example, a radius of 4 at density 2 gives 8px. Top-only extends the bottom edge
            // by 8px, and bottom-only starts the top edge at -8px.
            if (cornerData.topOnly()) {
                bottomOffset = radius;
            } else if (cornerData.bottomOnly()) {
                topOffset = -radius;
            }
        }

        rect = new RectF(0f, 0f, 0f, 0f);
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setColorFilter(colorFilter);

        // Opaque is reported only for a fully opaque color with no rounding, since rounded corners
        // leave uncovered pixels.
        if (paint.getAlpha() == 0xFF && radius == 0.0) {
            opacity = PixelFormat.OPAQUE;
        } else if (paint.getAlpha() == 0x00) {
            opacity = PixelFormat.TRANSPARENT;
        } else {
            opacity = PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(0f + leftOffset, 0f + topOffset, getBounds().right + rightOffset, getBounds().bottom + bottomOffset);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        //does nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        colorFilter = cf;
    }

    @Override
    public int getOpacity() {
        return opacity;
    }

}
