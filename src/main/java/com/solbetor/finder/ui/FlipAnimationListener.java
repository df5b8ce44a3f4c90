/*
 * Bridges the two halves of a flip: when the outgoing rotation ends, it posts a FlipEndRunnable to
 * the owning layout's message queue, carrying the views, parents, direction and flip state
 * captured when the animation was built.
 */
package com.solbetor.finder.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
	final FlipLinearLayout owner;
	/**
	 * Holds flipped as it was before flip() toggled it, so the end step chooses views by the
	 * pre-flip state.
	 */
	private final boolean wasFlipped;
	private final View frontView;
	private final View backView;
	private final ViewGroup frontParent;
	private final ViewGroup backParent;
	private final int direction;

	FlipAnimationListener(FlipLinearLayout owner, boolean wasFlipped, View frontView, ViewGroup frontParent, View backView, ViewGroup backParent, int direction) {
		this.owner = owner;
		this.wasFlipped = wasFlipped;
		this.frontView = frontView;
		this.backView = backView;
		this.frontParent = frontParent;
		this.backParent = backParent;
		this.direction = direction;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.post(new FlipEndRunnable(wasFlipped, frontView, frontParent, backView, backParent, direction));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
