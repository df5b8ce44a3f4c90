/*
 * Supplies rows for a list of CityName values, each showing the city text and an optional station
 * count. A row view is inflated only when none is offered for reuse, and its two text views are
 * found once and stored in a CityViewHolder kept as the view's tag. Reused rows get the holder
 * back from the tag.
 */
package com.solbetor.finder.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.entities.stations.CityName;
import com.solbetor.finder.ui.StandardTextView;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityName> implements Filterable {

	private final List<CityName> cities;
	private final int itemLayout;

	public CityAdapter(Context context, int itemLayout, List<CityName> cities) {
		super(context, itemLayout, cities);
		this.cities = cities;
		this.itemLayout = itemLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		CityViewHolder viewHolder;

		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null root, so layout parameters on the XML root are not applied.
			vi = inflater.inflate(itemLayout, null);
			viewHolder = new CityViewHolder();
			viewHolder.cityNameView = (StandardTextView) vi.findViewById(R.id.search_city);
			viewHolder.stationCountView = (StandardTextView) vi.findViewById(R.id.search_count);
			vi.setTag(viewHolder);
		} else {
			viewHolder = (CityViewHolder) vi.getTag();
		}

		CityName city = cities.get(position);
		// A null city leaves a reused row showing the previous row's text.
		if (city != null) {
			viewHolder.cityNameView.setDefaultText(city.toString());
			String stationCount = "";
			// An empty count gives blank text, "12" gives "12 ", and "-1" gives blank text.
			// Non-numeric text, or a null count, makes parseInt throw NumberFormatException.
			if (!"".equals(city.getStationCount())) {
				if (Integer.parseInt(city.getStationCount()) >= 0) {
					stationCount = city.getStationCount() + " ";
				}
			}
			viewHolder.stationCountView.setDefaultText(stationCount);
		}

		return vi;
	}

}
