/*
 * Replaces everything in a slide's layoutView with a single progress bar tinted in the app's
 * global activity indicator colour. It is posted to the activity's handler.
 */
package com.solbetor.finder.ui.slides;

import com.solbetor.finder.ui.components.ColoredProgressBar;

class LoadingIndicatorTask implements Runnable {

	final SlideView slideView;

	LoadingIndicatorTask(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public void run() {
		slideView.layoutView.removeAllViews();
		ColoredProgressBar pb = new ColoredProgressBar(slideView.getContext());
		pb.setColor(slideView.activity.getApp().getFeatureConfig()
				.getGlobalActivityIndicatorColor());
		slideView.layoutView.addView(pb);
	}
}
