/*
 * Reports a load result to the view's callback. onImageUrl is called with the URL when no drawable
 * was loaded. onImageLoaded is called with the bitmap and cache-hit flag when the drawable is a
 * BitmapDrawable.
 */
package com.solbetor.finder.ui;

import android.graphics.drawable.BitmapDrawable;

class WebImageCacheTask implements Runnable{
    final WebImageView webImage;

    WebImageCacheTask(WebImageView webImage) {
        this.webImage = webImage;
    }

    @Override
    public void run() {
        if (webImage.drawable == null) {
            webImage.callback.onImageUrl(webImage.url);
        } else {
            // Any other drawable type produces no callback at all.
            if (webImage.getDrawable() != null && webImage.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable drawable = (BitmapDrawable) webImage.getDrawable();
                webImage.callback.onImageLoaded(webImage.getUrl(), drawable.getBitmap(), webImage.cacheHit);
            }
        }
    }
}
