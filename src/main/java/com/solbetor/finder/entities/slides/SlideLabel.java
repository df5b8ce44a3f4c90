/*
 * Text leaf of a slide tree: it reports itself as not a layout and builds its view through
 * SlideBuilder.buildLabel.
 */
package com.solbetor.finder.entities.slides;

import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.slides.SlideBuilder;

public class SlideLabel extends SlideItem {

    /**
     * Has no setter, so it keeps whatever value the item was filled with, or null when none was
     * given.
     */
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public boolean isLayout() {
        return false;
    }

    @Override
    public View addToLayout(LinearLayout linearLayout, StandardActivity standardActivity) {
        return SlideBuilder.buildLabel(this, linearLayout, standardActivity);
    }
}
