/*
 * Starts each cache load on its own new thread, giving every task this instance so it can reach
 * the ImageCache and the application. No pooling is done: each call below creates and starts one
 * Thread.
 */
package com.solbetor.finder.cache;

import android.content.Context;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.callbacks.Dismissable;

public class AsyncCache {

    ImageCache application;

    /**
     * Application instance; LoadBitmapTask reads resources through it.
     */
    GBApplication app;

    public AsyncCache(ImageCache cache) {
        application = cache;
        app = GBApplication.getInstance();
    }

    public void runAsync(Dismissable task) {
        // A null task is ignored instead of starting a thread.
        if (null != task)
            new Thread(new CallbackTask(this, task)).start();
    }

    public void loadResource(int resource, Context con) {
        new Thread(new LoadResourceTask(this, resource, con)).start();
    }

    public void loadFile(String file, Context con) {
        new Thread(new LoadFileTask(this, file, con)).start();
    }

    public void loadScaledBitmap(int resourceID, int w, int h, Context con) {
        new Thread(new LoadBitmapTask(this, resourceID, w, h, con)).start();
    }

    public void loadAllFiles(String screen, Context con) {
        new Thread(new LoadWebViewsTask(this, screen, con)).start();
    }
}
