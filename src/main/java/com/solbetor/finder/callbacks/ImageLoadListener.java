/*
 * Callbacks reporting an image URL and, separately, a loaded bitmap with a broken flag.
 */
package com.solbetor.finder.callbacks;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onImageUrl(String url);
	
	void onImageLoaded(String url, Bitmap bitmap, boolean isBroken);
}
