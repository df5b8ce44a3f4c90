/*
 * Passes a style id and context, or layout attributes, straight to StyledButtonView, and adds no
 * behaviour of its own.
 */
package com.solbetor.finder.ui;

import android.content.Context;

import BradeVik.StyledButtonView;

/**
 * A styled button built in code from its style id.
 */
public class StandardButton extends StyledButtonView {

    public StandardButton(String styleId, Context context) {
        super(styleId, context);
    }

    /** Inflated from a layout (the rewards card's sign-in and get-PIN buttons). */
    public StandardButton(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
