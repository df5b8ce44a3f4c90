/*
 * Runnable posted to the UI thread by RecyclingAdapter.refreshCachedViews that passes one non-null
 * cached view to ViewUtils.requestLayoutRecursive.
 */
package com.solbetor.finder.ui.components;

import android.view.View;

import com.solbetor.finder.util.ViewUtils;

class ViewRefreshTask implements Runnable {

    final RecyclingAdapter adapter;
    final View             view;

    ViewRefreshTask(RecyclingAdapter a, View v) {
        adapter = a;
        view = v;
    }

    public void run() {
        ViewUtils.requestLayoutRecursive(view);
    }
}
