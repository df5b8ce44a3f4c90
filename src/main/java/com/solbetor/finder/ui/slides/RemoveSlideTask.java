/*
 * Runnable that asks SlideBuilder to request a fresh layout for the slide enclosing the given
 * parent view.
 */
package com.solbetor.finder.ui.slides;

import android.view.ViewGroup;

final class RemoveSlideTask implements Runnable {
	
	final ViewGroup parent;
	
	RemoveSlideTask(ViewGroup parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		SlideBuilder.clearSlide(parent);
	}
}
