/*
 * Builds the user settings screen from XML and shows the birth date row only when the feature
 * config allows it. onCreate snapshots the category's rows and removes the BirthDate row. It
 * re-adds the cached item 0 when isShowBirthdate is true. The view hooks zero the list padding and
 * set the fragment's height to the measured height of the rows left.
 */
package com.solbetor.finder.preferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.util.ListViewUtils;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.util.views.ViewTagger;
import com.google.common.collect.Lists;

import java.util.List;

public class UserPreferencesFragment extends PreferenceFragment {
	private GBApplication app;
	/**
	 * Rows in XML order; index 0 is re-added as the birth date row, so it must stay first.
	 */
	private List<Preference> preferenceItems = Lists.newArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.userpreferences);

		initFromArguments(getActivity().getIntent().getExtras());
		PreferenceCategory defaultPrefsCat = (PreferenceCategory)findPreference("UserPreferencesCategory");
		cachePreferences(defaultPrefsCat);
		updateCategory(defaultPrefsCat);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (view != null) {
			ListView list = (ListView) view.findViewById(android.R.id.list);
			list.setPadding(0, 0, 0, 0);

			list.addOnLayoutChangeListener(ListViewUtils.createLayoutChangeListener(list));

			ViewTagger.tag(list, "UserPrefsFragmentListview");
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View v = getView();
		if (v != null) {
			ListView list = (ListView) v.findViewById(android.R.id.list);
			// Runs after onCreate, so the measured height includes the birth date row only when it
			// was re-added.
			v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					ViewUtils.measureListHeight(list, getPreferenceScreen().getRootAdapter())));
		}
	}

	private void initFromArguments(Bundle args) {
		app = GBApplication.getInstance();
	}

	private void cachePreferences(PreferenceCategory preferenceCategory) {
		for (int i = 0; i<preferenceCategory.getPreferenceCount(); i++) {
			Preference preference = preferenceCategory.getPreference(i);
			preferenceItems.add(i, preference);
		}
	}

	private void updateCategory(PreferenceCategory preferenceCategory) {
		// The row is always removed and is added back from the cache only when the config flag is
		// true.
		preferenceCategory.removePreference(findPreference("BirthDate"));

		if (app.getFeatureConfig().isShowBirthdate()) {
			preferenceCategory.addPreference(preferenceItems.get(0));
		}
	}

}
