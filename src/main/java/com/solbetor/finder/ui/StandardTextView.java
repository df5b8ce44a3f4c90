/*
 * Stores the style version given at construction, or -1 for views inflated from a layout.
 * setTextAndRefresh uses that version when it re-applies the style after changing the text.
 */
package com.solbetor.finder.ui;

import android.content.Context;

import BradeVik.StyleApplier;
import BradeVik.StyledTextView;

/**
 * A styled text view built in code for one style version (brand): the version it was created
 * with is the one its text is restyled with.
 */
public class StandardTextView extends StyledTextView {

    private final int brand;

    public StandardTextView(String styleId, int brand, Context context) {
        super(styleId, context);
        this.brand = brand;
    }

    /**
     * Inflated from a layout (style id from the BradeVik styleId attribute); -1 = default version.
     */
    public StandardTextView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        this.brand = -1;
    }

    /**
     * Shows the text and re-applies this view's style for its own style version.
     */
    public void setTextAndRefresh(CharSequence text) {
        // Only this method restyles; calling setDefaultText directly changes the text without a
        // new applyStyle pass.
        setDefaultText(text);
        StyleApplier.applyStyle(this, brand);
    }
}
