/*
 * Starts the outgoing rotation on the owner's front and back views together, sharing one animation
 * object; both views must be set.
 */
package com.solbetor.finder.ui;

import com.solbetor.finder.ui.animation.FlipAnimation;

class FlipStartRunnable implements Runnable {
	final FlipLinearLayout owner;
	final FlipAnimation rotation;

	FlipStartRunnable(FlipLinearLayout owner, FlipAnimation rotation) {
		this.owner = owner;
		this.rotation = rotation;
	}

	@Override
	public void run() {
		owner.frontView.startAnimation(rotation);
		owner.backView.startAnimation(rotation);
	}
}
