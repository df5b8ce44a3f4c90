/*
 * Background thread that starts the memory store for a bitmap under its key, then registers the
 * using context with the cache.
 */
package com.solbetor.finder.application;

import android.content.Context;
import android.graphics.Bitmap;

class StoreBitmapThread extends Thread {

	final ImageCache cache;
	final String key;
	final Bitmap bitmap;
	final Context context;

	StoreBitmapThread(ImageCache cache, String key, Bitmap bitmap, Context context) {
		this.cache = cache;
		this.key = key;
		this.bitmap = bitmap;
		this.context = context;
	}

	@Override
	public void run() {
		this.cache.saveBitmapAsync(this.key, this.bitmap);
		this.cache.registerContext(this.bitmap, this.context);
	}

}
