/*
 * Lists the cached files registered under a screen name and starts a separate thread for each file
 * to load it.
 */
package com.solbetor.finder.cache;

import android.content.Context;

import com.solbetor.finder.util.ListUtils2;

import java.util.List;

class LoadWebViewsTask implements Runnable {

    final AsyncCache outer;

    final String name;

    final Context context;


    LoadWebViewsTask(AsyncCache o, String n, Context c) {
        outer = o;
        name = n;
        context = c;
    }

    @Override
    public void run() {
        List<String> files = outer.application.listCachedFiles(name);
        // An empty list starts no threads; otherwise one LoadNamedTask thread per file name.
        if (!ListUtils2.isEmptyList(files)) {
            for (String s : files) {
                Thread task = new Thread(new LoadNamedTask(this, s));
                task.start();
            }
        }
    }

}
