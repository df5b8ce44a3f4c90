/*
 * Sends a click on a station menu row to the adapter's action handler, with the item and layout
 * stored when the listener was built.
 */
package com.solbetor.finder.ui.adapters;

import BradeVik.StyledRelativeLayout;

import android.view.View;
import android.view.View.OnClickListener;

import com.solbetor.finder.support.webview.ListItem;

class RowClickListener implements OnClickListener {


	final StationMenuAdapter adapter;
	final ListItem item;
	final StyledRelativeLayout layout;

	RowClickListener(StationMenuAdapter adapter, ListItem item, StyledRelativeLayout layout) {
		this.adapter = adapter;
		this.item = item;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		adapter.actionHandler.bindView(item, layout);
	}
}
