/*
 * Thread that writes a bitmap to its encoded cache file unless skipSave is set, then records the
 * key's stamp and registers the context with the cache. cacheBitmap sets skipSave when it has
 * written to disk itself on the calling thread.
 */
package com.solbetor.finder.application;

import android.content.Context;
import android.graphics.Bitmap;

class SaveBitmapThread extends Thread {

	final ImageCache cache;
	final boolean skipSave;
	final Bitmap bitmap;
	final String fileName;
	final Context context;
	final boolean timed;

	SaveBitmapThread(ImageCache cache, boolean skipSave, Bitmap bitmap, String fileName, Context context, boolean timed) {
		this.cache = cache;
		this.skipSave = skipSave;
		this.bitmap = bitmap;
		this.fileName = fileName;
		this.context = context;
		this.timed = timed;
	}

	@Override
	public void run() {
		if (!this.skipSave) {
			this.cache.saveToDisk(this.bitmap, this.fileName, this.context, false);
		}
		this.cache.recordTimestamp(this.fileName, this.timed, this.context);
		this.cache.registerContext(this.bitmap, this.context);
	}

}
