/*
 * Shows one section of a food menu. readArguments picks the section out of the MenuPayload by
 * index and closes the screen when it cannot. buildLayout then adds the section title and, when
 * the section has an icon, its image, loaded from the feature config's image base URL. Both are
 * added to a centered styled layout inside the screen's scroll view.
 */
package com.solbetor.finder.screens.station.food;

import BradeVik.StyledLinearLayout;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.entities.stations.menus.MenuSection;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

/**
 * One section of a food menu: its title over the section's picture at the full screen width.
 */
public class MenuSectionScreen extends StandardActivity {

	/**
	 * Kept after readArguments so buildLayout can take the screen title from the whole menu.
	 */
	private MenuPayload menuPayload;
	private MenuSection section;
	/**
	 * Brand id passed to the styled layout and title view so they pick up that brand's style.
	 */
	private int brand;

	/**
	 * Extras "menu" (the MenuPayload), "brand" and "section" (the index of the section shown).
	 */
	@Override
	protected void readArguments(Bundle arguments) {
		// Without extras there is nothing to show, so the screen closes at once.
		if (arguments == null) {
			finish();
			return;
		}
		menuPayload = (MenuPayload) arguments.getSerializable("menu");
		brand = arguments.getInt("brand");
		int index = arguments.getInt("section");
		// The index must fall inside the list. With three sections, index 3 or -1 closes the
		// screen. A missing "section" extra reads as 0 and shows the first section.
		if (menuPayload != null && menuPayload.getSections() != null && index >= 0 && index < menuPayload.getSections().size()) {
			section = menuPayload.getSections().get(index);
		} else {
			finish();
		}
	}

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		// section stays null when readArguments found no usable section and finished the screen,
		// so no views are built.
		if (section == null) {
			return;
		}
		setScreenTitle(menuPayload.getMenuTitle());
		StyledLinearLayout superLayout = StyleViewHelper.createLayout(false, "menusection_super", brand, scrollView, this);
		superLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		addTitle(superLayout);
		if (!StringUtils2.isEmpty(section.getIcon())) {
			// The icon value is a path relative to the configured image base URL, joined with a
			// single slash.
			String iconPath = getApp().getFeatureConfig().getImageBaseUrl() + "/" + section.getIcon();
			// The image's maximum size is the screen width in pixels, so a wide picture scales
			// down to fit across the screen.
			superLayout.addView(new ImageRequest(this, iconPath).setMaxSize(DisplayUtils.getScreenWidth(this)).build());
		}
	}

	private void addTitle(LinearLayout superLayout) {
		StandardTextView title = new StandardTextView("sectiontitle", brand, this);
		title.setDefaultText(section.getSectionTitle());
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		// Converts 10 dp to pixels. At a density of 2.0 this gives 20 px on every side.
		int padding = (int) (displayMetrics.density * 10);
		title.setPadding(padding, padding, padding, padding);
		superLayout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public String getStyleId() {
		return "MenuSectionScreen";
	}

	@Override
	protected String getScreenName() {
		return "Food Menu Section";
	}
}
