package com.solbetor.finder.util.drawable;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the background hotspot of a view to the touch position.
 */
final class HotspotTouchListener implements View.OnTouchListener {
	/**
	 * The view whose background receives the hotspot.
	 */
	final View view;

	/**
	 * Constructor.
	 *
	 * @param view The view to manage touch events on.
	 */
	HotspotTouchListener(final View view) {
		// Stored view receives the hotspot; the view passed to onTouch is ignored.
		this.view = view;
	}

	@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (this.view != null) {
			if (this.view.getBackground() != null) {
				this.view.getBackground().setHotspot(event.getX(), event.getY());
			}
		}

		// Returning false leaves the event unconsumed, so clicks and the ripple itself still work.
		return false;
	}
}
