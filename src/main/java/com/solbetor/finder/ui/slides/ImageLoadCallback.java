/*
 * Schedules a removal task on the activity's handler 150 ms after an image arrives from outside
 * the memory cache, or after its URL is reported. Loads served from the memory cache schedule
 * nothing.
 */
package com.solbetor.finder.ui.slides;

import android.graphics.Bitmap;

import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.screens.StandardActivity;

final class ImageLoadCallback implements ImageLoadListener {

	final Runnable removeTask;
	final StandardActivity activity;
	
	ImageLoadCallback(StandardActivity activity, Runnable removeTask) {
		this.activity = activity;
		this.removeTask = removeTask;
	}

	@Override
	public void onImageLoaded(String source, Bitmap image, boolean fromMemCache) {
		if (!fromMemCache) {
			activity.getHandler().postDelayed(
					removeTask, 150);
		}
	}

	@Override
	public void onImageUrl(String src) {
		activity.getHandler().postDelayed(removeTask, 150);
	}

}
