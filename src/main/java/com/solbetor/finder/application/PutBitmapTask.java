/*
 * Runnable that stores one bitmap under its key in the cache's memory map; saveBitmapAsync runs
 * each on its own thread.
 */
package com.solbetor.finder.application;

import android.graphics.Bitmap;

class PutBitmapTask implements Runnable {

	final ImageCache cache;
	final String key;
	final Bitmap bitmap;

	PutBitmapTask(ImageCache cache, String key, Bitmap bitmap) {
		this.cache = cache;
		this.key = key;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.cache.putInMemory(this.key, this.bitmap);
	}

}
