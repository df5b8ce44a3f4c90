/*
 * Non-focusable text view for slide labels with text alignment enabled. Its default style id is
 * the style id given at construction.
 */
package com.solbetor.finder.ui.slides;

import android.content.Context;

import com.solbetor.finder.ui.StandardTextView;

public class LabelView extends StandardTextView {

	public LabelView(String styleId, int brand, Context context) {
		super(styleId, brand, context);
		initView();
	}

	private void initView() {
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		this.setIsTextAlignmentEnabled(true);
	}

	@Override
	public String getDefaultStyleId() {
		return this.getStyleId();
	}
}
