package com.solbetor.finder.ui;

import BradeVik.StyledButtonView;

import drawables.DrawableHolder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;

import com.solbetor.finder.util.StyleViewHelper;

import java.util.List;

/**
 * Button whose background is a state list of layered drawables for the normal and pressed states.
 */
public class LayeredButton
        extends StyledButtonView {

    private List<Drawable> layers;
    private List<int[]> layerStates;

    public static final int[] pressedStateSet = View.PRESSED_ENABLED_STATE_SET;
    public static final int[] selectedStateSet = View.SELECTED_STATE_SET;

    /**
     * Apply background.
     *
     * @param accentColor                    the accent color
     * @param floatRadius                    the float radius
     * @param drawableRect                   the drawable rect
     * @param localClassName                 the local class name
     * @param backgroundColorIdentifierShape the background color identifier shape
     */
    public void applyBackground(int[] accentColor, int floatRadius, Rect drawableRect, Context localClassName,
                                String backgroundColorIdentifierShape) {
        // Without normal colours there is nothing to draw, so the current background is left
        // untouched.
        if (getNormalColours() == null) {
            return;
        }

        // With no layer list, a fresh state list is built each call; otherwise the cached layers
        // are reused and only rebuilt when stale.
        if (layers == null) {
            StateListDrawable background = createStateListDrawable(accentColor,
                    floatRadius,
                    getNormalColours(),
                    getPressColours(),
                    drawableRect,
                    localClassName,
                    backgroundColorIdentifierShape);
            setLayeredBackgroundDrawable(background);
        } else {
            // Rebuild the layers when there are none or their bitmap has been recycled
            if (layers.size() == 0
                    || (layers.get(0) instanceof BitmapDrawable) && ((BitmapDrawable) layers.get(0)).getBitmap()
                    .isRecycled()) {
                // The pressed list is passed as both second and third colour list, so the press
                // layer is added only when the pressed and normal lists are different objects.
                fillLayers(accentColor,
                        floatRadius,
                        getNormalColours(),
                        getPressColours(),
                        getPressColours(),
                        null,
                        localClassName,
                        backgroundColorIdentifierShape,
                        layers,
                        layerStates);
            }
            // A new StateListDrawable is built from the cached layers on every call, even when the
            // layers were not rebuilt.
            super.setBackgroundDrawable(buildStateList(layers, layerStates));
        }
    }

    /**
     * Fill layers.
     *
     * @param accentColor                    the accent color
     * @param floatRadius                    the float radius
     * @param colorList1                     the color list1
     * @param colorList2                     the color list2
     * @param colorList3                     the color list3
     * @param drawableRect                   the drawable rect
     * @param localClassName                 the local class name
     * @param backgroundColorIdentifierShape the background color identifier shape
     * @param layers                         the layers
     * @param layerStates                    the layer states
     */
    public static void fillLayers(int[] accentColor, int floatRadius, List<Integer> colorList1,
                                  List<Integer> colorList2, List<Integer> colorList3, Rect drawableRect,
                                  Context localClassName,
                                  String backgroundColorIdentifierShape, List<Drawable> layers,
                                  List<int[]> layerStates) {
        // Both lists are cleared together so that index i in layers always matches index i in
        // layerStates.
        layers.clear();
        layerStates.clear();
        // This is a reference comparison: two separate lists with equal contents still produce a
        // press layer.
        if (colorList3 != colorList1) {
            Drawable press = StyleViewHelper.createBackgroundDrawable(localClassName,
                    backgroundColorIdentifierShape + "press",
                    accentColor,
                    colorList3,
                    floatRadius, false);
            // A press drawable that reports itself invisible is skipped, leaving only the normal
            // layer.
            if (press.isVisible()) {
                layers.add(press);
                layerStates.add(PRESSED_ENABLED_STATE_SET);
            }
        }

        // The normal layer is always added last because StateListDrawable picks the first matching
        // state, and the wild card matches everything.
        Drawable normal = StyleViewHelper.createBackgroundDrawable(localClassName,
                backgroundColorIdentifierShape + "normal",
                accentColor,
                colorList1,
                floatRadius, false);
        layers.add(normal);
        layerStates.add(StateSet.WILD_CARD);
    }

    /**
     * Build state list state list drawable.
     *
     * @param layers      the layers
     * @param layerStates the layer states
     * @return the state list drawable
     */
    public static StateListDrawable buildStateList(List<Drawable> layers, List<int[]> layerStates) {
        StateListDrawable backgroundDrawable = new StateListDrawable();
        for (int i = 0; i < layers.size(); i++) {
            backgroundDrawable.addState(layerStates.get(i), layers.get(i));
        }
        return backgroundDrawable;
    }

    /**
     * Create state list drawable state list drawable.
     *
     * @param accentColor                    the accent color
     * @param floatRadius                    the float radius
     * @param colorList1                     the color list1
     * @param colorList2                     the color list2
     * @param drawableRect                   the drawable rect
     * @param localClassName                 the local class name
     * @param backgroundColorIdentifierShape the background color identifier shape
     * @return the state list drawable
     */
    public static StateListDrawable createStateListDrawable(int[] accentColor, int floatRadius,
                                                            List<Integer> colorList1, List<Integer> colorList2,
                                                            Rect drawableRect, Context localClassName,
                                                            String backgroundColorIdentifierShape) {
        StateListDrawable backgroundDrawable = new StateListDrawable();

        // The press state is added only when some non-zero pressed colour differs from the normal
        // colour at the same index.
        if (LayeredButton.hasDifferentStates(colorList2, colorList1)) {
            Drawable press = StyleViewHelper.createBackgroundDrawable(localClassName,
                    backgroundColorIdentifierShape + "press",
                    accentColor,
                    colorList2,
                    floatRadius, false);
            backgroundDrawable.addState(PRESSED_ENABLED_STATE_SET, press);
        }

        Drawable normal = StyleViewHelper.createBackgroundDrawable(localClassName,
                backgroundColorIdentifierShape + "normal",
                accentColor,
                colorList1,
                floatRadius, false);
        // The wild card is added after the pressed state so that it acts only as the fallback.
        backgroundDrawable.addState(StateSet.WILD_CARD, normal);
        return backgroundDrawable;
    }

    /**
     * Fill layers.
     *
     * @param drawableHolder                 the drawable holder
     * @param colorList1                     the normal list
     * @param colorList2                     the color list2
     * @param colorList3                     the pressed list
     * @param drawableRect                   the drawable rect
     * @param localClassName                 the local class name
     * @param layers                         the layers
     * @param layerStates                    the layer states
     */
    public static void fillLayers(DrawableHolder drawableHolder, List<Integer> colorList1,
                                  List<Integer> colorList2, List<Integer> colorList3, Rect drawableRect,
                                  Context localClassName, List<Drawable> layers, List<int[]> layerStates) {
        fillLayers(drawableHolder.getDrawableStates(),
                drawableHolder.getRadius(),
                colorList1,
                colorList2,
                colorList3,
                drawableRect,
                localClassName,
                drawableHolder.getKeySuffix(),
                layers,
                layerStates);
    }

    /**
     * Create state list drawable.
     *
     * @param drawableHolder the drawable holder
     * @param colorList1     the normal list
     * @param pressList      the pressed list
     * @param drawableRect   the drawable rect
     * @param localClassName the local class name
     * @return the drawable
     */
    public static Drawable createStateListDrawable(DrawableHolder drawableHolder, List<Integer> colorList1,
                                                   List<Integer> pressList, Rect drawableRect,
                                                   Context localClassName) {
        return LayeredButton.createStateListDrawable(drawableHolder.getDrawableStates(),
                drawableHolder.getRadius(),
                colorList1,
                pressList,
                drawableRect,
                localClassName,
                drawableHolder.getKeySuffix());
    }

    /**
     * Returns true only when the lists have equal length and some non-zero entry of list1 differs
     * from normalList at that index. For example, [0, 5] against [3, 4] is true, because index 1
     * differs; [0, 5] against [3, 5] is false. Lists of different lengths always return false.
     */
    private static boolean hasDifferentStates(List<Integer> list1, List<Integer> normalList) {
        boolean hasDifferent = true;

        boolean equalLengthLists = list1.size() == normalList.size();

        for (int i = 0; i < list1.size(); i++) {
            // A zero colour in list1 counts as "no state" and is never treated as a difference.
            boolean activeHasState = list1.get(i) != 0;
            if (activeHasState && equalLengthLists && !list1.get(i).equals(normalList.get(i))) {
                return hasDifferent;
            }
        }

        hasDifferent = false;
        return hasDifferent;
    }

    public LayeredButton(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
    }

    public LayeredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayeredButton(String styleId, Context context) {
        super(styleId, context);
    }
}
