/*
 * Base of slide tree nodes: each carries a type code, a style key and a tap command URI, while
 * subclasses decide whether they are a layout and how their view is built into a LinearLayout for
 * a StandardActivity.
 */
package com.solbetor.finder.entities.slides;

import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.screens.StandardActivity;

/**
 * A node of a slide's layout tree; EnumType picks the kind (see SlideTypeAdapter).
 */
public abstract class SlideItem {

    /**
     * Write-only in this class: it is set through setEnumType and no method here reads it back.
     */
    private int enumType;
    private String styleKey;
    private String tapCommandUri;

    public void setEnumType(int enumType) {
        this.enumType = enumType;
    }

    public String getStyleKey() {
        return styleKey;
    }

    public void setStyleKey(String styleKey) {
        this.styleKey = styleKey;
    }

    public String getTapCommandUri() {
        return tapCommandUri;
    }

    /**
     * The shown leaf kinds, SlideLabel and SlideDivider, both return false here.
     */
    public abstract boolean isLayout();

    /**
     * Builds this item's view into the given layout and returns it.
     */
    public abstract View addToLayout(LinearLayout linearLayout, StandardActivity standardActivity);
}
