/*
 * Subclasses draw themselves in onDraw and map their frame coordinates through translateX and
 * translateY. These read the owning overlay's scale factors and facing at each call.
 */
package com.solbetor.finder.ui.camera;

import android.graphics.Canvas;

/**
 * One item drawn on a GraphicOverlay, positioned in preview-frame coordinates.
 */
public abstract class Graphic {
    private final GraphicOverlay<?> overlay;

    public Graphic(GraphicOverlay<?> overlay) {
        this.overlay = overlay;
    }

    public abstract void onDraw(Canvas canvas);

    /**
     * A frame x coordinate on the overlay, mirrored for the front camera.
     */
    public float translateX(float x) {
        // Example: a scale of 1.875 on a 1440-wide overlay maps x 100 to 187.5, or to 1252.5 for
        // the front camera.
        float scaled = x * overlay.getWidthScaleFactor();
        return overlay.isFrontFacing() ? overlay.getWidth() - scaled : scaled;
    }

    public float translateY(float y) {
        return y * overlay.getHeightScaleFactor();
    }

    public void postInvalidate() {
        overlay.postInvalidate();
    }
}
