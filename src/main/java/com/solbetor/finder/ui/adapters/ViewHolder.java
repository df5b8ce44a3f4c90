package com.solbetor.finder.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import com.solbetor.finder.ui.StandardTextView;

/**
 * This class is the holder for the types of views need for this adapter. Every
 * row will have at least an icon and text view, but some will also have price
 * and discount rows.
 */
class ViewHolder {

	/** Icon for this row's view */
	ImageView icon;

	/** Text for this row's view */
	StandardTextView text;

	/** Layout for both prices of a row */
	View pricesLayout;

	/** Layout for the discount price */
	View discountLayout;

	/** Text for the posted price */
	StandardTextView postedPrice;

	/** Text for the discount price */
	StandardTextView discountPrice;

	/**
	 * This holds the adapter that created the row.
	 */
	final StationMenuAdapter adapter;

	ViewHolder(StationMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
