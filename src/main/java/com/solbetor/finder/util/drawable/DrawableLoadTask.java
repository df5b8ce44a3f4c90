package com.solbetor.finder.util.drawable;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * Handles drawable loading tasks.
 */

final class DrawableLoadTask implements Runnable {
	/**
	 * Holder for the loaded drawable.
	 */
	final Drawable[] drawables;
	/**
	 * Image URL.
	 */
	final String url;
	/**
	 * Parent activity.
	 */
	final Activity activity;

	/**
	 * Constructor.
	 *
	 * @param drawables Holder for the loaded drawable.
	 * @param url       Image URL.
	 * @param activity  Parent activity.
	 */
	DrawableLoadTask(final Drawable[] drawables, final String url, final Activity activity) {
		this.drawables = drawables;
		this.url = url;
		this.activity = activity;
	}

	/**
	 * Writes to the shared holder; the caller reads it only after join, which makes the write
	 * visible.
	 */
	@Override
	public void run() {
		drawables[0] = ImageLoader.loadDrawable(url, "", activity);
	}
}
