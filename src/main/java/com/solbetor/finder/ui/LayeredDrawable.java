/*
 * Stacks several drawable resources into one drawable and multiplies each by its own colour.
 * Layers whose colour is zero or missing are removed at construction. Every bounds, alpha and
 * visibility change is forwarded to the remaining layers. The first remaining layer supplies the
 * intrinsic and minimum size.
 */
package com.solbetor.finder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawable that draws a stack of drawable layers, each tinted with its own colour.
 */
public class LayeredDrawable extends Drawable {

    private LayeredDrawable(int[] drawables, Context context) {
        layers = new Drawable[drawables.length];
        for (int i = 0; i < layers.length; i++) {
            // Resource ids are loaded in order, so index i of the array lines up with index i of
            // the colour list used for tinting.
            layers[i] = context.getResources().getDrawable(drawables[i]);
        }
    }

    /**
     * Creates the layers from drawable resources and tints them; layers without a colour are dropped.
     *
     * @param drawableList drawableList
     * @param tintList     tintList
     * @param context      context
     */
    public LayeredDrawable(int[] drawableList, List<Integer> tintList, Context context) {
        this(drawableList, context);

        applyTintAndPrune(tintList);
    }

    public void draw(Canvas canvas) {
        // Layers are drawn in array order, so later layers paint over earlier ones.
        for (int i = 0; i < layers.length; i++) {
            Drawable drawable = layers[i];
            drawable.draw(canvas);
        }
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int i) {
        for (int index = 0; index < layers.length; index++) {
            Drawable drawable = layers[index];
            drawable.setAlpha(i);
        }
    }

    public void setColorFilter(ColorFilter colorFilter) {

    }


    private void applyTintAndPrune(List<Integer> colourList) {
        // A null list is treated as empty, which prunes every layer and leaves the drawable
        // hidden.
        if (colourList == null) {
            colourList = new ArrayList<Integer>();
        }
        int prunedCount = applyTints(colourList);

        if (prunedCount > 0) {
            Drawable[] newLayers = new Drawable[layers.length - prunedCount];
            int newIndex = 0;

            // Compaction keeps the surviving layers in their original order. Example: three layers
            // with colours [red, 0] keep only layer 0. Layer 1 has colour 0 and layer 2 has no
            // entry, so prunedCount is 2 and the new array has length 1.
            for (int oldIndex = 0; oldIndex < layers.length; oldIndex++) {
                if (layers[oldIndex] != null) {
                    newLayers[newIndex] = layers[oldIndex];
                    newIndex++;
                }
            }

            layers = newLayers;
        }

        if (layers.length == 0) {
            // With no layers left, the loop in setVisible does nothing, and only this drawable's
            // own visibility flag is cleared.
            setVisible(false, false);
        }
    }

    /**
     * Tints each layer with its colour and clears layers that have none.
     *
     * @param colourList1 colourList1
     * @return pruned count
     */
    private int applyTints(List<Integer> colourList1) {
        int prunedCount = 0;

        for (int layerIndex = 0; layerIndex < layers.length; layerIndex++) {
            if (layerIndex < colourList1.size() && colourList1.get(layerIndex) != 0) {
                // MULTIPLY scales each channel of the layer by the colour, so a white layer takes
                // on the colour exactly.
                layers[layerIndex].setColorFilter(colourList1.get(layerIndex), PorterDuff.Mode.MULTIPLY);
            } else {
                prunedCount++;
                layers[layerIndex] = null;
            }
        }
        return prunedCount;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        for (int i = 0; i < layers.length; i++) {
            Drawable d = layers[i];
            d.setBounds(left, top, right, bottom);
        }
    }

    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        for (int i = 0; i < layers.length; i++) {
            Drawable d = layers[i];
            d.setBounds(bounds);
        }
    }

    public boolean setVisible(boolean visible, boolean restart) {
        for (int i = 0; i < layers.length; i++) {
            Drawable d = layers[i];
            d.setVisible(visible, restart);
        }
        return super.setVisible(visible, restart);
    }

    public int getIntrinsicHeight() {
        // Size queries read layers[0], so at least one layer must survive pruning.
        return layers[0].getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return layers[0].getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return layers[0].getMinimumHeight();
    }

    public int getMinimumWidth() {
        return layers[0].getMinimumWidth();
    }

    private Drawable[] layers;

}
