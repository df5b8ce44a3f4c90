/*
 * Binds the data of a ListItem onto a given View.
 */
package com.solbetor.finder.callbacks;

import android.view.View;

import com.solbetor.finder.support.webview.ListItem;

public interface ViewBinder {
	public void bindView(ListItem item, View v);
}
