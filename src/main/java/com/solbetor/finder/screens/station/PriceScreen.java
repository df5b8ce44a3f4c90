/*
 * Shows a station's prices as swipeable pages, one per price type, with a tab strip added to the
 * app bar. buildLayout relies on state set by readArguments, which reads the serialized station
 * and caches its price types and their count. buildLayout closes the screen when there is no
 * station or no prices. Otherwise it swaps the scroll view for a ViewPager whose adapter gets the
 * sorted price types, adds a styled TabLayout, hides it for fewer than two types, links tabs and
 * pager, and opens on the page of the selected price type.
 */
package com.solbetor.finder.screens.station;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.styledviewdata.StyledButton;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.adapters.StationDetailsPagerAdapter;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.util.views.ViewTagger;

import java.util.Collections;
import java.util.List;

public class PriceScreen extends StandardActivity implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private StationDetailsPayload stationDetails;
    private List<FeatureFilter> priceTypes;
    /**
     * Stays 0 when the station or its prices are missing.
     */
    private int priceTypeCount;

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            stationDetails = (StationDetailsPayload) arguments.getSerializable("station");
            if (stationDetails != null && stationDetails.getPrices() != null) {
                priceTypes = stationDetails.getPriceTypes();
                priceTypeCount = priceTypes.size();
            }
            // A brand taken from the app config is written into the arguments only when the caller
            // supplied none.
            if (!arguments.containsKey("brand")) {
                arguments.putInt("brand", getAppConfig().getStyleVersion());
            }
        }
    }

    @Override
    protected void buildLayout(Bundle arguments) {
        if (stationDetails == null || stationDetails.getPrices() == null) {
            finish();
            return;
        }

        // Binding comes after the null check, and appBarLayout must be bound before
        // createTabLayout adds the tabs to it.
        ButterKnife.bind(this);

        applyBackgroundImage();

        // The standard scroll view is removed, and the pager is added straight to the screen
        // layout in its place.
        screenLayout.removeView(scrollView);

        // Order matters: the pager must have its adapter before setupWithViewPager builds tabs
        // from it, and the TabLayout must exist before it is hidden or linked.
        createViewPager();
        createTabLayout();
        hideTabsForSinglePriceType();
        linkTabsToPager();
    }

    private void applyBackgroundImage() {

        if (getApp().getFeatureConfig().hasBackgroundImage()) {
            screenLayout.setBackgroundDrawable(getScreenBackground());
            screenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            screenLayout.setWillNotDraw(false);
        }
    }

    private void linkTabsToPager() {

        tabLayout.setupWithViewPager(viewPager);
        // The screen registers itself as the tab listener, so onTabSelected moves the pager to the
        // tapped tab's position.
        tabLayout.setOnTabSelectedListener(this);

        selectPriceTypePage();
    }

    private void selectPriceTypePage() {

        int selectedPriceType = getSelectedPriceType();
        // Selects the page whose feature id equals the selected price type; if several match, the
        // last one wins, and with no match the first page stays.
        for (int i = 0; i < priceTypeCount; i++) {
            if (selectedPriceType == priceTypes.get(i).getFeatureId())
                viewPager.setCurrentItem(i);
        }
    }

    private void hideTabsForSinglePriceType() {

        // With 0 or 1 price types the tab strip is hidden and takes no space.
        if (priceTypeCount < 2)
            ViewUtils.hideGone(tabLayout);
    }

    private void createTabLayout() {

        tabLayout = new TabLayout(this);
        ViewTagger.tag(tabLayout, "PricesScreenTabLayoutTag");

        chooseTabMode();

        // Tab colours come from two styled views; if either is missing, or either has fewer than
        // two colours, the TabLayout keeps its default look.
        StyledButton fuelList = (StyledButton) StyleViewHelper.lookupStyledView(brandId, "StationFuelList.Button.Tabs");
        StyledButton agreeButton = (StyledButton) StyleViewHelper.lookupStyledView(brandId, "GamesTermsAndConditionsscreenlayout.ButtonsLayout.Button.Agree");

        if (fuelList != null && agreeButton != null) {
            if (fuelList.getColours() != null && fuelList.getColours().size() > 1) {
                if (agreeButton.getColours() != null && agreeButton.getColours().size() > 1) {

                    // Index 0 of the fuel list colours gives the background and index 1 the
                    // indicator; a value of 0 for either falls back to the Agree button's first
                    // colour, e.g. a background of 0 makes the tabs use altColour.
                    int backgroundColour = fuelList.getColours().get(0).getNormal();
                    int altColour = agreeButton.getColours().get(0).getNormal();
                    int textColour = fuelList.getColours().get(1).getNormal();

                    if (backgroundColour == 0) {
                        tabLayout.setBackgroundColor(altColour);
                    } else {
                        tabLayout.setBackgroundColor(backgroundColour);
                    }

                    // Unselected tabs use the label's normal text colour and the selected tab uses
                    // its pressed colour.
                    tabLayout.setTabTextColors(fuelList.getLabel().getTextColor().getNormal(), fuelList.getLabel().getTextColor().getPressed());

                    if (textColour == 0) {
                        tabLayout.setSelectedTabIndicatorColor(altColour);
                    } else {
                        tabLayout.setSelectedTabIndicatorColor(textColour);
                    }
                }
            }
        }
        // The tab strip is added to the app bar whether or not the styling above was applied.
        appBarLayout.addView(tabLayout);
    }

    private void chooseTabMode() {
        // One to three types get fixed, equal-width tabs and four or more scroll, e.g. 5 types
        // give MODE_SCROLLABLE.
        if (priceTypeCount < 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    private void createViewPager() {
        viewPager = new ViewPager(this);
        // The adapter is built on the fragment manager, and fragment pages are attached to their
        // container by its view id, so the pager needs one.
        viewPager.setId(R.id.price_screen_pager_id);
        screenLayout.addView(viewPager);

        StationDetailsPagerAdapter stationDetailsPagerAdapter = new StationDetailsPagerAdapter(getSupportFragmentManager());
        List<FeatureFilter> priceTypes = stationDetails.getPriceTypes();
        // The list is sorted with FeatureFilterComparator and written back before the adapter
        // receives the station details, so pages follow the sorted order.
        sortPriceTypes(priceTypes);
        stationDetails.setPriceTypes(priceTypes);
        stationDetailsPagerAdapter.setDetails(stationDetails, this.brandId);
        viewPager.setAdapter(stationDetailsPagerAdapter);
    }

    private void sortPriceTypes(List<FeatureFilter> list) {
        Collections.sort(list, new FeatureFilterComparator(this));
    }

    @Override
    public String getStyleId() {
        return "PriceScreen";
    }

    @Override
    protected String getScreenName() {
        return "Station Fuel Prices";
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
