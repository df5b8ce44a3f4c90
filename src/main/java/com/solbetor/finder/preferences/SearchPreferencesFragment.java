/*
 * Builds the search settings screen from XML and keeps only the rows that the init response can
 * fill. onCreate snapshots the category's rows and removes the fuel, price, brand, amenities and
 * driving mode rows. It then re-adds each one only when the init payload has data for it: fuel,
 * price and brand get their choices from the payload, while amenities and driving mode come back
 * as declared. Without an init response those rows all stay removed. The view hooks zero the list
 * padding and, unless the SearchSettings extra is set, fix the fragment's height to the measured
 * rows.
 */
package com.solbetor.finder.preferences;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.filters.FilterGroup;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.unsorted.Brand;
import com.solbetor.finder.util.BrandListChecker;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.ListViewUtils;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.util.views.ViewTagger;
import com.google.common.collect.Lists;

import java.util.List;

public class SearchPreferencesFragment extends PreferenceFragment {
	private GBApplication app;

	/**
	 * Rows in XML order; updateCategory treats 0 as fuel, 1 as price and 2 as brand (all cast to
	 * ListPreference), 3 as amenities and 4 as driving mode.
	 */
	private List<Preference> preferenceItems = Lists.newArrayList();
	/**
	 * Set from the activity's SearchSettings extra; it changes only how onViewCreated sizes the
	 * view.
	 */
	private boolean searchSettings = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.searchpreferences);

		initFromArguments(getActivity().getIntent().getExtras());

		PreferenceCategory searchPrefsCat = (PreferenceCategory) findPreference("SearchPreferencesCategory");
		cachePreferences(searchPrefsCat);
		// Unlike on the app support screen, trimming runs whatever SearchSettings says.
		updateCategory(searchPrefsCat);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (view != null) {
			ListView list = (ListView) view.findViewById(android.R.id.list);
			list.setPadding(0, 0, 0, 0);

			list.addOnLayoutChangeListener(ListViewUtils.createLayoutChangeListener(list));

			ViewTagger.tag(list, "SearchPrefsFragmentListview");
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View v = getView();
		// With SearchSettings true, the root view keeps the layout params it already has instead
		// of getting a measured height.
		if (v != null && !searchSettings) {
			ListView list = (ListView) v.findViewById(android.R.id.list);
			v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					ViewUtils.measureListHeight(list, getPreferenceScreen().getRootAdapter())));
		}
	}

	private void initFromArguments(Bundle args) {
		app = GBApplication.getInstance();

		if (args != null) {
			searchSettings = args.getBoolean("SearchSettings", false);
		}
	}

	private void cachePreferences(PreferenceCategory preferenceCategory) {
		for (int i = 0; i<preferenceCategory.getPreferenceCount(); i++) {
			Preference preference = preferenceCategory.getPreference(i);
			preferenceItems.add(i, preference);
		}
	}

	private void updateCategory(PreferenceCategory preferenceCategory) {
		// Removal happens before the init check, so a missing init response leaves none of the
		// five rows.
		removeStaleCategories(preferenceCategory);

		if (app.getMessageState().initResponse == null) {
			return;
		}

		InitPayload payload = app.getMessageState().initResponse.getPayload();

		// hasFuelTypes needs one filter and hasPriceTypes needs more than one, so a single price
		// type hides the price row while a single fuel type still shows the fuel row.
		if (hasFuelTypes(payload)) {
			preferenceCategory.addPreference(setFilterChoices(preferenceItems.get(0),
					app.getFeatureConfig().getChooseAFuel(), payload.getFilterGroups().getFuelTypes().getFilters()));
		}

		if (hasPriceTypes(payload)) {
			preferenceCategory.addPreference(setFilterChoices(preferenceItems.get(1),
					app.getFeatureConfig().getChooseAPayment(), payload.getFilterGroups().getPriceTypes().getFilters()));
		}

		// BrandListChecker decides whether the brand list earns a row; the same list then supplies
		// the choices.
		if (BrandListChecker.hasEnoughFilterableBrands(payload.getBrands())) {
			preferenceCategory.addPreference(setBrandChoices(preferenceItems.get(2), payload.getBrands()));
		}

		// The amenities and driving mode rows are re-added as the XML declares them, with no
		// entries set here.
		if (hasAmenities(payload)) {
			preferenceCategory.addPreference(preferenceItems.get(3));
		}

		if (hasModes(payload)) {
			preferenceCategory.addPreference(preferenceItems.get(4));
		}
	}

	private void removeStaleCategories(PreferenceCategory preferenceCategory) {
		// Each findPreference looks up a row by key while it is still in the category;
		// cachePreferences has already kept the objects.
		preferenceCategory.removePreference(findPreference(AppSettings.fuelPrefsKey));
		preferenceCategory.removePreference(findPreference(AppSettings.pricePrefsKey));
		preferenceCategory.removePreference(findPreference(AppSettings.brandPrefsKey));
		preferenceCategory.removePreference(findPreference("Amenities"));
		preferenceCategory.removePreference(findPreference("DrivingMode"));
	}

	/**
	 * The fuel and price rows list the init filters by name and store the chosen filter's id; the
	 * "all fuels" filter that init puts first has id 0, the settings' default.
	 */
	private Preference setFilterChoices(Preference preference, String title, List<FeatureFilter> filters) {
		// Parallel arrays: entry i shows names[i] and saves ids[i], so a filter with feature id 12
		// is saved as the string "12".
		String[] names = new String[filters.size()];
		String[] ids = new String[filters.size()];
		for (int i = 0; i < filters.size(); i++) {
			names[i] = filters.get(i).getDisplayName();
			ids[i] = String.valueOf(filters.get(i).getFeatureId());
		}
		return setChoices(preference, title, names, ids);
	}

	/**
	 * The brand row lists the filterable brands init kept, "all brands" (id 0) first.
	 */
	private Preference setBrandChoices(Preference preference, List<Brand> brands) {
		// Pairs entries the same way as setFilterChoices, using brand display names and brand ids.
		String[] names = new String[brands.size()];
		String[] ids = new String[brands.size()];
		for (int i = 0; i < brands.size(); i++) {
			names[i] = brands.get(i).getDisplayName();
			ids[i] = String.valueOf(brands.get(i).getBrandId());
		}
		return setChoices(preference, app.getFeatureConfig().getChooseABrand(), names, ids);
	}

	private Preference setChoices(Preference preference, String title, String[] names, String[] ids) {
		// Rows 0 to 2 must be ListPreferences in the XML or this cast throws ClassCastException;
		// no change listener is attached here.
		ListPreference list = (ListPreference) preference;
		list.setDialogTitle(title);
		list.setEntries(names);
		list.setEntryValues(ids);
		return list;
	}

	private boolean hasFuelTypes(InitPayload payload) {
		// A null fuel group short-circuits to false before its filters are read.
		return payload.getFilterGroups().getFuelTypes() != null
				&& ListUtils2.isNotEmptyList(payload.getFilterGroups().getFuelTypes().getFilters());
	}

	private boolean hasPriceTypes(InitPayload payload) {
		// Example: one price filter gives false, two give true.
		return payload.getFilterGroups().getPriceTypes() != null
				&& payload.getFilterGroups().getPriceTypes().getFilters().size() > 1;
	}

	private boolean hasAmenities(InitPayload payload) {
		// Amenities is a list of filter groups; the row shows when any group has a filter.
		return payload.getFilterGroups().getAmenities() != null
				&& hasAnyFilters(payload.getFilterGroups().getAmenities());
	}

	private boolean hasModes(InitPayload payload) {
		return ListUtils2.isNotEmptyList(payload.getModes());
	}

	private boolean hasAnyFilters(List<FilterGroup> filterGroups) {
		// Returns true at the first group with filters; a null list, an empty list, or groups that
		// all lack filters give false.
		boolean hasAnyFilters = false;
		if (filterGroups != null) {
			for (int i = 0; i < filterGroups.size(); i++) {
				if (ListUtils2.isNotEmptyList(filterGroups.get(i).getFilters())) {
					return true;
				}
			}
		}
		return hasAnyFilters;
	}
}
