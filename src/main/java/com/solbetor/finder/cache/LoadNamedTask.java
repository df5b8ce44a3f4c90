/*
 * Loads one named file through the ImageCache, using the context of the LoadWebViewsTask that
 * spawned it.
 */
package com.solbetor.finder.cache;

class LoadNamedTask implements Runnable {

    final LoadWebViewsTask outer;

    final String name;


    LoadNamedTask(LoadWebViewsTask o, String n) {
        outer = o;
        name = n;
    }

    @Override
    public void run() {
        outer.outer.application.getBitmap(name, outer.context);
    }
}
