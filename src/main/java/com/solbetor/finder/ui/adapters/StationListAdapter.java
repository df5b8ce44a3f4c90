/*
 * Shows the stations of a StationListPayload as StationRowView rows. View types come from the
 * brand list in the app's init response: each brand id maps to its index in that list, so rows are
 * reused only between stations of the same brand. Each bind passes the current compact flag,
 * distance and the location read when the adapter was built. filterStationsByFavorites and
 * clearStations change the payload's own station list in place.
 */
package com.solbetor.finder.ui.adapters;

import android.content.Context;
import android.location.Location;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.Action;
import com.solbetor.finder.support.webview.LocationSample;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.entities.unsorted.Brand;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.FavoritesManager;
import com.solbetor.finder.ui.buttons.StationRowView;

import java.util.ArrayList;
import java.util.List;

public class StationListAdapter extends BaseAdapter implements ListAdapter {

	/**
	 * Passed on every bind; setCompact refreshes the list so rows redraw.
	 */
	private boolean compact = false;
	private int viewTypeCount = 1;
	private StationListPayload payload;
	private final StandardActivity activity;
	private final Action callback;
	/**
	 * Read once at construction. Rows created later all use this location.
	 */
	private final Location location;
	/**
	 * Maps brand id to view type.
	 */
	private SparseIntArray brandViewTypes;
	/**
	 * setDistance does not refresh the list, so a new value reaches rows only when they are next
	 * bound.
	 */
	private int distance;


	public StationListAdapter(StationListPayload payload, Action callback, StandardActivity activity) {
		this.payload = payload;
		this.activity = activity;
		location = activity.getLocation();
		this.callback = callback;
		initBrandViewTypes();
	}

	private void initBrandViewTypes() {
		// Without an init response or payload, there is one view type and the brand map stays
		// empty.
		if (activity.getApp().getMessageState().initResponse != null && activity.getApp().getMessageState().initResponse.getPayload() != null) {
			List<Brand> brands = ((InitPayload) activity.getApp().getMessageState().initResponse.getPayload()).getBrands();
			// Each brand's list position becomes its view type, giving types 0 to brands.size()-1.
			// An empty brand list still gives 1 view type.
			viewTypeCount = Math.max(1, brands.size());
			brandViewTypes = new SparseIntArray();
			for (int position = 0; position < brands.size(); position++) {
				// If two brands share an id, the later position wins.
				brandViewTypes.put(brands.get(position).getBrandId(), position);
			}
		} else {
			viewTypeCount = 1;
			brandViewTypes = new SparseIntArray();
		}
	}

	@Override
	public int getCount() {
		// A null payload or station list shows no rows.
		return payload != null && payload.getStations() != null ? payload.getStations().size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return payload.getStations().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int position) {
		// SparseIntArray.get returns 0 for a missing key. With brands [id 7, id 9], a brand-9
		// station gets type 1, and an unknown brand id 4 shares type 0 with brand 7.
		return brandViewTypes.get(((StationDetailsPayload) payload.getStations().get(position)).getBrandId());
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		GBApplication application = GBApplication.getInstance();
		StationRowView view = (StationRowView) convertView;
		if (view == null) {
			// A LocationSample is built only for new rows, from the style version and the stored
			// location.
			LocationSample sample = new LocationSample(application.getFeatureConfig().getStyleVersion(), location);
			view = new StationRowView(sample, callback, activity);
		}
		// The distance is set before binding, so the bind sees the current value.
		view.setDistance(this.getDistance());
		view.bindDetails(payload, (StationDetailsPayload) payload.getStations().get(i), compact, activity);
		return view;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
		notifyDataSetChanged();
	}

	public void setPayload(StationListPayload payload) {
		this.payload = payload;
		notifyDataSetChanged();
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distanceSelection) {
		this.distance = distanceSelection;
	}

	/**
	 * Keeps favorite stations in their original order, replaces the payload's list with them, and
	 * sets the paging maximum to their count. The payload must have a station list, or the loop
	 * throws NullPointerException.
	 */
	public void filterStationsByFavorites(Context context) {
		if (payload != null) {
			List<StationDetailsPayload> stations = payload.getStations();
			List<StationDetailsPayload> favs = new ArrayList<>();
			for (StationDetailsPayload station : stations) {
				if (FavoritesManager.indexOf(station.getId(), context) > -1) {
					favs.add(station);
				}
			}
			payload.setStations(favs);
			payload.getPaging().setMaxRecords(favs.size());
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the station list in place and drops the amenity icons. No change notification is
	 * sent here.
	 */
	public void clearStations() {
		if (payload != null && payload.getStations() != null) {
			payload.getStations().clear();
			payload.clearAmenityIcons();
		}
	}
}
