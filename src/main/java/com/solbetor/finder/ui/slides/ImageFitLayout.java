package com.solbetor.finder.ui.slides;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solbetor.finder.ui.WebImageView;

/**
 * Holds at most one child: each add replaces the existing one.
 */
public class ImageFitLayout extends PressableView {
	public ImageFitLayout(String styleId, int brand, Context context) {
		super(styleId, brand, context);
	}

	/**
	 * Adds the view.
	 * 
	 * @param view
	 *            the view
	 */
	@Override
	public void addView(View view) {
		// Clearing first keeps getChildAt(0) in onLayout the only child.
		if (getChildCount() > 0) {
			removeAllViews();
		}
		super.addView(view);
	}

	/**
	 * Adds the view.
	 * 
	 * @param view
	 *            the view
	 * @param layoutParams
	 *            the layout params
	 */
	@Override
	public void addView(View view, ViewGroup.LayoutParams layoutParams) {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		super.addView(view, layoutParams);
	}

	/**
	 * Shrinks a WebImageView child's progress bar to fit, keeping its aspect ratio. For example, a
	 * 200x100 bar in a 150-wide layout becomes 150x75.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int originalLayoutWidth = r - l;
		int originalLayoutHeight = b - t;
		// Check to see if we need to resize the WebImageView child's progress bar
		// then resize it if needed
		if (getChildCount() > 0 && getChildAt(0) instanceof WebImageView) {
			WebImageView imageView = (WebImageView) getChildAt(0);
			// Width is checked first; a bar too tall is only scaled in the else branch, so one
			// pass may leave the height still over.
			if (imageView.getProgressBarWidth() > originalLayoutWidth) {
				double ratio = (double) originalLayoutWidth
						/ imageView.getProgressBarWidth();
				imageView.setProgressBarWidth(originalLayoutWidth);
				imageView.setProgressBarHeight((int) (ratio * imageView
						.getProgressBarHeight()));
			} else if (imageView.getProgressBarHeight() > originalLayoutHeight) {
				imageView
						.setProgressBarWidth((int) ((double) originalLayoutHeight
								/ imageView.getProgressBarHeight() * imageView
								.getProgressBarWidth()));
				imageView.setProgressBarHeight(originalLayoutHeight);
			}
		}
		super.onLayout(changed, l, t, r, b);
	}
}
