/*
 * Loads one named file's bitmap through the ImageCache on a background thread; the returned bitmap
 * is not used here.
 */
package com.solbetor.finder.cache;

import android.content.Context;

class LoadFileTask implements Runnable {

    final AsyncCache outer;

    final String name;

    final Context context;


    LoadFileTask(AsyncCache o, String n, Context ctx) {
        outer = o;
        name = n;
        context = ctx;
    }

    @Override
    public void run() {
        outer.application.getBitmap(name, context);
    }
}
