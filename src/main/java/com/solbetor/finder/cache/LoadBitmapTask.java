/*
 * Decodes a drawable resource scaled to the requested size on a background thread and stores it in
 * the image cache, keyed by the resource id as a string.
 */
package com.solbetor.finder.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.Logger;

class LoadBitmapTask implements Runnable {

    final AsyncCache outer;

    final int resourceID;

    final int width;

    final int height;

    final Context context;


    LoadBitmapTask(AsyncCache o, int id, int w, int h, Context ctx) {
        outer = o;
        resourceID = id;
        width = w;
        height = h;
        context = ctx;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = (BitmapUtils.decodeScaledResource(width, height, resourceID, outer.app.getResources()));
            // Only a usable bitmap is cached and registered with the context.
            if (BitmapUtils.isUsable(bitmap)) {
                outer.application.putInMemory(Integer.toString(resourceID), bitmap);
                outer.application.registerContext(bitmap, context);
            }

        } catch (OutOfMemoryError e) {
            Logger.logException(getClass().getSimpleName(), e);
        }
    }
}
