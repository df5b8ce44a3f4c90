/*
 * Holds the two text views of a city row so reused rows skip the view lookups.
 */
package com.solbetor.finder.ui.adapters;

import com.solbetor.finder.ui.StandardTextView;

class CityViewHolder {
	StandardTextView cityNameView;
	StandardTextView stationCountView;
}
