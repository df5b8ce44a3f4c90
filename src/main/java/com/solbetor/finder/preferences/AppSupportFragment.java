/*
 * Builds the app support settings screen from XML, then trims it to what the feature config and
 * session state allow. onCreate reads the activity's extras and snapshots the AppSupport
 * category's rows into preferenceItems. Unless the SearchSettings extra is true, it then removes
 * the language and social network rows and re-adds each one only when its check passes. The
 * language row gets its choices from the feature config and sends picks through
 * onPreferenceChange. The view hooks then zero the list padding and fix the fragment's height to
 * the measured height of the remaining rows.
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
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.SessionState;
import com.solbetor.finder.entities.styledviewdata.SupportedLanguage;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.LanguageUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.ListViewUtils;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.util.views.ViewTagger;
import com.google.common.collect.Lists;

import java.util.List;

public class AppSupportFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

	private GBApplication app;
	private AppStyleConfig appSettings;
	private SessionState appSession;
	private AppSettings preferenceHelper;
	/**
	 * Resource-backed key passed to LanguageUtils; the removal in updateCategory uses the static
	 * AppSettings.langPrefsKey instead.
	 */
	private String langPrefsKey;

	/**
	 * Snapshot of the category's rows in XML order, kept so that rows removed by updateCategory
	 * can be added back by index.
	 */
	private List<Preference> preferenceItems = Lists.newArrayList();
	/**
	 * True only when the activity's SearchSettings extra is true; in that case the rows stay
	 * exactly as the XML declares them.
	 */
	private boolean searchSettings = false;
	private String language = "en";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.appsupportpreferences);

		// Must run before updateCategory, which reads the app and appSettings fields set here; the
		// extras come from the activity's intent, not from fragment arguments.
		initFromArguments(getActivity().getIntent().getExtras());

		PreferenceCategory supportPrefsCat = (PreferenceCategory) findPreference("AppSupport");
		// Caching has to come before updateCategory, because once a row is removed the category no
		// longer holds it.
		cachePreferences(supportPrefsCat);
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
			// Runs after onCreate, so the measured height covers only the rows updateCategory
			// kept; the root view becomes exactly as tall as those rows.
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
			// Null extras, or extras without the key, leave searchSettings false.
			searchSettings = args.getBoolean("SearchSettings", false);
		}
	}

	private void cachePreferences(PreferenceCategory preferenceCategory) {
		for (int i=0; i<preferenceCategory.getPreferenceCount(); i++) {
			Preference preference = preferenceCategory.getPreference(i);
			// updateCategory treats index 0 as the language row, cast to ListPreference, and index
			// 1 as the social network row, so the XML must keep that order.
			preferenceItems.add(i, preference);
		}
	}

	private void updateCategory(PreferenceCategory preferenceCategory) {
		// Both rows are removed first so that each reappears only if its check below passes; the
		// Preference objects live on in preferenceItems.
		preferenceCategory.removePreference(findPreference(AppSettings.langPrefsKey));
		preferenceCategory.removePreference(findPreference("SocialNetwork"));

		// Needs more than one supported language; with a single language the row stays hidden.
		if (hasMultipleLanguages()) {
			preferenceCategory.addPreference(setLanguageChoices(preferenceItems.get(0)));
		}

		// hasInitPayload runs first because hasSocialMedia dereferences initResponse; the &&
		// short-circuit keeps a null response from reaching it.
		if (hasInitPayload() && hasSocialMedia()) {
			preferenceCategory.addPreference(preferenceItems.get(1));
		}
	}

	/**
	 * The language row offers the phone's language first (stored as "Default", position 0 for
	 * LanguageUtils), then each supported language by name.
	 */
	private Preference setLanguageChoices(Preference preference) {
		List<SupportedLanguage> languages = appSettings.getLanguagesObject().getSupportedLanguages();
		// One extra slot holds the Default entry: with 3 supported languages, names and codes each
		// have 4 items.
		String[] names = new String[languages.size() + 1];
		String[] codes = new String[languages.size() + 1];
		names[0] = appSettings.getUseDefaultLanguage();
		codes[0] = "Default";
		for (int i = 0; i < languages.size(); i++) {
			names[i + 1] = languages.get(i).getLanguageCodeDisplayName();
			codes[i + 1] = languages.get(i).getLanguageCode();
		}
		ListPreference list = (ListPreference) preference;
		list.setDialogTitle(appSettings.getChooseALanguage());
		list.setEntries(names);
		list.setEntryValues(codes);
		list.setOnPreferenceChangeListener(this);
		return list;
	}

	/**
	 * A language pick goes through LanguageUtils, which stores it itself, asking first when it
	 * changes the language the app runs in; the row does not store it.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String code = (String) newValue;
		// findIndexOfValue gives the pick's position in codes, so Default is 0 and the first
		// supported language is 1; the code is passed both as the value and as a later argument.
		LanguageUtils.changeLanguage(langPrefsKey, code, ((ListPreference) preference).findIndexOfValue(code), code,
				(StandardActivity) getActivity());
		return false;
	}

	private boolean hasMultipleLanguages() {
		List<SupportedLanguage> languages = app.getFeatureConfig().getLanguagesObject().getSupportedLanguages();
		// Example: one supported language gives false, two give true.
		return ListUtils2.isNotEmptyList(languages) && languages.size() > 1;
	}

	private boolean hasInitPayload() {
		// False while the session state has no initResponse, which keeps the social network row
		// hidden.
		return app.getMessageState().initResponse != null;
	}

	private boolean hasSocialMedia() {
		// True when ListUtils2 reports a non-empty social media list in the init payload and the
		// config's isSocialNetworkListSimple is false.
		return ListUtils2.isNotEmptyList(app.getMessageState().initResponse.getPayload().getSocialMedia()) &&
				!app.getFeatureConfig().isSocialNetworkListSimple();
	}
}
