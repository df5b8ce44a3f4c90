/*
 * ListView that works out its scroll offset from the heights of the SlideAdapter's cached item
 * views when such an adapter with items is set. Otherwise it falls back to the framework value. A
 * ScrollHelper is attached at construction and receives the scroll decoration settings.
 */
package com.solbetor.finder.ui.slides;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solbetor.finder.ui.adapters.SlideAdapter;
import com.solbetor.finder.ui.scrolling.ScrollHelper;
import com.solbetor.finder.ui.background.views.BackgroundView;
import com.solbetor.finder.ui.scrolling.listeners.EmptyListener;

public class SlideListView extends ListView {
	private SlideAdapter adapter;
	private View headerView;

	private ScrollHelper<SlideListView> scrollHelper;

	public SlideListView(Context context) {
		super(context);
		initScrollHelper();
	}

	private void initScrollHelper() {
		scrollHelper = ScrollHelper.attach(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only a SlideAdapter is remembered for the offset computation. Any adapter type is still
		// passed on to the list.
		if (adapter instanceof SlideAdapter)
			this.adapter = (SlideAdapter) adapter;

		super.setAdapter(adapter);
	}

	/****
	 * override addHeaderView to remember it for
	 * 'computeVerticalScrollOffset()'
	 **/
	@Override
	public void addHeaderView(View v) {
		headerView = v;
		super.addHeaderView(v);
	}

	/****
	 * computes the scroll offset from the adapter's item views when available
	 *****/
	@Override
	public int computeVerticalScrollOffset() {
		int distanceFromTop = 0;
		if (adapter != null && adapter.getItems() != null
				&& adapter.getItems().size() >= 1) {
			if (adapter.getItems().size() > 0) {
				int itemCountToStart = this.getFirstVisiblePosition();
				if (itemCountToStart >= adapter.getItems().size()) {
					// clamp to the last item
					itemCountToStart = adapter.getItems().size() - 1;
				}
				// The offset is the sum of the cached heights of every item above the first
				// visible one, minus that item's top, plus the header height. Example: first
				// visible position 2, cached heights 100 and 120, item 2 top -30 and header 50
				// give 100 + 120 + 30 + 50 = 300. Items with no cached view add nothing.
				for (int i = 0; i < itemCountToStart; i++) {
					if (adapter.getCachedView(i) != null) {
						distanceFromTop += adapter.getCachedView(i).getHeight();
					}

				}
				if (adapter.getCachedView(itemCountToStart) != null) {
					distanceFromTop -= adapter.getCachedView(itemCountToStart).getTop();
				}
			}
			if (headerView != null) {
				distanceFromTop += headerView.getHeight();
			}
		} else {
			distanceFromTop = super.computeVerticalScrollOffset();
		}
		return distanceFromTop;

	}

	/*** override to call super **/
	@Override
	public int computeVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();

	}

	/*** override to call super **/
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();

	}

	/**
	 * Reported as not opaque, so the framework draws whatever lies behind the list.
	 */
	@Override
	public boolean isOpaque() {
		return false;
	}

	/** Passes the scroll decoration settings on to the scroll helper. */
	public void setScrollDecoration(BackgroundView decoration,
			Drawable scrollGlass, EmptyListener emptyCallback,
			float listScaleVertScrollAdjust) {
		scrollHelper.setScrollDecoration(decoration, scrollGlass, emptyCallback,
				listScaleVertScrollAdjust);
	}

	public void scrollByPixels(int pixels) {
		this.scrollListBy(pixels);
	}
	
}
