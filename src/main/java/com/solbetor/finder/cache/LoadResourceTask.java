/*
 * Asks the ImageCache for a drawable resource's bitmap on a background thread, discarding the
 * result here.
 */
package com.solbetor.finder.cache;

import android.content.Context;

class LoadResourceTask implements Runnable {

    final AsyncCache outer;

    final int resourceID;

    final Context context;


    LoadResourceTask(AsyncCache o, int rid, Context ctx) {
        outer = o;
        resourceID = rid;
        context = ctx;
    }

    @Override
    public void run() {

        outer.application.getResourceBitmap(resourceID, context);
    }
}
