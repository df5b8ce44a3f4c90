/*
 * Runnable posted to the UI thread by RecyclingAdapter.cacheView that asks a cached view for a new
 * layout, skipping the request while that view is already in a layout pass.
 */
package com.solbetor.finder.ui.components;

import android.view.View;

class RequestLayoutTask implements Runnable {

    final RecyclingAdapter adapter;
    final View             view;

    RequestLayoutTask(RecyclingAdapter a, View v) {
        adapter = a;
        view = v;
    }

    public void run() {
        if (!view.isInLayout())
            view.requestLayout();
    }
}
