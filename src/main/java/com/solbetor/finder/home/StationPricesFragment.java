/*
 * Shows one station's details and its fuel prices, built entirely in code inside a scroll view.
 * readArguments supplies the station payload, a brand id used for every styled view, and a price
 * type that picks which price list to show. onCreateView only makes the empty container, and
 * onActivityCreated fills it, closing the activity when there is no station. The details block
 * comes first, then a table with a header row and one row per price, where the rewards header and
 * the discount cells both depend on the same loyalty discount check. Taps on the phone button dial
 * the number, and every click is tracked.
 */
package com.solbetor.finder.home;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;
import BradeVik.StyledScrollView;
import BradeVik.StyledTableLayout;
import BradeVik.StyledTextRow;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.stations.Blend;
import com.solbetor.finder.entities.stations.Price;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.PriceFormatter;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

import java.util.List;

public class StationPricesFragment extends BaseScreenFragment implements View.OnClickListener {

    private StandardActivity standardActivity;
    private GBApplication app;
    private StationDetailsPayload stationDetails;
    private int brandId;
    private int priceType;
    private LinearLayout container;
    private LayoutParams rowParams;
    private DisplayMetrics metrics;
    private StandardButton phoneButton;

    public StationPricesFragment() {
        // The fragment instance survives configuration changes, so fields such as stationDetails
        // are kept.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onActivityCreated(savedInstanceState);

        // Everything below dereferences stationDetails, so a missing payload or a detached
        // fragment closes the host activity instead.
        if (stationDetails == null || !isAdded()) {
            getActivity().finish();
            return;
        }
        // Must run first: the builders below use standardActivity, app and rowParams.
        initState();

        // Layout
        StyledScrollView scrollView = new StyledScrollView("Prices.Scrolly", standardActivity);
        scrollView.setFillViewport(true);
        scrollView.setFocusable(true);
        // Weight 1 with full height lets the scroll view fill the container.
        container.addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

        // metrics must be filled before any density scaling below and in the table builders.
        metrics = new DisplayMetrics();
        standardActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        StyledLinearLayout mainLayout = StyleViewHelper.createParamLayout(false, "super", brandId, scrollView,
                                                                          new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                                                        LayoutParams.MATCH_PARENT),
                                                                          standardActivity);
        // 5 dp of padding on each side: at density 3 this is 15 px.
        mainLayout.setPadding((int) (metrics.density * 5), (int) (metrics.density * 5), (int) (metrics.density * 5),
                              (int) (metrics.density * 5));

        buildContent(mainLayout);
        addPricesTable(mainLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept as a field because onActivityCreated, which runs after this, adds the scroll view
        // to it.
        this.container = new LinearLayout(getActivity());
        return this.container;
    }

    @Override
    protected void readArguments(Bundle args) {
        // getInt returns 0 when Brand or PriceType is absent; a missing StationDetails leaves the
        // field null, which onActivityCreated handles.
        stationDetails = (StationDetailsPayload) args.get("StationDetails");
        brandId = args.getInt("Brand");
        priceType = args.getInt("PriceType");
    }

    private void initState() {
        standardActivity = getStandardActivity();
        app = GBApplication.getInstance();
        // A single TableRow.LayoutParams with weight 0, shared by every row added through
        // addPriceRow.
        rowParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
    }

    private void buildContent(LinearLayout mainLayout) {
        PropagatingLayout details = StyleViewHelper
                .createGravityLayout(false, "vert", brandId, mainLayout, Gravity.CENTER_HORIZONTAL, standardActivity);

        addStationName(details);
        addStationAddress(details);
        addAlternateAddress(details);
        addCityLine(details);
        addPhoneButton(details);

        StyleViewHelper.createNamedText("", "spacer", brandId, mainLayout, standardActivity);
    }

    private void addStationName(LinearLayout layout) {
        StandardTextView name = new StandardTextView("stationname", brandId, standardActivity);
        name.setDefaultText(stationDetails.getName());
        // getTextSize is in pixels, so the new size is set in pixels too: 16 px becomes 20 px.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (name.getTextSize() * 1.25));
        name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        name.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addStationAddress(LinearLayout layout) {
        StandardTextView address = new StandardTextView("stationaddress", brandId, standardActivity);
        address.setDefaultText(stationDetails.getAddress());
        address.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(address, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addAlternateAddress(LinearLayout layout) {
        if (!StringUtils2.isEmpty(stationDetails.getAlternateAddress())) {
            StandardTextView alternateAddress = new StandardTextView("stationalternateaddress", brandId, standardActivity);
            alternateAddress.setDefaultText(stationDetails.getAlternateAddress());
            alternateAddress.setGravity(Gravity.CENTER_HORIZONTAL);

            layout.addView(alternateAddress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addCityLine(LinearLayout layout) {
        StandardTextView city = new StandardTextView("stationcity", brandId, standardActivity);
        // Formats as City, State Zip; string concatenation turns a null part into the text null.
        city.setDefaultText(stationDetails.getCity() + ", " + stationDetails.getState() + " " + stationDetails.getZip());
        city.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(city, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void addPhoneButton(LinearLayout layout) {
        // Without a phone number phoneButton stays null, and onClick then never dials.
        if (!StringUtils2.isEmpty(stationDetails.getPhone())) {
            phoneButton = new StandardButton("phonebutton", standardActivity);
            phoneButton.setDefaultText(stationDetails.getPhone());
            phoneButton.setOnClickListener(this);
            phoneButton.setGravity(Gravity.CENTER);

            AnalyticsTracker.tagView(phoneButton, "", "Phone");
            layout.addView(phoneButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addPricesTable(LinearLayout root) {
        StyledTableLayout prices = new StyledTableLayout("prices", standardActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 10 dp right margin, scaled by the screen density.
        params.setMargins(0, 0, (int) (10 * metrics.density), 0);

        root.addView(prices, params);
        prices.setStretchAllColumns(true);
        // Columns stretch to fill the width, and the first column, which holds the fuel names, may
        // shrink so long names wrap instead of pushing the price columns out.
        prices.setColumnShrinkable(0, true);
        // Header row: spacer, posted price and, with a loyalty discount, rewards, lining up with
        // the fuel name, posted and discount cells of each price row.
        StyledTextRow row = addPriceRow(prices, "prices_row");
        addPriceCells(row);

        // Only the prices for the priceType argument are listed, one row each, in list order.
        List<Price> fuelPricesList = stationDetails.getPricesByType().get(priceType);

        for (int i = 0; i < fuelPricesList.size(); i++) {
            addPriceEntry(prices, fuelPricesList.get(i));
        }

        TextView disclaimer = app.getMessageState()
                                 .createDisclaimer(stationDetails.getCombinedPriceDisclaimer(), brandId, standardActivity);
        // createDisclaimer may return null, in which case no disclaimer is added.
        if (disclaimer != null) {
            prices.addView(disclaimer);
        }
    }

    private StyledTextRow addPriceRow(StyledTableLayout prices, String id) {
        StyledTextRow row = new StyledTextRow(id, standardActivity);
        prices.addView(row, rowParams);
        return row;
    }

    private void addPriceCells(StyledTextRow row) {
        addSpacerCell(row);
        addPostedPriceCell(row);

        // Same condition as in addDiscountPrice, so the rewards header appears exactly when each
        // row has a discount cell.
        if (app.getFeatureConfig().getLoyaltyObject() != null && app.getFeatureConfig().getLoyaltyObject().isHasDiscount()) {
            addRewardsCell(row);
        }

        row.setGravity(Gravity.CENTER);
    }

    private void addSpacerCell(StyledTextRow row) {
        StandardTextView spacerCell = new StandardTextView("spacer", brandId, standardActivity);
        spacerCell.setDefaultText("");

        // Set after addView, once the cell holds TableRow layout params; weight 1 gives this cell
        // the spare width of the header row.
        row.addView(spacerCell);
        ((TableRow.LayoutParams) spacerCell.getLayoutParams()).weight = 1;
    }

    private void addPostedPriceCell(StyledTextRow row) {
        StandardTextView postedPriceCell = StyleViewHelper.createPlainText("postedprice", brandId, row, standardActivity);
        postedPriceCell.setGravity(Gravity.CENTER);

        TableRow.LayoutParams cellParams = (TableRow.LayoutParams) postedPriceCell.getLayoutParams();
        cellParams.gravity = Gravity.CENTER;
        // Only the posted price header gets 1 dp of left padding; the rewards header has none.
        postedPriceCell.setPadding((int) (1 * metrics.density), 0, 0, 0);
    }

    private void addRewardsCell(StyledTextRow row) {
        StandardTextView rewardsCell = StyleViewHelper.createPlainText("rewards", brandId, row, standardActivity);
        rewardsCell.setGravity(Gravity.CENTER);

        TableRow.LayoutParams cellParams = (TableRow.LayoutParams) rewardsCell.getLayoutParams();
        cellParams.gravity = Gravity.CENTER;
    }

    private void addPriceEntry(StyledTableLayout prices, Price price) {
        StyledTextRow row = addPriceRow(prices, "prices_row");
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 3 dp above and below each price row; at density 2 that is 6 px.
        row.setPadding(0, (int) (metrics.density * 3), 0, (int) (metrics.density * 3));

        // Cell order matches the header row: name under the spacer, then posted price, then the
        // optional discount.
        addFuelNameCell(row, price);
        addPostedPrice(row, price);
        addDiscountPrice(row, price);
    }

    private void addFuelNameCell(LinearLayout row, Price price) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        StyledLinearLayout fuelNameLayout = StyleViewHelper.createParamLayout(false, "vert", brandId, row, params, standardActivity);
        // A vertical stack: fuel name, then the blend names, then the update time, where the last
        // two appear only when present.
        fuelNameLayout.setGravity(Gravity.LEFT);

        StandardTextView fuelName = new StandardTextView("fuelname", brandId, standardActivity);
        fuelName.setDefaultText(price.getFuelName());
        fuelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        fuelName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        fuelName.setTypeface(null, Typeface.BOLD);
        fuelName.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));

        fuelNameLayout.addView(fuelName);
        addBlendsSubtitle(price.getBlends(), fuelNameLayout);
        addUpdateTime(price, fuelNameLayout);
    }

    private void addUpdateTime(Price price, ViewGroup root) {
        // Shown only when the config enables update times and the price carries a non-empty
        // timestamp.
        if (app.getFeatureConfig().isShowPricesUpdatedTime()) {
            if (!StringUtils2.isEmpty(price.getLastUpdated())) {
                StandardTextView lastDate = StyleViewHelper.createNamedText(price.getLastUpdated(), "UpdateTime", brandId, root, standardActivity);

                lastDate.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
            }
        }
    }

    private void addBlendsSubtitle(List<Blend> blends, ViewGroup root) {
        if (blends != null && blends.size() > 0) {
            String blendSubtitle = "";

            // Joins the names with a comma and space, with none after the last: blends A, B and C
            // give "A, B, C". A null or empty list adds no subtitle.
            for (int i = 0; i < blends.size(); i++) {
                blendSubtitle += blends.get(i).getName();

                if (i + 1 < blends.size()) {
                    blendSubtitle += ", ";
                }
            }

            StandardTextView blendSubtitleView = StyleViewHelper.createNamedText(blendSubtitle, "BlendsSubtitle", brandId, root, standardActivity);

            blendSubtitleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    private void addPostedPrice(StyledTextRow row, Price price) {
        StandardTextView postedPrice = new StandardTextView("price", brandId, standardActivity);
        postedPrice.setDefaultText(PriceFormatter.formatPrice(price, false, new AppSettings(GBApplication.getInstance()).getDiscount()));
        // The formatted text is set first, then replaced by the empty-price text when hasPrice
        // finds no price.
        if (!hasPrice(price)) {
            postedPrice.setDefaultText(PriceFormatter.getEmptyPriceText());
        }

        postedPrice.setBackgroundResource(R.drawable.gas_price_posted);
        styleAsPrice(postedPrice);
        addPriceView(row, postedPrice);
    }

    private void addDiscountPrice(StyledTextRow row, Price price) {
        if (app.getFeatureConfig().getLoyaltyObject() != null && app.getFeatureConfig().getLoyaltyObject().isHasDiscount()) {
            StandardTextView discountPrice = new StandardTextView("discount", brandId, standardActivity);
            // The same formatter call with the flag set to true, so the posted and discount cells
            // differ only in that flag.
            discountPrice.setDefaultText(PriceFormatter.formatPrice(price, true, new AppSettings(GBApplication.getInstance()).getDiscount()));
            discountPrice.setBackgroundResource(R.drawable.gas_price_discount);
            discountPrice.setTextColor(standardActivity.getResources().getColor(R.color.text_black_color));
            styleAsPrice(discountPrice);

            addPriceView(row, discountPrice);

            // The cast holds because addPriceView gave the view RelativeLayout.LayoutParams before
            // adding it; this adds a 3 dp left margin inside its wrapper.
            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) discountPrice.getLayoutParams();
            priceParams.setMargins((int) (3 * metrics.density), 0, 0, 0);
        } else {
            // Without a discount column, the row's cells are centered.
            row.setGravity(Gravity.CENTER);
        }
    }

    private void styleAsPrice(StandardTextView priceView) {
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        priceView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        priceView.setGravity(Gravity.CENTER);
    }

    private void addPriceView(StyledTextRow row, StandardTextView priceView) {
        RelativeLayout.LayoutParams params;
        // Each price gets its own RelativeLayout wrapper in the row so it can be centered
        // horizontally within its cell; posted and discount prices share the style key price1.
        StyledRelativeLayout postedPriceLayout = new StyledRelativeLayout("price1", brandId, standardActivity);
        row.addView(postedPriceLayout);

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        priceView.setLayoutParams(params);

        postedPriceLayout.addView(priceView);
    }

    @Override
    public void onClick(View view) {
        if (view == phoneButton) {
            try {
                // The number is taken from the button's own text, the phone string set in
                // addPhoneButton.
                Navigator.dialPhone(standardActivity, phoneButton.getText().toString());
            } catch (Exception e) {
                // Any failure to start the call is logged rather than rethrown.
                Logger.logErrorDetail("TAG", "Failed to invoke call", e);
            }
        }

        // Every click is tracked, including clicks that are not on the phone button.
        standardActivity.trackInteraction(view, "Interaction");
    }

    @Override
    public boolean isTouchAllowed(View touchView) {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Station Fuel Prices";
    }

    private boolean hasPrice(Price price) {
        // A price whose two-decimal text is 0.00, such as a price of 0, counts as missing and is
        // shown with the empty-price text.
        return !StyleViewHelper.formatDecimal(price.getPrice(), 2, true).equals("0.00");
    }
}
