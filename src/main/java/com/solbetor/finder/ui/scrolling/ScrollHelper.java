/*
 * Makes background layers follow a list's vertical scroll, each shifted by the scroll offset times
 * its own factor. attach creates the helper and installs it as the list's scroll listener.
 * setScrollDecoration then registers layers in a map that keeps insertion order. Every scroll
 * callback and every registration calls update, which reads the list's offset once and pushes a
 * scaled offset to each layer.
 */
package com.solbetor.finder.ui.scrolling;

import android.graphics.drawable.Drawable;
import android.widget.AbsListView;

import com.solbetor.finder.ui.background.views.BackgroundView;
import com.solbetor.finder.ui.scrolling.listeners.EmptyListener;
import com.solbetor.finder.ui.slides.SlideListView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Moves the background layers registered for a list with the list's scroll, each at its own
 * speed (parallax).
 */
public class ScrollHelper<T extends SlideListView> implements AbsListView.OnScrollListener {

    private final T list;
    /**
     * Layer to factor, in registration order; registering the same layer again replaces its factor
     * but keeps its place in the order.
     */
    private final Map<BackgroundView, Float> layers = new LinkedHashMap<BackgroundView, Float>();

    private ScrollHelper(T list) {
        this.list = list;
    }

    /** Creates a helper listening to the list's scrolling. */
    public static <T extends SlideListView> ScrollHelper<T> attach(T list) {
        ScrollHelper<T> helper = new ScrollHelper<T>(list);
        // A list holds a single scroll listener, so this replaces any listener set on the list
        // before.
        list.setOnScrollListener(helper);
        return helper;
    }

    /**
     * Registers (or updates) a background layer: it shows the image and moves by the list's scroll
     * offset times the factor.
     */
    public void setScrollDecoration(BackgroundView decoration, Drawable image, EmptyListener emptyCallback,
                                    float factor) {
        // With a null image the layer keeps whatever background it already had, but it is still
        // registered and moved.
        if (image != null) {
            decoration.setBackground(image);
        } else if (emptyCallback != null) {
            emptyCallback.onEmpty();
        }
        layers.put(decoration, factor);
        // Called here so a new layer takes its position at once, without waiting for the next
        // scroll.
        update();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // All scroll position details are ignored; only the list's own vertical offset matters.
        update();
    }

    private void update() {
        int offset = list.computeVerticalScrollOffset();
        for (Map.Entry<BackgroundView, Float> layer : layers.entrySet()) {
            // The cast truncates toward zero, so offset 5 with factor 0.3 gives 1, and offset 300
            // with factor 0.5 gives 150.
            layer.getKey().setScrollOffset((int) (offset * layer.getValue()));
        }
    }
}
