/*
 * Shows amenity filter checkboxes grouped under grey section headers. The groups come from the
 * amenity filter groups in the init response held by the message state. Each filter becomes a
 * CheckBoxCell whose first state is read from app settings by display name, and every cell is kept
 * in checkBoxCells. When a box changes, onCheckedChanged flags the settings as changed, finds the
 * cell that owns that box, stores the new state under the cell's text and sets result 5 in place
 * of the 0 set in onCreate.
 */
package com.solbetor.finder.screens.settings;

import BradeVik.StyledLinearLayout;
import BradeVik.StyleApplier;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.filters.FilterGroup;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.webview.ButtonOptions;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.components.CheckBoxCell;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.ArrayList;
import java.util.List;

public class AmenityFiltersScreen extends StandardActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Created in readArguments; addFilterSections fills it and onCheckedChanged searches it to map
     * a checkbox back to its label.
     */
    private ArrayList<CheckBoxCell> checkBoxCells;
    private StyledLinearLayout filtersLayout;
    /**
     * 5 dp in pixels, used for the layout padding, the cell side margins and the header side
     * padding.
     */
    private int padding = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result 0 (cancelled) is what the caller receives unless a checkbox changes.
        setResult(0);
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        applyWhiteBackground();
        this.filtersLayout = StyleViewHelper.createLayout(false, "amenity_filters_vert", this.brandId, this.scrollView, this);
        // padding is set in readArguments, so that must run before buildLayout or it stays 0.
        this.filtersLayout.setPadding(0, this.padding, 0, this.padding);
        // The warning text gets side padding only, since the layout already pads top and bottom.
        StyleViewHelper.createPlainText("selectedamenitieswarning", this.brandId, this.filtersLayout, this).setPadding(this.padding, 0, this.padding, 0);
        addFilterSections();
        completeLayout();
    }

    @Override
    protected void readArguments(Bundle b) {
        // At density 2 this gives 10 px. checkBoxCells must exist before addFilterSections adds to
        // it.
        this.padding = (int) (5.0f * this.displayMetrics.density);
        this.checkBoxCells = new ArrayList<>();
    }

    @Override
    public String getStyleId() {
        return "AmenityScreen";
    }

    @Override
    protected String getScreenName() {
        return "Amenity Filters";
    }

    private void applyWhiteBackground() {
        this.screenLayout.setBackgroundColor(-1);
        this.screenLayout.setWillNotDraw(false);
    }

    private void addFilterSections() {
        List<FilterGroup> amenities = getApp().getMessageState().initResponse.getPayload().getFilterGroups().getAmenities();
        // A null amenity list skips the loop, leaving only the warning text.
        for (int j = 0; amenities != null && j < amenities.size(); j++) {
            FilterGroup group = (FilterGroup) getApp().getMessageState().initResponse.getPayload().getFilterGroups().getAmenities().get(j);
            // Groups with no filters get no header, so empty sections never appear.
            if (group.getFilters().size() >= 1) {
                addSectionHeader(group.getName());
                for (int i = 0; i < group.getFilters().size(); i++) {
                    CheckBoxCell selectedAmenities = new CheckBoxCell(createFilterView((FeatureFilter) group.getFilters().get(i)));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    // Margins inset each cell by the side padding without padding the cell itself.
                    params.setMargins(this.padding, 0, this.padding, 0);
                    this.checkBoxCells.add(selectedAmenities);
                    // The cell is recorded before it is shown, so onCheckedChanged can find every
                    // visible checkbox.
                    this.filtersLayout.addView(selectedAmenities, params);
                }
            }
        }
    }

    private void addSectionHeader(String name) {
        addSectionTitle(createSectionHeaderLayout(), name);
    }

    private StyledLinearLayout createSectionHeaderLayout() {
        // The layout is created with the style version as its style key, then restyled with the
        // brand id below.
        StyledLinearLayout statusLayout = StyleViewHelper.createLayout(false, "SectionHeader", getApp().getFeatureConfig().getStyleVersion(), this.filtersLayout, this);
        // A fixed light grey with 6 dp top and bottom padding marks the header band.
        statusLayout.setBackgroundColor(Color.parseColor("#eaeaea"));
        statusLayout.setPadding(this.padding, (int) (6.0f * this.displayMetrics.density), this.padding, (int) (6.0f * this.displayMetrics.density));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // A 10 dp top margin separates each section from the previous one.
        params.setMargins(0, (int) (10.0f * this.displayMetrics.density), 0, 0);
        statusLayout.setLayoutParams(params);
        StyleApplier.applyStyle(statusLayout, this.brandId);
        return statusLayout;
    }

    private void addSectionTitle(StyledLinearLayout layout, String name) {
        // The group name is upper-cased, set to 14 sp, made bold by style 1 and given a fixed mid
        // grey.
        StandardTextView statusScreenTitle = StyleViewHelper.createNamedText(name.toUpperCase(), "Title", getApp().getFeatureConfig().getStyleVersion(), layout, this);
        statusScreenTitle.setTextColor(Color.parseColor("#6b6b6b"));
        statusScreenTitle.setTextSize(14.0f);
        statusScreenTitle.setTypeface(null, 1);
        StyleApplier.applyStyle(layout, this.brandId);
    }

    private ButtonOptions createFilterView(FeatureFilter filter) {
        ButtonOptions options = new ButtonOptions();
        options.setSelectedIndex(this.brandId);
        options.setContext(this);
        options.setLabel(filter.getDisplayName());
        options.setElevation(this.displayMetrics.density);
        // The saved state is looked up by display name, the same key onCheckedChanged writes with
        // the cell text.
        options.setChecked(this.appSettings.isChecked(filter.getDisplayName()));
        // Every cell reports to this activity, so one handler serves all checkboxes.
        options.setCheckedChangeListener(this);
        return options;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false stops any panel menu from appearing on this screen.
        return false;
    }

    @Override
    protected boolean handleClick(View view) {
        return super.handleClick(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This is set on any change, before the matching cell is found.
        getApp().getMessageState().settingsChanged = true;
        for (int i = 0; i < this.checkBoxCells.size(); i++) {
            // Cells are matched by checkbox identity and the first match wins; if the third cell's
            // box changed, the third cell's text becomes the settings key.
            if (((CheckBoxCell) this.checkBoxCells.get(i)).getCheckBox() == buttonView) {
                this.appSettings.setChecked(((CheckBoxCell) this.checkBoxCells.get(i)).getText(), isChecked);
                // Result 5 stays in place once any box has changed, even if it is later switched
                // back.
                setResult(5);
                return;
            }
        }
    }

    @Override
    protected boolean hasSearchBar() {
        return false;
    }
}
