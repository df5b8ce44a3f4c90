/*
 * Shows the details screen for one station: it fetches the station's details, then builds a list
 * with a header for name, address and photo, one row per entry in the configured screen order, and
 * a footer for the price disclaimer. The station id comes from the arguments, and the request
 * starts at once. Each successful response replaces station and rebuilds every view from scratch.
 * Row taps go through bindView, which dispatches on the row's string id. Changes to the selected
 * fuel or price type refresh the Fuel row in place, and favorite changes, whether made here or
 * elsewhere, refresh the Favorites row.
 */
package com.solbetor.finder.screens.station;

import BradeVik.StyleApplier;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledListView;
import BradeVik.StyledRelativeLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.support.FavoritesManager;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ViewBinder;
import com.solbetor.finder.support.webview.ListItem;
import com.solbetor.finder.support.webview.SpannedRow;
import com.solbetor.finder.holders.ContextHolder;
import com.solbetor.finder.holders.Filler;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.queries.requests.StationDetailsRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.StationDetailsResponse;
import com.solbetor.finder.entities.stations.Price;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.util.PriceFormatter;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.f.stores.StationDetailsQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.ui.adapters.StationMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for shared preference changes so it can follow fuel and price type selection, and acts
 * as the row binder passed to the menu adapter.
 */
public class StationScreen extends StandardActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ViewBinder {

    /**
     * Supplies brand-specific labels for the rows. It is set in buildLayout and read whenever rows
     * or the fuel label are built.
     */
    private AppStyleConfig textResolver;

    private StyledListView listView;

    /**
     * Read from the "station" argument and sent with each details request.
     */
    private int stationId;

    /**
     * The selected price type, cached so onSharedPreferenceChanged can tell whether it really
     * changed.
     */
    private int priceType;

    /**
     * The selected fuel type. Zero means no specific fuel, so any fuel type matches in
     * selectedPriceIndex.
     */
    private int fuelType;

    /**
     * Stays null until the first details response arrives. Most builders read it without a check,
     * so they must only run after handleDetails.
     */
    private StationDetailsPayload station;

    private StationMenuAdapter menuAdapter;

    /**
     * Built by buildRows and passed to the adapter. findRow searches it by id, and rows edited in
     * place are followed by notifyDataSetChanged.
     */
    private ArrayList<ListItem> rows;

    /**
     * Cached favorite state that picks the Favorites row's icon and label. updateFavoriteRow
     * re-reads it from FavoritesManager.
     */
    private boolean favorited;

    private StyledLinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onEvent and onEventMainThread to receive messages, and
        // onDestroy undoes it.
        eventBus.register(this);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        stationId = savedInstanceState.getInt("station");
        // The details request starts here, before buildLayout runs. Everything that builds views
        // waits for the response, because the header and rows all read station.
        requestStationDetails();
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        fuelType = getSelectedFuelType();
        priceType = getSelectedPriceType();
        textResolver = application.getFeatureConfig();
    }

    private void resetScreenLayout() {
        // Clearing first lets a repeated response or reload rebuild without leftover views.
        screenLayout.removeAllViews();
        screenLayout.setWillNotDraw(false);
        screenLayout.setBackgroundColor(android.graphics.Color.WHITE);
        // White is the default. When the config has a background image, it replaces the color and
        // the layout is drawn on a hardware layer.
        if (getApp().getFeatureConfig().hasBackgroundImage()) {
            screenLayout.setBackgroundDrawable(getScreenBackground());
            screenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (station != null) {
            // Re-reads the stored favorite state, since another screen may have changed it while
            // this one was paused. Before the first response there is no station, so nothing is
            // read.
            favorited = FavoritesManager.contains(station.getId(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    private void buildStationLayout() {
        resetScreenLayout();
        container = StyleViewHelper.createLayout(false, "stationscreen_super", brandId, screenLayout, this);
        container.setWillNotDraw(false);
        buildListView();
    }

    private void buildListView() {
        listView = new StyledListView(this);
        listView.setCacheColorHint(0);
        // Sizes are in dp scaled by density: at density 2, the fading edge and divider are 20 px
        // and the side padding is 10 px.
        listView.setFadingEdgeLength((int)(10 * displayMetrics.density));
        // A color of 0 is fully transparent, so rows are set apart only by the gap.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight((int)(10 * displayMetrics.density));
        listView.setBackgroundColor(Color.WHITE);
        listView.setPadding((int)(5*displayMetrics.density), 0, (int)(5*displayMetrics.density), 0);
        // Order matters here. buildRows fills rows before attachMenuAdapter hands rows to the
        // adapter, and the header and footer are added before setAdapter.
        buildRows();
        addStationHeader();
        addDisclaimerFooter();
        attachMenuAdapter();
        listView.setStyleId("list");
        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void addStationHeader() {
        StyledRelativeLayout headerView = (StyledRelativeLayout) View.inflate(this, R.layout.station_menu_header, null);
        StandardTextView nameView = (StandardTextView) headerView.findViewById(R.id.station_name);
        StandardTextView addressView = (StandardTextView) headerView.findViewById(R.id.station_address);
        StandardTextView alternateAddressView = (StandardTextView) headerView.findViewById(R.id.station_alternate_address);
        StandardTextView cityView = (StandardTextView) headerView.findViewById(R.id.station_city);
        StandardTextView statusView = (StandardTextView) headerView.findViewById(R.id.station_status);
        // A blank value hides its text view, so the header shrinks to the fields the station has.
        setTextOrHide(nameView, station.getName());
        setTextOrHide(addressView, station.getAddress());
        setTextOrHide(alternateAddressView, station.getAlternateAddress());
        setTextOrHide(cityView, formatCityLine(station));
        setTextOrHide(statusView, station.getStatus());
        setTextOrHide(addressView, station.getAddress());
        setupPhoto(headerView);
        StyleApplier.applyStyleRecursive(headerView, brandId);
        // Passing false makes the header unselectable, so tapping it does not reach bindView.
        listView.addHeaderView(headerView, null, false);
    }

    private void addDisclaimerFooter() {
        StyledLinearLayout linearLayoutFooter = new StyledLinearLayout("StationDetails.Footer", this);
        linearLayoutFooter.setPadding(0, 0, 0, (int) (5 * displayMetrics.density));
        // The footer is always added, for its bottom padding, but the disclaimer text only when it
        // is non-empty.
        if(station != null && !StringUtils2.isEmpty(station.getCombinedPriceDisclaimer())) {
            StyleViewHelper.createSpannedText(station.getCombinedPriceDisclaimer(), ".PriceDisclaimer", -1, linearLayoutFooter, this);
        }
        StyleApplier.applyStyle(linearLayoutFooter);
        listView.addFooterView(linearLayoutFooter);
    }

    private void setupPhoto(StyledRelativeLayout headerView) {
        // The config can hide the whole photo area. Otherwise a photo URL shows the photo, and a
        // null or empty one hides the photo and shows the logo.
        if (getApp().getFeatureConfig().isStationDetailsHeadCellHideImage()) {
            ((StyledRelativeLayout) headerView.findViewById(R.id.photo_layout)).setVisibility(View.GONE);
        } else {
            WebImageView photoView = (WebImageView) headerView.findViewById(R.id.station_photo);
            ImageView logoView = (ImageView) headerView.findViewById(R.id.head_logo);
            // The cast applies to density before the multiply: density 1.5 gives 1 * 2 = 2 px, not
            // 3.
            int margin = (int) displayMetrics.density * 2;
            if(station.getMainPhoto() != null) {
                String photoUrl = station.getMainPhoto();
                if (!StringUtils2.isEmpty(photoUrl)) {
                    // The photo takes 40% of the screen width: on a 1080 px screen that is 432 px.
                    photoView.setImageWidth((int)((float) DisplayUtils.getScreenWidth((Context) this) * 0.4f));
                    photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                    photoView.loadUrl(photoUrl);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)photoView.getLayoutParams();
                    params.setMargins(margin, margin, margin, margin);
                } else {
                    photoView.setVisibility(View.GONE);
                    setLogoLayout(logoView, margin);
                }
            } else {
                photoView.setVisibility(View.GONE);
                setLogoLayout(logoView, margin);
            }
        }
    }

    private void setLogoLayout(ImageView logoView, int margin) {
        logoView.setAdjustViewBounds(true);
        // The logo gets the same 40% cap as the photo, and adjustViewBounds keeps its aspect ratio
        // within that width.
        logoView.setMaxWidth((int)((float)DisplayUtils.getScreenWidth(this) * 0.4f));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)logoView.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        logoView.setVisibility(View.VISIBLE);
    }

    private void setTextOrHide(StandardTextView textView, String content) {
        // A blank value sets GONE rather than clearing the text, so the view takes no space in the
        // header.
        if(!StringUtils2.isBlank(content)) {
            textView.setDefaultText(content);
            textView.setIsTextAlignmentEnabled(true);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void attachMenuAdapter() {
        menuAdapter = new StationMenuAdapter(this, rows, this, brandId);
        listView.setAdapter(menuAdapter);
    }

    private void buildRows() {
        // Computed once for this build and shared by the Fuel row's label, price texts and
        // discount flag.
        int index = selectedPriceIndex();
        rows = new ArrayList<>();
        // The config's list decides both which rows appear and their order. Codes with no branch
        // below are skipped, and a code listed twice adds its row twice.
        List<Integer> flags = getApp().getFeatureConfig().getStationScreenOrder();
        for (int i = 0; i < flags.size(); i++) {
            int flag = flags.get(i);
            if (flag == 1) {
                addRow(resolveBrandText("StationMenuLayoutAmenities.TextAmenities"), R.drawable.icon_station_features, "Amenities");
            } else if (flag == 2 && hasNonNegativePrice()) {
                if (index == -2) {
                    addRow(textResolver.getEmptyFuelLabel(), R.drawable.icon_station_gas, "Fuel");
                } else {
                    addFuelRow(fuelRowLabel(), R.drawable.icon_station_gas, "Fuel",
                            getPriceBreakdown(index), getPriceSpanned(index),
                            hasDiscount(index));
                }
            } else if (flag == 4 && station.getMenus() != null && station.getMenus().size() > 0) {
                addRow(resolveBrandText("StationMenuLayoutMenu.TextMenu"),
                        StyleViewHelper.getDrawableId("icon_station_food_menu", station.getBrandId(), this), "Menu");
            } else if(flag == 5) {
                addRow(getApp().getFeatureConfig().getPromotionsText(), R.drawable.icon_station_promo, "Promo");
            } else if (flag == 8) {
                addRow(resolveBrandText("StationMenuLayoutMap.TextMap"), R.drawable.icon_station_map, "Map");
            } else if (flag == 12) {
                addRow(resolveBrandText("StationMenuLayoutStreetview.TextStreetview"), R.drawable.icon_street_view, "Streetview");
            } else if (flag == 11) {
                addRow(resolveBrandText("StationMenuLayoutDirections.TextDirections"), R.drawable.icon_station_direction, "Directions");
            } else if (flag == 9 && getApp().getFeatureConfig().hasFavorites()) {
                // The row is added with the default icon and then updated from the stored favorite
                // state, which can swap in the added icon and remove label.
                addRow(favoriteLabel(), R.drawable.icon_station_fav, "Favorites");
                updateFavoriteRow();
            } else if (flag == 6) {
                addRow(resolveBrandText("StationMenuLayoutFeedback.TextFeedback"), R.drawable.icon_station_feedback, "Feedback");
            } else if (flag == 7 && getApp().getFeatureConfig().hasCheckin()) {
                addRow(resolveBrandText("StationMenuLayoutCheckin.TextCheckin"), R.drawable.icon_station_checkin, "Checkin");
            }
        }
    }

    private String resolveBrandText(String key) {
        // Looks the key up for the station's brand, so it needs station to be set.
        return textResolver.getStringOrDefault(key, station.getBrandId());
    }

    private boolean hasNonNegativePrice() {
        // Returns true on the first price that is zero or more, and false when there are no prices
        // or every price is negative.
        if (!ListUtils2.isEmptyList(station.getPrices())) {
            for (Price price : station.getPrices()) {
                if (price.getPrice() >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addRow(String label, int imageId, String id) {
        ListItem item = new ListItem(label, imageId, id);
        rows.add(item);
    }

    private void addFuelRow(String label, int imageId, String id, Spanned title, Spanned description, boolean hasDiscount) {
        // Both spanned texts are already computed by the caller. When the selection has no price,
        // they are dropped and a plain ListItem with the empty fuel label is added instead.
        if (isSelectedPriceMissing()) {
            addRow(textResolver.getEmptyFuelLabelText(), imageId, id);
        } else {
            SpannedRow item = new SpannedRow(label, imageId, id, title, description, hasDiscount);
            rows.add(item);
        }
    }

    private ListItem findRow(String id) {
        // Matches by the row's name, which is the id given to addRow, and returns the first match
        // or null.
        ListItem rowToReturn = null;
        for (int i = 0; i < rows.size(); i++) {
            ListItem row = rows.get(i);
            if (row.getName().equals(id)) {
                rowToReturn = row;
                break;
            }
        }
        return rowToReturn;
    }

    /**
     * Refreshes the Fuel row in place after the selected fuel or price type changes. A missing
     * Fuel row or a plain ListItem can't be refreshed in place, so the list is built again.
     */
    private void refreshFuelRow() {
        int index = selectedPriceIndex();
        ListItem row = findRow("Fuel");
        if (!(row instanceof SpannedRow)) {
            // Rebuilding the whole layout also recomputes which rows exist, so the Fuel row
            // appears or changes kind as needed.
            buildStationLayout();
            return;
        }
        SpannedRow fuelRow = (SpannedRow) row;
        fuelRow.setLabel(fuelRowLabel());
        fuelRow.setTitle(getPriceBreakdown(index));
        fuelRow.setDescription(getPriceSpanned(index));
        fuelRow.setHighlighted(hasDiscount(index));
    }

    private void requestStationDetails() {
        // With no network the screen shows an error label and closes, since nothing here works
        // without the details.
        if (!isNetworkAvailable()) {
            ToastHelper.showLabel(this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
            finish();
        } else {
            showLoading("LoadingStationSingular");
            StationDetailsRequest stationDetailsRequest = new StationDetailsRequest();
            stationDetailsRequest.setStationId(stationId);
            // This activity is passed as the callback, so the answer comes back through onResponse
            // or onResponseError tagged with StationDetailsQuery.requestCode.
            new StationDetailsQuery(this, this, stationId).start();
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
        super.onResponse(requestCode, response);
        // Responses from other requests are left to the base class.
        if (requestCode == StationDetailsQuery.requestCode) {
            handleDetails((StationDetailsResponse) response);
        }
    }

    @Override
    public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(requestCode, response);
        if (requestCode == StationDetailsQuery.requestCode) {
            ToastHelper.showLabel(activity, response.getMessage(), Toast.LENGTH_LONG, true);
        }
    }

    private void handleDetails(StationDetailsResponse response) {
        // A non-empty message is shown as a long toast, but the payload is still used and the
        // layout still rebuilt.
        if (response.getMessage() != null && response.getMessage().length() > 0) {
            ToastHelper.showLabel(activity, response.getMessage(), Toast.LENGTH_LONG, true);
        }
        // Replaces station and rebuilds the whole layout. resetScreenLayout first clears screenLayout, so
        // a repeated response does not stack views.
        station = response.getPayload();
        buildStationLayout();
    }

    /**
     * Called when a row is tapped, and it dispatches on the row's string id. The ids must match
     * the ones used in buildRows.
     */
    @Override
    public void bindView(ListItem item, View view) {
        Navigator navigator = new Navigator(this);
        // An id with no case here skips navigation but still reaches onClick below.
        switch (item.getName()) {
            case "Amenities":
                navigator.openStationServices(station);
                break;
            case "Fuel":
                navigator.openPriceScreen(station);
                break;
            case "Menu":
                showMenu(navigator);
                break;
            case "Promo":
                navigator.openDealsListForStation(station.getId());
                break;
            case "Map":
                // The map screen takes a list of stations, so this one is wrapped in a
                // single-element list and opened at zoom 17.
                ArrayList<StationDetailsPayload> payloads = new ArrayList<>();
                payloads.add(station);
                navigator.openStaticMap(String.valueOf(station.getLatitude()), String.valueOf(station.getLongitude()), 17, payloads, null, false);
                break;
            case "Streetview":
                navigator.openStreetView(station.getLatitude(), station.getLongitude());
                break;
            case "Directions":
                // Directions need the current location as a start point. Without a location fix, a
                // GPS error label is shown instead.
                Location location = getLocation();
                if (location == null) {
                    ToastHelper.showLabel(this, "listscreen|gps_error", getApp().getFeatureConfig().getStyleVersion(), true);
                } else {
                    navigator.openDirections(location.getLatitude(), location.getLongitude(), station.getLatitude(), station.getLongitude());
                }
                break;
            case "Favorites":
                toggleFavorite();
                break;
            case "Feedback":
                navigator.openFeedback(station);
                break;
            case "Checkin":
                navigator.openCheckIn(station);
                break;
        }
        // Runs after every tap, whatever the row.
        onClick(view);
    }

    public void onEvent(Filler message) {
        // Clears the current views and fetches the details again. handleDetails then rebuilds the
        // screen from the new payload.
        screenLayout.removeAllViews();
        requestStationDetails();
    }

    public void onEventMainThread(ContextHolder holder) {
        // Ignores events that name this activity's own context, and refreshes the Favorites row
        // for events from any other context.
        if (holder.getContext() == this)
            return;
        refreshFavoriteRow();
    }

    /**
     * Return true if menu was opened successfully
     */
    private boolean showMenu(Navigator navigator) {
        if (station == null || station.getMenus() == null) {
            return false;
        } else if (station.getMenus().size() == 1 && !getApp().getFeatureConfig().isAlwaysShowMenuList() && station.getMenus().get(0).isHasSections()) {
            navigator.openMenu(station.getMenus().get(0), station.getId(), station.getBrandId());
        } else {
            navigator.openMenuList((ArrayList<MenuPayload>)station.getMenus(), station.getId(), station.getBrandId());
        }
        return true;
    }

    private void toggleFavorite() {
        // Before the first response there is no station id to store, so the tap does nothing.
        if (station != null) {
            if (favorited) {
                removeFavorite();
            } else {
                addFavorite();
            }
        }
    }

    private void removeFavorite() {
        // Both add and remove write through FavoritesManager with the base context, then refresh
        // the row from the stored result.
        FavoritesManager.remove(station.getId(), true, getBaseContext());
        flipFavorited();
    }

    private void addFavorite() {
        FavoritesManager.add(station.getId(), true, station.getName(), getBaseContext());
        flipFavorited();
    }

    private void flipFavorited() {
        // The flag is flipped here, but updateFavoriteRow then re-reads it from FavoritesManager,
        // so the stored state wins.
        favorited = !favorited;
        refreshFavoriteRow();
    }

    private void refreshFavoriteRow() {
        updateFavoriteRow();
        // The adapter exists only after the first build. Before that, only the cached flag and row
        // objects change.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    private void updateFavoriteRow() {
        // Returns early in effect when favorites are off, so favorited is left as it was.
        if (getApp().getFeatureConfig().hasFavorites()) {
            ListItem favoriteRow = findRow("Favorites");
            favorited = FavoritesManager.contains(station.getId(), this);
            if (favoriteRow != null) {
                favoriteRow.setImageId(favoriteIconId());
                favoriteRow.setLabel(favoriteLabel());
            }
        }
    }

    private String formatCityLine(StationDetailsPayload station) {
        // Joins city, state and zip as "Springfield, IL 62701".
        return station.getCity() + ", " + station.getState() + " " + station.getZip();
    }

    private int favoriteIconId() {
        return favorited ? R.drawable.icon_station_fav_added : R.drawable.icon_station_fav;
    }

    private String favoriteLabel() {
        return favorited ? getApp().getFeatureConfig().getRemoveFromFavoritesLabel() : getApp().getFeatureConfig().getAddToFavoritesLabel();
    }


    private boolean hasDiscount(int index) {
        // A discount shows only when the loyalty config has one and a price was found. Both -1 and
        // -2 count as no price.
        return getApp().getFeatureConfig().getLoyaltyObject() != null && getApp().getFeatureConfig().getLoyaltyObject().isHasDiscount() && index > -1;
    }

    /**
     * Returns -1 if the station has no prices. Returns the index of the selected price type
     * or selected fuel type in the prices list when found. Returns -2 if no
     * selected fuel type exists in the price list.
     */
    private int selectedPriceIndex() {
        if (station == null || station.getPrices() == null || station.getPrices().size() == 0) {
            return -1;
        } else {
            for (int index = 0; index < station.getPrices().size(); index++) {
                Price price = station.getPrices().get(index);
                // With fuelType 0, only the price type must match. For prices [(fuel 1, type 2),
                // (fuel 3, type 1)], fuelType 3 with priceType 1 gives 1, and fuelType 0 with
                // priceType 2 gives 0.
                if ((price.getFuelType() == fuelType || fuelType == 0) && price.getPriceType() == priceType) {
                    return index;
                }
            }
            return -2;
        }
    }

    /**
     * Returns the fuel row label
     */
    private String fuelRowLabel() {
        String priceType = "";
        // With no specific fuel selected, the label uses the fuel name of the first price found
        // for the selected price type. Otherwise it uses the global name of the selected fuel
        // type.
        if (fuelType == 0) {
            Price price = PriceFormatter.findPriceByType(station.getPrices(), this.priceType);
            if (price != null) {
                priceType = price.getFuelName() + priceTypeSuffix();
            } else {
                // Falls back to the empty fuel label in the same cases where
                // isSelectedPriceMissing returns true.
                priceType = textResolver.getEmptyFuelLabelText();
            }
        } else {
            if (PriceFormatter.hasFuelType(station.getPrices(), fuelType)) {
                priceType = getApp().getMessageState().getFuelTypeName(fuelType) + priceTypeSuffix();
            } else {
                priceType = textResolver.getEmptyFuelLabelText();
            }
        }
        return priceType;
    }

    private String priceTypeSuffix() {
        String priceType = "";
        // A suffix is added only when price type selection is on and both the global filter list
        // and this station have more than one price type. For a station with several types and
        // priceType 2 matching a filter named "X", it returns " X".
        if (isPriceTypeSelectionEnabled()) {
            List<FeatureFilter> priceTypes = getApp().getMessageState().initResponse.getPayload().getFilterGroups().getPriceTypes().getFilters();
            if (priceTypes.size() > 1 && station.getPriceTypes().size() > 1) {
                for (int i = 0; i < priceTypes.size(); i++) {
                    if (priceTypes.get(i).getFeatureId() == this.priceType) {
                        priceType = " " + priceTypes.get(i).getDisplayName();
                        break;
                    }
                }
            }
        }
        return priceType;
    }

    private Spanned getPriceSpanned(int index) {
        // A negative index (-1 or -2) is clamped to 0, so the first price is formatted instead.
        index = index < 0 ? 0 : index;
        return PriceFormatter.formatPrice(station.getPrices().get(index), false, new AppSettings(GBApplication.getInstance()).getDiscount());
    }

    private Spanned getPriceBreakdown(int index) {
        // The index is passed through unclamped, and the formatter receives the stored discount
        // setting.
        return PriceFormatter.formatStationPrice(station, index, new AppSettings(GBApplication.getInstance()).getDiscount());
    }

    /**
     * Returns true when the selected fuel or price type is absent from the station's prices. Its
     * conditions mirror the label logic in fuelRowLabel.
     */
    private boolean isSelectedPriceMissing() {
        boolean showDialog = true;
        if (fuelType == 0) {
            Price price = PriceFormatter.findPriceByType(station.getPrices(), this.priceType);
            if (price != null) {
                showDialog = false;
            }
        } else {
            if (PriceFormatter.hasFuelType(station.getPrices(), fuelType)) {
                showDialog = false;
            }
        }
        return showDialog;
    }

    @Override
    public String getStyleId() {
        return "StationScreen";
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a real change in fuel or price type triggers work, so unrelated preference keys are
        // ignored.
        if (fuelType != getSelectedFuelType() || priceType != getSelectedPriceType()) {
            fuelType = getSelectedFuelType();
            priceType = getSelectedPriceType();
            // Before the list exists there is no row to refresh. The build that follows the
            // response will use the new values.
            if (menuAdapter != null) {
                refreshFuelRow();
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected String getScreenName() {
        return "Station Details";
    }
}
