/*
 * Loads the drawable for a URL and cache name through ImageLoader on the thread that runs this
 * task, stores it on the view, then posts the view's cacheHitRunnable to the UI thread.
 */
package com.solbetor.finder.ui;

import com.solbetor.finder.util.drawable.ImageLoader;

class WebImageDownloadTask implements Runnable{
    final WebImageView webImage;
    final String url;
    final String cacheName;

    WebImageDownloadTask(WebImageView webImage, String url, String cacheName) {
        this.webImage = webImage;
        this.url = url;
        this.cacheName = cacheName;
    }

    @Override
    public void run() {
        webImage.drawable = ImageLoader.loadDrawable(url, cacheName, webImage.activity);
        // Posted only after the field is assigned, so the UI-thread step reads the loaded result.
        webImage.activity.runOnUiThread(webImage.cacheHitRunnable);
    }
}
