/*
 * Describes map limits: a RectF bounds, a minimum and maximum zoom and an enabled flag, set
 * together by the four-argument constructor or one at a time.
 */
package com.solbetor.finder.support.webview;

import android.graphics.RectF;

public class MapState {
    private RectF bounds;
    private float minZoom;
    private float maxZoom;
    private boolean enabled;

    /**
     * Leaves bounds null, both zooms at 0 and enabled false.
     */
    public MapState() {
    }

    /**
     * Stores the values as given: minZoom is not checked against maxZoom, and the bounds object is
     * kept by reference, so later changes to that RectF show through.
     */
    public MapState(RectF bounds, float minZoom, float maxZoom, boolean enabled) {
        setBounds(bounds);
        setMinZoom(minZoom);
        setMaxZoom(maxZoom);
        setEnabled(enabled);
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
