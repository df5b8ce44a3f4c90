/*
 * Hosts the settings preference fragments in a vertical stack of white FrameLayouts inside
 * scrollView. The search preferences fragment is always shown; the user and app-support fragments
 * are added only when searchOnlyMode is false, and that flag comes from the saved state key
 * "SearchSettings". buildLayout creates the containers under their ids before committing the
 * fragment transaction that fills them. When a child screen returns result 12390 or 5, this screen
 * returns 5, posts a Filler event and switches screens.
 */
package com.solbetor.finder.screens.settings;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.holders.Filler;
import com.solbetor.finder.preferences.AppSupportFragment;
import com.solbetor.finder.preferences.SearchPreferencesFragment;
import com.solbetor.finder.preferences.UserPreferencesFragment;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.views.ViewTagger;

public class SettingsScreen extends StandardActivity {
	/**
	 * Only saved instance state can set this, so a fresh launch shows all three fragments.
	 */
	private boolean searchOnlyMode = false;

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			searchOnlyMode = savedInstanceState.getBoolean("SearchSettings", false);
		}
	}

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		completeLayout();
		addFragmentContainers();
		addPreferenceFragments(savedInstanceState);
	}

	@Override
	public String getStyleId() {
		return "Settings";
	}

	@Override
	protected String getScreenName() {
		return "Settings";
	}

	@Override
	protected boolean isScrollable() {
		return false;
	}

	@Override
	protected boolean hasSearchBar() {
		return false;
	}

	@Override
	protected int getMenuResource() {
		// -2 is also what ModeScreen returns outside initial setup.
		return -2;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both result codes are passed upward as 5, the code ModeScreen sets after applying a
		// mode, so the caller sees one code whichever child returned. The Filler event goes to
		// subscribers of the default EventBus.
		if (resultCode == 12390 || resultCode == 5) {
			setResult(5);
			de.greenrobot.event.EventBus.getDefault().post(new Filler());
			setScreen(new Screen[] {Screen.Favorites, Screen.Location});
		}
	}

	private void addPreferenceFragments(Bundle savedInstanceState) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace rather than add, so building the layout again does not stack a second fragment
		// in a container.
		ft.replace(R.id.search_preference_fragment_container_id, new SearchPreferencesFragment());
		// In search-only mode the user and app-support containers are still created, but they stay
		// empty.
		if (!searchOnlyMode) {
			ft.replace(R.id.user_preference_fragment_container_id, new UserPreferencesFragment());
			ft.replace(R.id.appSupport_preference_fragment_container_id, new AppSupportFragment());
		}
		ft.commit();
	}

	private void addFragmentContainers() {
		FrameLayout searchSettings = createSearchContainer();
		FrameLayout userInfoContainer = createUserInfoContainer();
		FrameLayout appSupportFrameLayout = createAppSupportContainer();
		LinearLayout preferencesContainer = new LinearLayout(this);
		// The params are copied from a WRAP_CONTENT pair in both directions.
		preferencesContainer.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(-2, -2)));
		preferencesContainer.setOrientation(LinearLayout.VERTICAL);
		preferencesContainer.setBackgroundColor(getResources().getColor(R.color.settingsScreenBackgroundColor));
		preferencesContainer.addView(searchSettings);
		preferencesContainer.addView(userInfoContainer);
		preferencesContainer.addView(appSupportFrameLayout);
		// The fragment containers must be attached under their ids before the transaction in
		// addPreferenceFragments commits, so addFragmentContainers has to run first.
		scrollView.addView(preferencesContainer);
		ViewTagger.tag(scrollView, "SettingsScreenScrollView");
	}

	private FrameLayout createAppSupportContainer() {
		return createContainer(R.id.appSupport_preference_fragment_container_id);
	}

	private FrameLayout createUserInfoContainer() {
		return createContainer(R.id.user_preference_fragment_container_id);
	}

	private ViewGroup.LayoutParams getSearchContainerParams() {
		if (searchOnlyMode) {
			// In search-only mode the search container is MATCH_PARENT in height, so it fills the
			// screen; otherwise it wraps its content.
			return new FrameLayout.LayoutParams(-2, -1);
		}
		return new FrameLayout.LayoutParams(-2, -2);
	}

	private FrameLayout createSearchContainer() {
		FrameLayout searchSettingsContainer = new FrameLayout(this);
		searchSettingsContainer.setLayoutParams(getSearchContainerParams());
		searchSettingsContainer.setId(R.id.search_preference_fragment_container_id);
		searchSettingsContainer.setBackgroundColor(-1);
		// Elevation is set only when AppUtils.isApi20OrHigher is true.
		if (AppUtils.isApi20OrHigher()) {
			ViewCompat.setElevation(searchSettingsContainer, 10.0f);
		}
		return searchSettingsContainer;
	}

	private FrameLayout createContainer(int containerId) {
		FrameLayout fragmentContainer = new FrameLayout(this);
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(-2, -2);
		if (AppUtils.isApi20OrHigher()) {
			// The 7 dp top margin that separates the containers is also applied only on API 20 and
			// above, so on older devices they touch.
			containerLp.setMargins(0, StyleViewHelper.dpToPx(7.0d), 0, 0);
			ViewCompat.setElevation(fragmentContainer, 10.0f);
		}
		fragmentContainer.setLayoutParams(containerLp);
		fragmentContainer.setId(containerId);
		// With clipToPadding off, children can draw into the container's padding.
		fragmentContainer.setClipToPadding(false);
		fragmentContainer.setBackgroundColor(-1);
		return fragmentContainer;
	}
}
