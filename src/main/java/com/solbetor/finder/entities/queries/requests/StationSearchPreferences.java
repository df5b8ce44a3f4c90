/*
 * Captures the user's station search filters in serializable form so they can travel inside a
 * request. The filters are fuel, price type, brand, amenity feature ids and distance unit.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;

import java.io.Serializable;
import java.util.List;

public class StationSearchPreferences implements Serializable {

	private static final long serialVersionUID = 3285320599899208130L;

	private int amenityFuelFilter;
	private int fuelPriceType;
	private int brandId;
	private List<Integer> amenityFilter;
	private int distanceUnit;

	/**
	 * All values are read once here, so later changes to the settings do not reach an instance
	 * that already exists.
	 */
	public StationSearchPreferences(Context context) {
		AppSettings settings = new AppSettings(context);
		amenityFuelFilter = settings.getFuelPreference();
		fuelPriceType = settings.getPricePreference();
		brandId = settings.getBrandPreference();
		// Unlike the other filters, the amenity ids come from the application's message state.
		amenityFilter = GBApplication.getInstance().getMessageState().getAmenityFeatureIds(context);
		distanceUnit = settings.getDistanceUsed();
	}

}
