/*
 * Holds the image cache, context and a private AsyncCache for subclasses, which start their loads
 * through that cache.
 */
package com.solbetor.finder.cache;

import android.content.Context;

import com.solbetor.finder.application.ImageCache;

public abstract class ImageLoaderBase {

    protected ImageCache application;

    protected Context context;

    protected AsyncCache cache;

    public ImageLoaderBase(ImageCache app, Context con) {
        context = con;
        application = app;
        cache = new AsyncCache(application);
    }
}
