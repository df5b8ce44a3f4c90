/*
 * Shows the modes from the init response held in the app's message state as clickable rows between
 * a header and a footer, and applies the mode the user taps. buildLayout relies on modes,
 * paddingPx and inInit, which readArguments fills. A tap stores the row's index in selectedIndex.
 * During initial setup (inInit) the pick is applied at once; otherwise a confirmation dialog is
 * shown first. Applying a mode writes the mode id, fuel preference, amenity filter checks and
 * brand preference to appSettings, starts ModeUpdateRequestTask and finishes with result 5. The
 * finish override stores "-1" as the mode when none is saved.
 */
package com.solbetor.finder.screens.settings;

import BradeVik.StyledLinearLayout;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.filters.FilterGroup;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.unsorted.Brand;
import com.solbetor.finder.entities.unsorted.Mode;
import com.solbetor.finder.requests.ModeUpdateRequestTask;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.List;

public class ModeScreen extends StandardActivity {
	/**
	 * Position in modes of the last tapped row; setToolbarTitle reads it to choose the mode to
	 * apply.
	 */
	private int selectedIndex;
	private StyledLinearLayout container;
	private int paddingPx;
	private List<Mode> modes;
	/**
	 * Comes from the intent extra "inInit". When true there is no up button and no drawer, the
	 * mode menu is shown, and a pick applies without a dialog.
	 */
	private boolean inInit;

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		// finish() does not return, so the build steps below still run when no modes loaded;
		// addModeRows checks modes for null again for that reason.
		if (modes == null) {
			finish();
		}
		applyBackground();
		createContainer();
		addHeader();
		addSeparator(container);
		addModeRows();
		addFooter();
		completeLayout();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(!inInit);
		}
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			finish();
		}
		// modes stays null when there is no init response or its payload carries no modes.
		if (getApp().getMessageState().initResponse != null && ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getModes() != null) {
			modes = ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getModes();
		}
		// Converts 5 dp to pixels for the current screen density; at density 2.0 this gives 10 px.
		paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
		// The launching intent must carry extras; a missing "inInit" key reads as false.
		inInit = getIntent().getExtras().getBoolean("inInit");
	}

	@Override
	public String getStyleId() {
		return "ModeScreen";
	}

	@Override
	public boolean isHomeEnabled() {
		return !inInit;
	}

	@Override
	protected String getScreenName() {
		return "Driver Modes";
	}

	@Override
	protected boolean hasSearchBar() {
		return false;
	}

	@Override
	protected int getMenuResource() {
		// Only the initial-setup flow gets the mode menu; otherwise this returns -2, the same
		// value SettingsScreen returns.
		return inInit ? R.menu.mode_screen_menu : -2;
	}

	@Override
	protected boolean usesDrawer() {
		return !inInit;
	}

	private void applyBackground() {
		screenLayout.setWillNotDraw(false);
		if (getApp().getFeatureConfig().hasBackgroundImage()) {
			// RGB_565 uses 2 bytes per pixel instead of 4, with no alpha channel, which is enough
			// for an opaque background.
			screenLayout.setBackgroundDrawable(getImageCache().getResourceDrawableWithConfig(R.drawable.background_image, Bitmap.Config.RGB_565, this));
			// Layer type 2 is View.LAYER_TYPE_HARDWARE, so the background is drawn into a hardware
			// layer.
			screenLayout.setLayerType(2, null);
		} else {
			// -1 is opaque white as an ARGB int.
			screenLayout.setBackgroundColor(-1);
		}
	}

	private void createContainer() {
		// The container is placed inside scrollView; the header, rows, separators and footer are
		// all added to it.
		container = StyleViewHelper.createLayout(false, ".SuperLayout", this.brandId, this.scrollView, this);
	}

	private void addHeader() {
		TextView label = StyleViewHelper.createPlainText(".Header", this.brandId, this.container, this);
		label.setPadding(this.paddingPx, this.paddingPx, this.paddingPx, this.paddingPx);
	}

	private void addModeRows() {
		if (modes != null) {
			for (int i = 0; i < modes.size(); i++) {
				// Takes the mode from the payload list rather than from the modes field, so both
				// must still refer to the same list.
				Mode mode = (Mode) ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getModes().get(i);
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the width and is
				// as tall as its text.
				StyledLinearLayout cl = StyleViewHelper.createParamLayout(false, ".Row", this.brandId, this.container, new LinearLayout.LayoutParams(-1, -2), this);
				// 16 is Gravity.CENTER_VERTICAL.
				cl.setGravity(16);
				// The tag holds the row's position; handleClick reads it back as an Integer to
				// index into modes.
				cl.setTag(Integer.valueOf(i));
				cl.setOnClickListener(this);
				addTitle(cl, mode);
				addSubtitle(cl, mode);
				// A separator follows each row, so together with the one under the header every
				// row sits between two lines.
				addSeparator(container);
			}
		}
	}

	private void addSeparator(LinearLayout container) {
		View separatorLeft = new View(this);
		// The height is the density rounded up, so it is at least 1 px; density 1.5 gives 2 px.
		separatorLeft.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) Math.ceil(this.displayMetrics.density)));
		separatorLeft.setBackgroundColor(this.resources.getColor(R.color.separator_color));
		container.addView(separatorLeft);
	}

	private void addTitle(StyledLinearLayout cl, Mode mode) {
		TextView subTextViewDriverModeTitle = StyleViewHelper.createNamedText(mode.getTitle(), ".Title", this.brandId, cl, this);
		subTextViewDriverModeTitle.setTypeface(Typeface.DEFAULT_BOLD);
	}

	private void addSubtitle(StyledLinearLayout cl, Mode mode) {
		TextView subTextViewDriverModeSubtitle = StyleViewHelper.createNamedText(mode.getSubtitle(), ".Subtitle", this.brandId, cl, this);
		subTextViewDriverModeSubtitle.setLineSpacing(0.0f, 1.2f);
	}

	private void addFooter() {
		TextView driverModeFooterMessage = StyleViewHelper.createPlainText(".Footer", this.brandId, this.container, this);
		// MATCH_PARENT in both directions lets the footer take the remaining height, and gravity
		// 80 (Gravity.BOTTOM) puts its text at the bottom.
		driverModeFooterMessage.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		driverModeFooterMessage.setGravity(80);
		driverModeFooterMessage.setPadding(this.paddingPx, this.paddingPx, this.paddingPx, this.paddingPx);
	}

	@Override
	protected boolean handleClick(View v) {
		// The base class handles its own views first; any other view that reaches the cast below
		// is expected to be a mode row tagged with an Integer.
		if (super.handleClick(v)) {
			return true;
		}
		selectedIndex = ((Integer) v.getTag()).intValue();
		if (inInit) {
			setToolbarTitle();
		} else {
			confirmModeChange();
		}
		return true;
	}

	/**
	 * Applies the selected mode. Settings are saved before finish(), so the finish override finds
	 * a saved mode and does not write "-1".
	 */
	final void setToolbarTitle() {
		Mode newMode = modes.get(selectedIndex);
		saveMode(newMode);
		sendModeRequest(newMode);
		setResult(5);
		finish();
	}

	private void confirmModeChange() {
		// The dialog text is the "modewarning" message; both the positive callback and the dismiss
		// listener are given this screen.
		DialogHelper.createBuilder(this).content(DialogHelper.getMessage("modewarning")).onPositive(new ModeScreenSelectionCallback(this)).dismissListener(new ModeScreenDismissListener(this)).show();
	}

	private void saveMode(Mode mode) {
		// The mode id is stored as a decimal string (7 becomes "7"); hasSavedMode tests that
		// string.
		this.appSettings.setMode(Integer.toString(mode.getModeId()));
		this.appSettings.setFuelPreference(mode.getDefaultFuelType());
		saveFeatureFilters(mode);
		saveBrand(mode);
	}

	private void saveFeatureFilters(Mode mode) {
		List<FilterGroup> fg = getApp().getMessageState().initResponse.getPayload().getFilterGroups().getAmenities();
		// A null amenity list counts as zero groups, so no filter is changed.
		int fgLength = fg == null ? 0 : fg.size();
		for (int index = 0; index < fgLength; index++) {
			FilterGroup group = fg.get(index);
			// Groups with no filters are skipped; for the rest, every filter is cleared before the
			// mode's are ticked.
			if (group.getFilters().size() >= 1) {
				for (FeatureFilter filter : group.getFilters()) {
					this.appSettings.setChecked(filter.getDisplayName(), false);
				}
				// For each feature id of the mode, every filter in this group with that feature id
				// is checked; ids that match nothing in the group change nothing.
				for (int filtersIndex = 0; filtersIndex < mode.getFeatureFilters().size(); filtersIndex++) {
					int id = ((Integer) mode.getFeatureFilters().get(filtersIndex)).intValue();
					List<FeatureFilter> filters = group.getFilters();
					int filtersLength = filters.size();
					int index2 = 0;
					while (index2 < filtersLength) {
						if (id == filters.get(index2).getFeatureId()) {
							this.appSettings.setChecked(filters.get(index2).getDisplayName(), true);
						}
						index2++;
					}
				}
			}
		}
		// saveBrand, which runs next, may still set a brand.
		this.appSettings.setBrandPreference(0);
	}

	private void saveBrand(Mode mode) {
		List<Brand> brands = ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getBrands();
		int brandsLength = brands.size();
		// The mode's default brand is stored only if it is among the init brands; otherwise the 0
		// set at the end of saveFeatureFilters stays.
		if (!ListUtils2.isEmptyList(brands)) {
			for (int index = 0; index < brandsLength; index++) {
				if (brands.get(index).getBrandId() == mode.getDefaultBrandId()) {
					this.appSettings.setBrandPreference(mode.getDefaultBrandId());
					return;
				}
			}
		}
	}

	private void sendModeRequest(Mode newMode) {
		new ModeUpdateRequestTask(this, this, newMode).start();
	}

	@Override
	public void finish() {
		// Every exit through this override, including those from readArguments and buildLayout,
		// leaves a non-empty mode: "-1" when nothing was stored.
		if (!hasSavedMode()) {
			saveNoMode();
		}
		super.finish();
	}

	private boolean hasSavedMode() {
		// A mode counts as saved when the stored string is not empty according to
		// StringUtils2.isEmpty.
		return !StringUtils2.isEmpty(this.appSettings.getMode());
	}

	private void saveNoMode() {
		this.appSettings.setMode("-1");
	}
}
