/*
 * Runs the second half of a flip once the first rotation has ended. It picks which of the two
 * views should now show from the pre-flip state, moves that view into its own parent and hides the
 * other. It then rotates the shown view from a quarter turn back to flat over 500 ms on a
 * decelerating curve.
 */
package com.solbetor.finder.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.solbetor.finder.ui.animation.FlipAnimation;

final class FlipEndRunnable implements Runnable {
	private final boolean flipped;
	private final View firstView;
	private final View secondView;
	private final ViewGroup firstParent;
	private final ViewGroup secondParent;
	private final int direction;

	public FlipEndRunnable(boolean flipped, View firstView, ViewGroup firstParent, View secondView, ViewGroup secondParent, int direction) {
		this.flipped = flipped;
		this.firstView = firstView;
		this.secondView = secondView;
		this.firstParent = firstParent;
		this.secondParent = secondParent;
		this.direction = direction;
	}

	@Override
	public void run() {
		// Find the center of the container
		final float centerX = firstView.getWidth() / 2.0f;
		final float centerY = firstView.getHeight() / 2.0f;
		View visibleView;
		View hiddenView;
		ViewGroup visibleParent;
		ViewGroup hiddenParent;
		// direction 0 starts at 90 degrees and anything else at -90; flip() always passes endAngle
		// 90, so direction is 1 and this yields -90.
		int startAngle = direction == 0 ? 90 : -90;

		if (flipped) {
			visibleView = secondView;
			visibleParent = secondParent;
			hiddenView = firstView;
			hiddenParent = firstParent;
		} else {
			visibleView = firstView;
			visibleParent = firstParent;
			hiddenView = secondView;
			hiddenParent = secondParent;
		}
		hiddenParent.removeView(hiddenView);
		// A view that still has a parent must be detached first, because ViewGroup.addView throws
		// IllegalStateException for a child that already has one.
		if (visibleView.getParent() != null) {
			((ViewGroup) visibleView.getParent()).removeView(visibleView);
		}
		visibleParent.addView(visibleView);
		hiddenView.setVisibility(View.GONE);
		visibleView.setVisibility(View.VISIBLE);
		visibleView.requestFocus();

		final FlipAnimation rotation = new FlipAnimation(startAngle, 0, centerX, centerY, 310.0f, false);
		visibleView.bringToFront();
		rotation.setDuration(500);
		rotation.setInterpolator(new DecelerateInterpolator());
		visibleView.startAnimation(rotation);
	}
}
