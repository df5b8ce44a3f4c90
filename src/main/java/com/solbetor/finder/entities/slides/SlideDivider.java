/*
 * Divider node of a slide tree: it always reports itself as not a layout and builds its view by
 * handing off to SlideBuilder.buildDivider.
 */
package com.solbetor.finder.entities.slides;

import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.slides.SlideBuilder;

public class SlideDivider extends SlideItem {

    /**
     * There is no setter, so the value comes only from filling the object from outside; 0 when
     * absent.
     */
    private int direction;

    public int getDirection() {
        return direction;
    }

    @Override
    public boolean isLayout() {
        return false;
    }

    @Override
    public View addToLayout(LinearLayout linearLayout, StandardActivity standardActivity) {
        return SlideBuilder.buildDivider(this, linearLayout, standardActivity);
    }
}
