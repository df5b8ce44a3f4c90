/*
 * Route planner form. It shows a column of city autocomplete inputs for the start, the destination
 * and extra stops, a Route button, and an options row with a preference checkbox, a tappable
 * filters label and a settings button. waypointInputs lists the inputs in screen order, and
 * deleteButtons holds the delete controls of extra rows. Waypoints saved in appSettings refill the
 * inputs on build and are written back when routing and on every stop. Once canRoute passes, the
 * Route button opens the routing map with the non-empty entries and the checkbox state.
 */
package com.solbetor.finder.screens.maps;

import BradeVik.StyledButtonView;
import BradeVik.StyledCheckBox;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyleApplier;

import drawables.DrawableHolder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.CityAutoCompleteTextView;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchScreen extends StandardActivity implements TextWatcher {
    /**
     * Filled by addDeleteButton. handleClick matches clicked views against these by identity.
     */
    private final List<StyledLinearLayout> deleteButtons = new ArrayList<>();
    /**
     * Index 0 is the start, index 1 the destination, and later entries are extra stops in the
     * order their rows appear. canRoute and restoreSavedWaypoints rely on these positions.
     */
    private final List<CityAutoCompleteTextView> waypointInputs = new ArrayList<>();
    private Navigator navigator;
    private PropagatingLayout mapInputPane;
    private StyledLinearLayout mainContent;
    private PropagatingLayout routeButton;
    private StyledLinearLayout waypointsContainer;
    private PropagatingLayout waypointsPanel;
    private PropagatingLayout addWaypointButton;
    private StandardTextView routeLabel;
    private String startLocation;
    private String endLocation;
    /**
     * The configured label that stands in for the saved text "Current Location".
     */
    private String currentLocationText;
    StyledLinearLayout optionsContainer;
    private StyledButtonView settingsButton;
    private StandardTextView applyFiltersText;
    CheckBox preferenceCheckBox;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        navigator = new Navigator(this);
        startLocation = application.getFeatureConfig().getRoutingOrigin();
        endLocation = application.getFeatureConfig().getRoutingDestination();
        currentLocationText = application.getFeatureConfig().getCurrentLocationLabel();
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        // The order matters: each container is created inside the previous one, the two base
        // inputs must exist before restoreSavedWaypoints fills them, and the add button's
        // visibility is set last because restoring can add rows.
        createMapInputPane();
        createMainContent();
        createWaypointsContainer();
        addStartAndEndRows();
        createRouteButton();
        createOptionsContainer();
        restoreSavedWaypoints();
        updateAddButtonVisibility();
    }

    private void createMapInputPane() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mapInputPane = new PropagatingLayout("map_inputpane", application.getFeatureConfig().getStyleVersion(), this);
        mapInputPane.setOrientation(LinearLayout.VERTICAL);
        mapInputPane.setBackgroundColor(Color.WHITE);
        scrollView.addView(mapInputPane);
    }

    private void createMainContent() {
        mainContent = StyleViewHelper.createLayout(true, "mapscreen_maincontent", application.getFeatureConfig().getStyleVersion(), mapInputPane, this);
        mainContent.setGravity(Gravity.CENTER_VERTICAL);
    }

    private void createWaypointsContainer() {
        LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        waypointsContainer = StyleViewHelper.createParamLayout(false, "vert", application.getFeatureConfig().getStyleVersion(), mainContent, tParams, this);
        waypointsContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Right padding of 4dp in pixels, for example 8px at density 2.0.
        waypointsContainer.setPadding(0, 0, (int) (4 * displayMetrics.density), 0);
        waypointsPanel = StyleViewHelper.createParamLayout(false, ".Waypoint", brandId, waypointsContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);
    }

    private void addStartAndEndRows() {
        // The start and destination rows get no delete button, so those two inputs cannot be
        // removed.
        addWaypointRow(startLocation, false);
        addWaypointRow(endLocation, false);
        createAddWaypointButton();
    }

    private void createAddWaypointButton() {
        addWaypointButton = StyleViewHelper.createLayout(true, ".WayPointAdd", brandId, waypointsContainer, this);
        addWaypointButton.setOnClickListener(this);
        addWaypointButton.setGravity(Gravity.CENTER_VERTICAL);
        // At density 2.0 this gives 20px horizontal and 10px vertical padding.
        int padding = (int) (10 * displayMetrics.density);
        int smallPadding = (int) (5 * displayMetrics.density);
        addWaypointButton.setPadding(padding, smallPadding, padding, smallPadding);

        StyledImageView addImageView = new StyledImageView(".Image", brandId, this);
        StyleApplier.applyImageDrawableHolder(addImageView, new DrawableHolder(AppStyleConfig.waypointAddImageIds, AppStyleConfig.waypointAddImageIds[0], "AddImage"));
        addImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addWaypointButton.addView(addImageView);

        StandardTextView addDestinationTextView = StyleViewHelper.createNamedText("Add Destination", ".AddDestination", brandId, addWaypointButton, this);
        addDestinationTextView.setPadding(smallPadding, 0, smallPadding, 0);
    }

    private void addWaypointRow(String text, boolean extra) {
        // Each row is an outer layout in waypointsPanel, holding an inner layout with the input
        // and an optional delete button, followed by a divider view. removeWaypoint depends on
        // this nesting.
        PropagatingLayout tSubDivider = StyleViewHelper.createParamLayout(false, "", brandId, waypointsPanel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);

        PropagatingLayout tDivider = StyleViewHelper.createParamLayout(true, ".Inner", brandId, tSubDivider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);
        tDivider.setGravity(Gravity.CENTER);
        addWaypointInput(tDivider, text);

        // Only extra rows can be deleted.
        if (extra)
            addDeleteButton(tDivider);
        StyleViewHelper.createSizedView(true, ".Divider", 1, 10, tSubDivider, this);
    }

    private void addDeleteButton(PropagatingLayout divider) {
        PropagatingLayout deleteButton = StyleViewHelper.createParamLayout(false, "", -1, divider, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), this);
        deleteButton.setPadding((int) (5 * displayMetrics.density), 0, 0, 0);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setOnClickListener(this);
        // Registered here so handleClick can recognise this button among the clicked views.
        deleteButtons.add(deleteButton);
        StyleViewHelper.createLayeredButton(deleteButton, ".Delete", AppStyleConfig.waypointRemoveImageIds, AppStyleConfig.waypointRemoveImageIds[0], brandId, null, this);
    }

    private void addWaypointInput(PropagatingLayout input, String hint) {
        CityAutoCompleteTextView autocomplete = createWaypointInput(hint);
        autocomplete.setFocusable(true);
        // The current-location suggestion is offered only when a location is available at creation
        // time.
        if (getLocation() != null) {
            autocomplete.setIncludeCurrentLocation(true);
        }
        input.addView(autocomplete, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        // Appended last, so an input's index matches its row's position on screen.
        waypointInputs.add(autocomplete);
    }

    private void createRouteButton() {
        StyleViewHelper.createSizedView(false, ".RouteDivider", 1, 10, mainContent, this);
        routeButton = StyleViewHelper.createParamLayout(false, ".Route", brandId, mainContent, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), this);
        routeButton.setGravity(Gravity.CENTER);
        routeButton.setOnClickListener(this);

        int padding = StyleViewHelper.dpToPx(10.0);
        LinearLayout.LayoutParams richTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        richTextParams.setMargins(padding, 0, padding, 0);
        // The label starts in the disabled style, and afterTextChanged switches it once canRoute
        // passes.
        routeLabel = StyleViewHelper.createParamText("Route", ".TextDisabled", brandId, routeButton, richTextParams, this);
    }

    private void createOptionsContainer() {
        optionsContainer = StyleViewHelper.createLayout(true, "horiz3", application.getFeatureConfig().getStyleVersion(), waypointsContainer, this);
        optionsContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        optionsContainer.setLayoutParams(params);
        addPreferenceCheckBox();
        addApplyFiltersText();
        addSettingsButton();
    }

    private void restoreSavedWaypoints() {
        int i = 0;
        ArrayList<String> startingWaypoints = appSettings.getWaypoints();
        // Replaces the saved "Current Location" entries in place in the list from appSettings
        // before any text is shown.
        replaceCurrentLocation(startingWaypoints);
        // With 0 or 1 saved entries nothing is restored. Example with 4 entries: entries 0 and 1
        // fill the base inputs, then two extra rows are added, and entries 2 and 3 go into inputs
        // 2 and 3, because each new row appends its input to the end.
        if (startingWaypoints.size() == 2) {
            while (i < startingWaypoints.size()) {
                waypointInputs.get(i).setText(formatLocation(startingWaypoints.get(i)));
                i++;
            }
        } else if (startingWaypoints.size() > 2) {
            for (int j = 0; j < 2; j++) {
                waypointInputs.get(j).setText(formatLocation(startingWaypoints.get(j)));
            }
            for (int k = 2; k < startingWaypoints.size(); k++) {
                addWaypointRow(endLocation, true);
                waypointInputs.get(k).setText(formatLocation(startingWaypoints.get(k)));
            }
        }
    }

    private String formatLocation(String name) {
        // The current-location label is blanked when no location is available, and any other name
        // passes through unchanged.
        return currentLocationText.equals(name) && getLocation() == null ? "" : name;
    }

    private void replaceCurrentLocation(ArrayList<String> startingWaypoints) {
        for (int j = 0; j < startingWaypoints.size(); j++) {
            // The match ignores case, so "current location" is replaced as well.
            if (startingWaypoints.get(j).equalsIgnoreCase("Current Location")) {
                startingWaypoints.set(j, currentLocationText);
            }
        }
    }

    private CityAutoCompleteTextView createWaypointInput(String hint) {
        CityAutoCompleteTextView autocomplete = new CityAutoCompleteTextView(false, this);
        autocomplete.setHint(hint);
        autocomplete.setSingleLine();
        autocomplete.setAutoCompleteType(2);
        autocomplete.setGravity(Gravity.CENTER_VERTICAL);
        autocomplete.setHolder(this);
        autocomplete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Every input reports its edits to this activity, so any change restyles the Route label.
        autocomplete.addTextChangedListener(this);
        return autocomplete;
    }

    private void addPreferenceCheckBox() {
        preferenceCheckBox = new StyledCheckBox(this, "Checkbox");
        attachCheckListener();
        // The checkbox starts from the saved search preference.
        preferenceCheckBox.setChecked(appSettings.isSearchPrefBoxChecked());
        optionsContainer.addView(preferenceCheckBox);
    }

    private void addApplyFiltersText() {
        applyFiltersText = new StandardTextView("applyfiltersmessage", -1, this);
        applyFiltersText.setGravity(Gravity.LEFT);
        optionsContainer.addView(applyFiltersText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        applyFiltersText.setOnClickListener(this);
    }

    private void addSettingsButton() {
        StyleViewHelper.createSizedView(false, ".Divider", 1, 4, optionsContainer, this);
        int leftMargin = (int) (20 * displayMetrics.density);
        int topMargin = (int) (2 * displayMetrics.density);
        settingsButton = StyleViewHelper.createLayeredButton(optionsContainer, ".Button", new int[] { R.drawable.routing_settings }, R.drawable.routing_settings, brandId, this, this);
        ((LinearLayout.LayoutParams) settingsButton.getLayoutParams()).setMargins(leftMargin, topMargin, leftMargin, topMargin);
    }

    private void attachCheckListener() {
        // The change listener is attached only when AppUtils.isLollipop() returns true.
        if (AppUtils.isLollipop()) {
            preferenceCheckBox.setOnCheckedChangeListener(new RouteSearchCheckListener(this));
        }
    }

    @Override
    public boolean handleClick(View v) {
        if (v == routeButton) {
            // The route opens only when canRoute allows it. Waypoints are saved before
            // navigating.
            if (canRoute()) {
                saveWaypoints();
                navigator.openRoutingMap(createRouteExtras());
                return true;
            }
        } else if (v == applyFiltersText) {
            // Tapping the filters text toggles the checkbox, so the label works as part of the
            // checkbox.
            preferenceCheckBox.setChecked(!preferenceCheckBox.isChecked());
            return false;
        } else if (v == settingsButton) {
            navigator.openSettings(true);
            return true;
        } else if (v == addWaypointButton) {
            // Adds one deletable row with the destination hint, then rechecks the seven-input
            // limit.
            addExtraWaypointRow();
            return false;
        } else {
            // Any other click is compared with each delete button, and only an exact match removes
            // a row.
            for (StyledLinearLayout button : deleteButtons) {
                if (v == button) {
                    removeWaypoint(v);
                    return false;
                }
            }
        }
        return super.handleClick(v);
    }

    @Override
    protected String getScreenName() {
        return "Route Planner Search";
    }

    private void saveWaypoints() {
        // Stores only the non-empty inputs, in screen order.
        appSettings.setWaypoints(collectWaypoints());
    }

    private Bundle createRouteExtras() {
        Bundle data = new Bundle();
        // The routing map receives the waypoints under "list_waypoints" and the checkbox state
        // under "search_pref_box_checked".
        data.putStringArrayList("list_waypoints", collectWaypoints());
        data.putBoolean("search_pref_box_checked", preferenceCheckBox.isChecked());
        return data;
    }

    private ArrayList<String> collectWaypoints() {
        ArrayList<String> waypoints = new ArrayList<>();
        for (CityAutoCompleteTextView input : waypointInputs) {
            String text = input.getText().toString();
            // Blank inputs are skipped, so inputs "A", "" and "B" yield the list A, B.
            if (!StringUtils2.isEmpty(text)) {
                waypoints.add(text);
            }
        }
        return waypoints;
    }

    private void addExtraWaypointRow() {
        addWaypointRow(endLocation, true);
        updateAddButtonVisibility();
    }

    private void removeWaypoint(View view) {
        // The delete button's parent is the row's inner layout, and that layout's parent is the
        // row removed from waypointsPanel.
        View tButton = (View) view.getParent();
        View tRow = (View) tButton.getParent();
        waypointsPanel.removeView((PropagatingLayout) tRow);
        // drop the input that sat in the removed row
        int index = waypointInputs.size() - 1;
        // The input is found by sharing the inner layout with the clicked button. If none matches,
        // the last input is removed.
        for (int i = 0; i < waypointInputs.size(); i++) {
            if (waypointInputs.get(i).getParent() == tButton) {
                index = i;
                break;
            }
        }
        waypointInputs.remove(index);
        updateAddButtonVisibility();
    }

    private void updateAddButtonVisibility() {
        // There are two base inputs, so the add button disappears after five extra rows and
        // returns once one is deleted.
        if (waypointInputs.size() >= 7) {
            ViewUtils.hideGone(addWaypointButton);
        } else {
            ViewUtils.show(addWaypointButton);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Restyles the Route label after each edit so it reflects whether routing is possible.
        updateRouteLabelStyle();
    }

    private void updateRouteLabelStyle() {
        if (canRoute()) {
            routeLabel.setStyleId(".Text");
        } else {
            routeLabel.setStyleId(".TextDisabled");
        }
        StyleApplier.applyStyle(routeLabel);
    }

    private boolean canRoute() {
        // Routing needs a start plus at least one other non-empty input. Example: start "A" with
        // an empty destination and a filled third stop passes, while an empty start always fails.
        if (StringUtils2.isEmpty(waypointInputs.get(0).getText().toString())) {
            return false;
        }

        for (int i = 1; i < waypointInputs.size(); i++) {
            if (!StringUtils2.isEmpty(waypointInputs.get(i).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getOverrideNumber() {
        return 13;
    }

    @Override
    public String getStyleId() {
        return "RouteSearchScreen";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Waypoints are saved on every stop, so edits persist even when no route was opened.
        saveWaypoints();
    }
}
