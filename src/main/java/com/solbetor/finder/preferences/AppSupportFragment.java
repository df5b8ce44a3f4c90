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
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.SessionState;
import com.solbetor.finder.entities.styledviewdata.SupportedLanguage;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.ListViewUtils;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.util.views.ViewTagger;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Preference screen for the support category; entries from the XML are pruned and re-added
 * depending on feature config and the init response.
 */
public class AppSupportFragment extends PreferenceFragment {

	private GBApplication app;
	private AppStyleConfig appSettings;
	private SessionState appSession;
	private AppSettings preferenceHelper;
	private String langPrefsKey;

	private List<Preference> preferenceItems = Lists.newArrayList();
	private boolean searchSettings = false;
	private String language = "en";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.appsupportpreferences);

		// Reads flags from the hosting activity's intent extras, not from fragment arguments; must
		// run before the search-settings check below.
		initFromArguments(getActivity().getIntent().getExtras());

		PreferenceCategory supportPrefsCat = (PreferenceCategory) findPreference("AppSupport");
		// Caching must happen before updateCategory removes entries, because the cache is the only
		// way to re-add them afterwards.
		cachePreferences(supportPrefsCat);
		// In search-settings mode the category keeps every entry from the XML unfiltered.
		if (!searchSettings) {
			updateCategory(supportPrefsCat);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		if (view != null) {
			ListView list = (ListView) view.findViewById(android.R.id.list);
			list.setPadding(0, 0, 0, 0);

			list.addOnLayoutChangeListener(ListViewUtils.createLayoutChangeListener(list));

			ViewTagger.tag(list, "AppPrefsFragmentListview");
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View v = getView();
		if (v != null) {
			ListView list = (ListView) v.findViewById(android.R.id.list);
			// Sets the root height to the measured list height so the list shows every row without
			// its own scrolling.
			v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					ViewUtils.measureListHeight(list, getPreferenceScreen().getRootAdapter())));
		}
	}

	private void initFromArguments(Bundle args) {
		app = GBApplication.getInstance();
		appSettings = app.getFeatureConfig();
		appSession = app.getMessageState();
		preferenceHelper = new AppSettings(getActivity());
		langPrefsKey = getActivity().getString(R.string.lang_prefs_key);
		if (args != null) {
			searchSettings = args.getBoolean("SearchSettings", false);
		}
	}

	private void cachePreferences(PreferenceCategory preferenceCategory) {
		for (int i=0; i<preferenceCategory.getPreferenceCount(); i++) {
			Preference preference = preferenceCategory.getPreference(i);
			// Indexes follow the XML order; updateCategory relies on index 0 being the language
			// entry and index 1 the social network entry.
			preferenceItems.add(i, preference);
		}
	}

	private void updateCategory(PreferenceCategory preferenceCategory) {
		// Both entries are removed first and then added back conditionally, so the final order is
		// always language then social network.
		preferenceCategory.removePreference(findPreference(AppSettings.langPrefsKey));
		preferenceCategory.removePreference(findPreference("SocialNetwork"));

		if (hasMultipleLanguages()) {
			preferenceCategory.addPreference(preferenceItems.get(0));
		}

		// hasInitPayload must be checked first, since hasSocialMedia dereferences initResponse
		// without a null check.
		if (hasInitPayload() && hasSocialMedia()) {
			preferenceCategory.addPreference(preferenceItems.get(1));
		}
	}

	private boolean hasMultipleLanguages() {
		List<SupportedLanguage> languages = app.getFeatureConfig().getLanguagesObject().getSupportedLanguages();
		// A single supported language hides the picker, e.g. a list of one returns false.
		return ListUtils2.isNotEmptyList(languages) && languages.size() > 1;
	}

	private boolean hasInitPayload() {
		return app.getMessageState().initResponse != null;
	}

	private boolean hasSocialMedia() {
		return ListUtils2.isNotEmptyList(app.getMessageState().initResponse.getPayload().getSocialMedia()) &&
				!app.getFeatureConfig().isSocialNetworkListSimple();
	}
}
