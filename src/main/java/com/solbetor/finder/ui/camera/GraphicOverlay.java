/*
 * Keeps graphics in an insertion-ordered set guarded by one lock. They can be added, removed or
 * cleared from another thread while onDraw draws a snapshot, and each change posts a redraw.
 * setCameraInfo sets the frame size and facing behind the scale factors and the mirroring that
 * graphics read.
 */
package com.solbetor.finder.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws graphics over the camera preview. Graphics give positions in upright preview-frame
 * coordinates; the overlay scales them to its own size and mirrors them for the front camera.
 * Adding a graphic that is already shown changes nothing.
 */
public class GraphicOverlay<T extends Graphic> extends View {
    private final Object lock = new Object();
    /**
     * Insertion order is draw order, so graphics added later are drawn on top.
     */
    private final Set<T> graphics = new LinkedHashSet<T>();
    private int previewWidth;
    private int previewHeight;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate runs outside the lock and, unlike invalidate, may be called from any
        // thread.
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Size of the upright preview frames and which camera they come from.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    float getWidthScaleFactor() {
        // Until setCameraInfo gives a size, the factor is 1 and coordinates stay unscaled; 1440
        // view pixels over a 768-pixel frame give 1.875.
        return previewWidth > 0 ? getWidth() / (float) previewWidth : 1.0f;
    }

    float getHeightScaleFactor() {
        return previewHeight > 0 ? getHeight() / (float) previewHeight : 1.0f;
    }

    boolean isFrontFacing() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<T> shown;
        synchronized (lock) {
            // Drawing the copy keeps the lock free while graphics draw, and lets the set change
            // during drawing.
            shown = new ArrayList<T>(graphics);
        }
        for (T graphic : shown) {
            graphic.onDraw(canvas);
        }
    }
}
