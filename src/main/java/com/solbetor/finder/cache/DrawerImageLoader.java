/*
 * When dismissed, preloads every cached file listed under the "drawer" screen name through
 * AsyncCache.loadAllFiles on a background thread.
 */
package com.solbetor.finder.cache;

import android.content.Context;

import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.callbacks.Dismissable;

public class DrawerImageLoader extends ImageLoaderBase implements Dismissable {

    private static String screenName = "drawer";

    public DrawerImageLoader(ImageCache app, Context con) {
        super(app, con);
    }

    @Override
    public void dismiss() {
        cache.loadAllFiles(screenName, context);
    }
}
