/*
 * Runnable run on the thread that RecyclingAdapter.updateViews starts; it builds views and caches
 * them with a layout request. ALL rebuilds every position, and NEW fills only positions with no
 * cached view.
 */
package com.solbetor.finder.ui.components;

import android.os.Looper;

class PopulateViewsTask implements Runnable {

    final RecyclingAdapter adapter;
    final UpdateMode       mode;

    PopulateViewsTask(RecyclingAdapter a, UpdateMode mode) {
        adapter = a;
        this.mode = mode;
    }

    public void run() {
        Looper.prepare();

        for (int i = 0; i < adapter.getCount(); i++) {
            if (mode == UpdateMode.ALL || adapter.getCachedView(i) == null)
                adapter.cacheView(adapter.getView(i, null, adapter.parent), i, true);
        }
    }
}
