/*
 * Shows a white, scrolling list of status sections from StatusSections, each a titled group of
 * label and value rows, and routes taps on rows to system settings, the app's settings screen or
 * explanatory toasts. buildLayout clears the scroll view and rebuilds everything, and onResume
 * calls it every time. A row is clickable only when its FieldEntry id is non-zero; that id becomes
 * the row's view id, and handleClick compares it with the StatusSections constants. Values of
 * "true" and "false" are shown as Yes and No, and the shown text also picks the value's style.
 */
package com.solbetor.finder.screens.settings;

import BradeVik.StyledRelativeLayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.unsorted.FieldEntry;
import com.solbetor.finder.entities.unsorted.StatusRow;
import com.solbetor.finder.entities.unsorted.StatusSections;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.ArrayList;

public class StatusScreen extends StandardActivity {

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        // Without a scroll view there is nowhere to attach the content, so nothing is built.
        if (scrollView != null) {

            applyWhiteBackground();
            // Clearing old views first keeps the repeated builds from onResume from stacking
            // duplicate sections.
            scrollView.removeAllViews();
            PropagatingLayout layout = StyleViewHelper.createLayout(false, "top", brandId, scrollView, this);
            // StatusSections is itself the list of sections, and a new one is made on every build.
            ArrayList<StatusRow> rows = new StatusSections(this);

            for (int sectionIndex = 0; sectionIndex < rows.size(); sectionIndex++) {
                // Only the section at index 0 gets no divider and no top margin.
                addSection(layout, rows.get(sectionIndex), sectionIndex == 0);
            }
            completeLayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds with a null bundle on each resume, so rows are recomputed after returning from
        // the settings screens that handleClick opens.
        buildLayout(null);
    }

    /**
     * No arguments are read; the content comes only from StatusSections.
     */
    @Override
    protected void readArguments(Bundle arguments) {

    }

    private void applyWhiteBackground() {
        screenLayout.setWillNotDraw(false);
        screenLayout.setBackgroundColor(Color.WHITE);
    }

    private void addSection(LinearLayout topLayout, StatusRow item, boolean first) {
        LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        if (!first) {
            // A 10 dp gap in pixels, e.g. 20 px at density 2.0; the cast truncates fractions.
            groupLayoutParams.topMargin = (int) (10.0F * displayMetrics.density);
            // The divider is added before the group, so it sits between this section and the one
            // above.
            addDivider(topLayout);
        }

        LinearLayout groupLayout = StyleViewHelper.createFullLayout(false, ".Group_Layout", brandId, topLayout, groupLayoutParams, Gravity.CENTER_VERTICAL, this);
        // Same 10 dp conversion, used as left and right padding only.
        int marginWidth = (int) (10.0F * displayMetrics.density);
        groupLayout.setPadding(marginWidth, 0, marginWidth, 0);

        StyleViewHelper.createNamedText(item.getTitle(), ".Title", brandId, groupLayout, this);

        // Each FieldEntry becomes one row; its id decides whether the row is clickable.
        for (FieldEntry fieldEntry : item.getRows()) {
            addRow(groupLayout, fieldEntry.getName(), fieldEntry.getValue(), fieldEntry.getId());
        }
    }

    /**
     * Adds a row with the label pinned left and the Yes/No value pinned right, and returns it;
     * addSection does not use the returned row.
     */
    private StyledRelativeLayout addRow(LinearLayout outerLayout, String leftTextValue, String rightTextValue, int clickData) {
        StyledRelativeLayout rowLayout = new StyledRelativeLayout(".Item_Layout", Integer.valueOf(brandId), this);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        outerLayout.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Id 0 means the row is not clickable; a non-zero id is also set as the view id so
        // handleClick can tell rows apart.
        if (clickData != 0) {
            rowLayout.setOnClickListener(this);
            rowLayout.setId(clickData);
        }

        RelativeLayout.LayoutParams leftTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        StandardTextView labelText = new StandardTextView("Group.Title", brandId, this);
        labelText.setText(leftTextValue);
        // The subtitle style depends on the displayed value (e.g. "Group.SubtitleYes")
        StandardTextView itemText = new StandardTextView("Group.Subtitle" + toYesNo(rightTextValue), brandId, this);
        itemText.setText(toYesNo(rightTextValue));

        rowLayout.addView(labelText, leftTextParams);
        rowLayout.addView(itemText, rightTextParams);
        return rowLayout;
    }

    private void addDivider(LinearLayout topLayout) {
        // A 1 dp high, full-width line, e.g. 3 px at density 3.0.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1.0F * displayMetrics.density), 1);
        StyleViewHelper.createParamLayout(true, ".Item_Divider", brandId, topLayout, dividerParams, this);
    }

    /**
     * Only the exact, case-sensitive strings "true" and "false" are mapped; any other value passes
     * through unchanged. value must not be null, since equals is called on it.
     */
    private String toYesNo(String value) {
        String result = value;
        if (value.equals("true")) {
            result = "Yes";
        } else if (value.equals("false")) {
            result = "No";
        }
        return result;
    }


    @Override
    protected boolean handleClick(View thisView) {
        // Defaults to true; the branches that only show a toast set it to false.
        boolean handled = true;
        int dataCode = thisView.getId();

        // An id of 0 skips every branch, and the method returns true.
        if (dataCode != 0) {

            if (dataCode == StatusSections.INTERNET) {
                // Opens the system wireless settings.
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(wifiSettingsIntent);

            } else if (dataCode == StatusSections.DEVICE_LOCATION) {
                Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationSettingsIntent);

            } else if (dataCode == StatusSections.LOCATION_ENABLED) {
                Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(locationSettingsIntent);

            } else if (dataCode == StatusSections.LOCATION_ALLOWED) {
                // This branch and APP_NOTIFICATIONS both open the app's own settings screen, not a
                // system one.
                openSettingsScreen();

            } else if (dataCode == StatusSections.APP_NOTIFICATIONS) {
                openSettingsScreen();

            } else if (dataCode == StatusSections.NOTIFICATIONS_REGISTERED) {
                // Informational rows open nothing; they show a toast whose text is looked up by
                // key, with the given English default, and report false.
                handled = false;
                ToastHelper.showFormattedLabelWithDefault(this,
                        "StatusScreen.Toast.RegisterWithGCM",
                        "Google Cloud Messaging (GCM) is a service that enables us to send you push notifications from Google's servers. If the app is not registered with GCM, you will not receive push notifications.",
                        getApp().getFeatureConfig().getStyleVersion());

            } else if (dataCode == StatusSections.BLUETOOTH) {
                handled = false;
                ToastHelper.showFormattedLabelWithDefault(this,
                        "StatusScreen.Toast.BluetoothCapable",
                        "A device that supports bluetooth is required for beacons.",
                        getApp().getFeatureConfig().getStyleVersion());

            } else if (dataCode == StatusSections.BLUETOOTH_LE) {
                handled = false;
                ToastHelper.showFormattedLabelWithDefault(this,
                        "StatusScreen.Toast.LowEnergyBluetooth",
                        "A device that supports Bluetooth Low Energy (Bluetooth 4.0) is required in order to detect beacons",
                        getApp().getFeatureConfig().getStyleVersion());

            } else if (dataCode == StatusSections.BLUETOOTH_ENABLED) {
                Intent bluetoothSettingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(bluetoothSettingsIntent);

            } else if (dataCode == StatusSections.APP_VERSION_FOR_BEACONS) {
                handled = false;
                ToastHelper.showFormattedLabelWithDefault(this, "StatusScreen.Toast.AndroidVersion",
                        "We require Android 4.4.4 in order to detect beacons.",
                        getApp().getFeatureConfig().getStyleVersion());

            } else {
                // Ids not listed here are passed to the base class, which decides the result.
                handled = super.handleClick(thisView);
            }
        }

        return handled;
    }


    private void openSettingsScreen() {
        Navigator nav = new Navigator(this);
        nav.openSettings(false);
    }

    @Override
    protected String getScreenName() {
        return "System Services";
    }

    @Override
    protected boolean isHomeEnabled() {
        return false;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public String getStyleId() {
        return "StatusScreen";
    }
}
