/*
 * Shows a paged list of fuel stations for a StationListRequest taken from the intent or saved
 * state, with a search bar, a filter summary header, a footer with Show more and disclaimer text,
 * and an edit mode for favorites. buildLayout builds the views and sends the first query.
 * fetchStations stores the request in the session and starts a StationListQuery, whose result
 * arrives in onResponse or onResponseError. Each successful page is appended to the stations
 * already shown, becomes payload and goes to the adapter, and the header, footer and action-mode
 * title updates are posted to the handler. onResume reloads from page 1 when the session filters
 * no longer match the request, and the favorites list type (4) refilters the adapter whenever
 * favorites may have changed. payload, responsePayload and loadingNextPage are the state that
 * requests and their responses share.
 */
package com.solbetor.finder.screens.station;

import BradeVik.StyleApplier;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledListView;
import BradeVik.StyledTextView;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.SessionState;
import com.solbetor.finder.callbacks.Action;
import com.solbetor.finder.callbacks.Closeable;
import com.solbetor.finder.callbacks.ImageLoadListener;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.filters.FilterGroup;
import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.holders.ContextHolder;
import com.solbetor.finder.support.FavoritesManager;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.f.stores.StationListQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.CityAutoCompleteTextView;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.SearchBarLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.components.SwipeToRefreshLayout;
import com.solbetor.finder.ui.adapters.StationListAdapter;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.BrandListChecker;
import com.solbetor.finder.util.KeyboardUtils;
import com.solbetor.finder.util.LanguageUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.util.views.ViewTagger;
import com.google.android.maps.GeoPoint;

import java.util.List;

/**
 * The activity is its own listener for swipe refresh, action mode, Action, Closeable and image
 * loading, so callbacks from the swipe layout, search bar, query and image cache all come back to
 * this one object.
 */
public class StationListScreen extends StandardActivity implements SwipeRefreshLayout.OnRefreshListener, ActionMode.Callback, Action, Closeable, ImageLoadListener {
    /**
     * One request object is reused for every page: loadNextPage raises its page number, the error
     * and offline paths lower it again, and requestWindowFeatures resets it to 1.
     */
    private StationListRequest request;
    /**
     * Copied from the request when it is read. Type 4 is the list getScreenName calls Favorites
     * List and 11 the one it calls Station Deals List; the header, search bar, menu and override
     * number all branch on this value.
     */
    private int listType;
    /**
     * The data the adapter currently shows, holding every page loaded so far.
     */
    StationListPayload payload;
    /**
     * The latest response; after a successful page it holds the merged station list and is then
     * assigned to payload.
     */
    StationListPayload responsePayload;
    /**
     * True from the moment loadNextPage raises the page number until the response or error
     * arrives, so a second Show more tap cannot request another page in the meantime.
     */
    private boolean loadingNextPage;
    /**
     * True while the favorites action mode is active; only toggleActionMode flips it.
     */
    private boolean editMode = false;
    final ImageLoadListener imageListener = this;
    /**
     * Set in onPause and cleared at the end of onResume, so the full reload in onResume only
     * happens on a return from a pause and not on the first resume.
     */
    private boolean paused = false;
    StationListAdapter adapter;
    /**
     * Eight dp converted to pixels in readArguments; buildHeader pads the header with half, once
     * and twice this value.
     */
    private int headerPadding;
    /**
     * Compared case-insensitively with image names in onImageLoaded and onImageUrl to pick out the
     * feature image.
     */
    String featureImageName;
    private SwipeToRefreshLayout swipeLayout;
    private PropagatingLayout contentLayout;
    private PropagatingLayout footerLayout;
    private PropagatingLayout showMoreLayout;
    private SearchBarLayout searchBar;
    private PropagatingLayout headerLayout;
    private PropagatingLayout disclaimerLayout;
    private StyledLinearLayout subHeaderLayout;
    private StandardTextView fuelPrefText;
    private StandardTextView amenitiesText;
    private StandardTextView brandNameText;
    private StandardTextView showMoreText;
    private StandardTextView numberShownText;
    StyledListView listView;
    private StyledImageView searchButton;
    private CityAutoCompleteTextView searchField;
    StyledTextView noResultsText;
    /**
     * Kept from onCreateActionMode so that run can invalidate it later.
     */
    ActionMode actionMode;

    @Override
    protected void onScreenReady() {
        // Either this or readArguments may leave request null, and in that case onResume finishes
        // the screen.
        readRequestFromBundle(this.intentExtras);
    }

    @Override
    public void onPause() {
        // Marks the pause so onResume can tell a return to the screen apart from its first start.
        this.paused = true;
        if (this.searchField != null) {
            // The keyboard is hidden and focus cleared so the search field does not keep the
            // keyboard up while the screen is away.
            KeyboardUtils.hideKeyboardFromWindow(this, this.searchField.getApplicationWindowToken());
            this.searchField.clearFocus();
        }
        // Saves favorite edits made in edit mode before the screen leaves the foreground.
        initFields();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a request there is nothing to show, so the screen closes.
        if (this.request == null) {
            finish();
        } else if (needsFullReload() && this.paused) {
            lockInteraction();
            requestWindowFeatures();
        } else if (needsAdapterRefresh() && this.adapter != null && this.appSettings != null) {
            this.adapter.setDistance(this.appSettings.getDistanceUsed());
            this.adapter.notifyDataSetChanged();
        }
        this.paused = false;
    }

    @Override
    protected void buildLayout(Bundle inState) {
        // Views are built in display order: the search bar, header and swipe layout are added to
        // the content layout from top to bottom, so the header sits between the search bar and the
        // list.
        setWhiteScreenBackground();
        createContentLayout();
        createSearchBar();
        buildHeader();
        createSwipeLayout();
        createListView();
        buildFooter();
        updateFooterVisibility();
        updateDisclaimer();
        // With refresh set to true, being offline here shows a toast and finishes the screen.
        if (this.request != null) {
            loadStationsIfOnline(this.request, true);
        }
        // The footer is added before defaultToolbarColor sets the adapter, because ListView on
        // older Android versions rejects footers added after setAdapter.
        addFooterToList();
        // Creates the adapter over the current payload, which is still null on the first build,
        // and applies the distance setting.
        defaultToolbarColor();
        ViewUtils.hideInvisible(this.listView);
        ViewUtils.focusView(getToolbar());
        ViewUtils.focusView(this.listView);
        if (this.listType == 4) {
            getSupportActionBar().setTitle(getApp().getFeatureConfig().getFavouritesTitle());
        }
    }

    private void readRequestFromBundle(Bundle extras) {
        if (extras != null) {
            // The request is stored under the key request; when it is missing, listType keeps its
            // old value.
            this.request = (StationListRequest) extras.get("request");
            if (this.request != null) {
                this.listType = this.request.getRequestListType();
            }
        }
    }

    @Override
    protected void readArguments(Bundle oldState) {
        readRequestFromBundle(oldState);
        // Unit 1 is dip, so 8 dp becomes, for example, 16 px on a screen with density 2.0.
        this.headerPadding = (int) TypedValue.applyDimension(1, 8.0f, getResources().getDisplayMetrics());
    }

    private void setWhiteScreenBackground() {
        // setWillNotDraw(false) lets the layout draw its background; -1 is the color int for
        // opaque white.
        this.screenLayout.setWillNotDraw(false);
        this.screenLayout.setBackgroundColor(-1);
    }

    private void createContentLayout() {
        // The inherited scroll view is emptied and detached, so the content layout, added to
        // screenLayout with weight 1, fills the screen and the list does its own scrolling.
        this.scrollView.removeAllViews();
        if (this.scrollView.getParent() == this.screenLayout) {
            this.screenLayout.removeView(this.scrollView);
        }
        this.contentLayout = StyleViewHelper.createParamLayout(false, "scrollymore_super", this.brandId, this.screenLayout, new LinearLayout.LayoutParams(-1, -1, 1.0f), this.activity);
        this.contentLayout.setWillNotDraw(false);
    }

    private void createSearchBar() {
        // searchField and searchButton are only assigned when updateSearchBarVisibility shows the
        // bar; handleClick compares clicks against them.
        this.searchBar = SearchBarLayout.create(this.contentLayout, Integer.valueOf(this.brandId), this, this);
        ViewTagger.tag(this.searchBar.getAutoCompleteTextView(), "StationListSearchBarEditText");
        updateSearchBarVisibility();
    }

    private void createSwipeLayout() {
        this.swipeLayout = new SwipeToRefreshLayout(this);
        // Pull-to-refresh calls onRefresh, which reloads from page 1.
        this.swipeLayout.setOnRefreshListener(this);
        this.contentLayout.addView(this.swipeLayout, new LinearLayout.LayoutParams(-1, -1, 1.0f));
    }

    private void createListView() {
        this.listView = new StyledListView("List", this);
        // A cache color hint of 0 is transparent, so the list keeps the white background while it
        // scrolls.
        this.listView.setCacheColorHint(0);
        this.listView.setFadingEdgeLength(10);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        ViewTagger.tag(this.listView, "StationListScreenListView");
        this.swipeLayout.addView(this.listView, new LinearLayout.LayoutParams(-1, -1, 1.0f));
    }

    final void defaultToolbarColor() {
        // Replaces the adapter on each call; later pages reach this adapter through setPayload.
        this.adapter = new StationListAdapter(this.payload, this, this);
        this.listView.setAdapter(this.adapter);
        this.adapter.setDistance(this.appSettings.getDistanceUsed());
    }

    private void buildFooter() {
        createFooterLayout();
        addFooterSeparator();
        createShowMoreLayout();
        createDisclaimerLayout();
    }

    private void addFooterToList() {
        // Added as a selectable footer whose data is the string FOOTER.
        this.listView.addFooterView(this.footerLayout, "FOOTER", true);
    }

    private void createFooterLayout() {
        this.footerLayout = StyleViewHelper.createLayout(false, "footer", this.brandId, null, this);
        this.footerLayout.setBackgroundColor(-1);
    }

    private void addFooterSeparator() {
        View v = new View(this);
        // A full-width separator line that is one pixel high.
        v.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        v.setBackgroundColor(this.resources.getColor(R.color.separator_color));
        this.footerLayout.addView(v);
    }

    private void createShowMoreLayout() {
        // 6 dp converted to pixels and used as padding on all four sides.
        int px = (int) TypedValue.applyDimension(1, 6.0f, getResources().getDisplayMetrics());
        this.showMoreLayout = StyleViewHelper.createParamLayout(false, "listscreen_showmore", this.brandId, this.footerLayout, new LinearLayout.LayoutParams(-1, -2), this);
        // Taps go to handleClick, which calls loadNextPage; showMaxInfo removes this listener once
        // all records are shown, and showPagingInfo sets it again.
        this.showMoreLayout.setOnClickListener(this);
        this.showMoreLayout.setPadding(px, px, px, px);
        this.showMoreText = StyleViewHelper.createNamedText("", "showmore", this.brandId, this.showMoreLayout, this);
        this.numberShownText = StyleViewHelper.createNamedText("", "numbershown", this.brandId, this.showMoreLayout, this);
    }

    private void createDisclaimerLayout() {
        int px = (int) TypedValue.applyDimension(1, 6.0f, getResources().getDisplayMetrics());
        this.disclaimerLayout = StyleViewHelper.createParamLayout(false, "DisclaimerView", this.brandId, this.footerLayout, new LinearLayout.LayoutParams(-1, -2), this);
        // Stays hidden until updateDisclaimer finds disclaimer text in the payload.
        ViewUtils.hideGone(this.disclaimerLayout);
        this.disclaimerLayout.setPadding(px, 0, px, 0);
    }

    private void createHeaderLayout() {
        this.headerLayout = new PropagatingLayout("list_list_header", this.brandId, this);
        ViewTagger.tag(this.headerLayout, "StationListHeaderView");
        // A horizontal row with centered children (gravity 17) that is hidden until resetRetry
        // finds a filter to summarize; tapping it opens settings through showOptionsDialog.
        this.headerLayout.setOrientation(0);
        this.headerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 0.0f));
        this.headerLayout.setGravity(17);
        ViewUtils.hideGone(this.headerLayout);
        this.headerLayout.setOnClickListener(this);
        this.headerLayout.setFocusable(true);
        this.contentLayout.addView(this.headerLayout, new LinearLayout.LayoutParams(-1, -2, 0.0f));
    }

    private void buildHeader() {
        createHeaderLayout();
        // With headerPadding at 16 px, the padding is 8 on the left, 16 at the top, 32 on the
        // right and 16 at the bottom.
        this.headerLayout.setPadding(this.headerPadding / 2, this.headerPadding, this.headerPadding * 2, this.headerPadding);
        // A type 11 list gets no sub-header, so subHeaderLayout stays null. hasFuelFilters,
        // hasBrandFilter and hasSelectedAmenities all require it, so all three return false and
        // the header stays hidden.
        if (this.listType != 11) {
            createSubHeaderLayout();
            setInitialHeaderVisibility();
            addHeaderArrow();
        }
    }

    private void setInitialHeaderVisibility() {
        new StandardTextView("fuelpref", this.brandId, this).setGravity(3);
        // Applies the header visibility for the current filters.
        resetRetry();
    }

    private void updateSearchBarVisibility() {
        if (isSearchable()) {
            showSearchBar();
        } else {
            hideSearchBar();
        }
    }

    /**
     * Shows the header when a fuel, brand or amenity summary applies and hides it with GONE
     * otherwise; enterEditMode hides the header and exitEditMode calls this to restore it.
     */
    final void resetRetry() {
        boolean isVisible;
        if (hasFuelFilters() || hasBrandFilter() || hasSelectedAmenities()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
        if (isVisible) {
            ViewUtils.show(this.headerLayout);
        } else {
            ViewUtils.hideGone(this.headerLayout);
        }
    }

    private void createSubHeaderLayout() {
        // Weight 1 lets the summary texts take the width left over beside the arrow that
        // addHeaderArrow adds.
        this.subHeaderLayout = StyleViewHelper.createParamLayout(false, "subHeader", -1, this.headerLayout, new LinearLayout.LayoutParams(-1, -2, 1.0f), this);
    }

    private void createFuelPrefText() {
        // The text is created only when there are at least two fuel types; updateFuelPrefText then
        // fills it, and because the field is now set it does not call back into this method.
        if (hasFuelFilters()) {
            this.fuelPrefText = StyleViewHelper.createNamedText("", "fuelpref", this.brandId, this.subHeaderLayout, this);
            this.fuelPrefText.setTextColor(-10263709);
            this.fuelPrefText.setGravity(3);
            updateFuelPrefText();
        }
    }

    private void createBrandNameText() {
        if (hasBrandFilter()) {
            // The text is the configured brand label, a colon and the selected brand name, e.g.
            // "Brand: " followed by the name.
            this.brandNameText = StyleViewHelper.createNamedText(getApp().getFeatureConfig().brandLabel + ": " + getBrandFilterName(), "brandname", this.brandId, this.subHeaderLayout, this);
            this.brandNameText.setTextColor(-10263709);
            updateBrandNameText();
        }
    }

    private void createAmenitiesText() {
        if (hasSelectedAmenities()) {
            // Unlike the fuel and brand texts, this one is added to the sub-header by hand, after
            // updateAmenitiesText has set its visibility and text.
            this.amenitiesText = new StandardTextView("amenitiestext", this.brandId, this);
            this.amenitiesText.setGravity(3);
            this.amenitiesText.setTextColor(-10263709);
            updateAmenitiesText();
            this.subHeaderLayout.addView(this.amenitiesText);
        }
    }

    private void addHeaderArrow() {
        ImageView arrow = new ImageView(this);
        arrow.setImageResource(R.drawable.header_arrow);
        this.headerLayout.addView(arrow, new LinearLayout.LayoutParams(-2, -2, 0.0f));
    }

    private void showSearchBar() {
        this.searchButton = this.searchBar.getSearchButton();
        // The near-me button is hidden on this screen.
        ViewUtils.hideGone(this.searchBar.getNearMeButton());
        this.searchField = this.searchBar.getAutoCompleteTextView();
        // The hint comes from the search_string intent extra, the same value that setSearchString
        // stores in the settings.
        this.searchField.setHint(getIntent().getExtras().getString("search_string"));
        ViewUtils.show(this.searchBar);
    }

    private void hideSearchBar() {
        ViewUtils.hideGone(this.searchBar);
    }

    private boolean loadStationsIfOnline(StationListRequest searchRequest, boolean refresh) {
        // Returns true when a query was started or the screen is closing, and false only when
        // offline with refresh false. In that case the page number is lowered, undoing
        // loadNextPage's increment, e.g. page 3 goes back to 2.
        if (isNetworkAvailable()) {
            fetchStations(searchRequest);
            return true;
        }
        ToastHelper.showLabel(this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
        if (refresh) {
            finish();
            return true;
        }
        searchRequest.setPageNumber(searchRequest.getPageNumber() - 1);
        return false;
    }

    @Override
    public void onResponse(int taskId, BaseResponse<? extends BasePayload> response) {
        super.onResponse(taskId, response);
        // Only responses that carry the station-list task id are handled here, but the language
        // change is reapplied for every response.
        if (taskId == 123423421) {
            this.responsePayload = (StationListPayload) response.getPayload();
            // A response without a payload closes the screen with a toast.
            if (this.responsePayload == null) {
                ToastHelper.showToast(this, "Error loading stations.");
                finish();
                return;
            }
            this.responsePayload.setRowLines();
            // The page load counts as finished whatever the payload holds, so Show more works
            // again.
            this.loadingNextPage = false;
            // A payload without stations goes to handlePayloadError, which shows the no-results
            // header.
            if (this.responsePayload == null || !this.responsePayload.hasStations()) {
                handlePayloadError(response);
            } else {
                applyPayload();
                ViewTagger.tagPayload(this.responsePayload);
                // Only when the payload names a feature-group image and the amenity image mode is
                // not 0 is the image work posted; icons are applied in onImageLoaded once the
                // image named featureImageName arrives.
                if (shouldShowFeatureImage()) {
                    postPayloadApply();
                    ViewUtils.show(this.listView);
                }
            }
        }
        LanguageUtils.applyLanguageChange(this);
    }

    @Override
    public void onResponseError(int taskId, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(taskId, response);
        if (taskId == 123423421) {
            // A failed "show more" leaves the request on the page already shown.
            if (this.loadingNextPage) {
                this.request.setPageNumber(this.request.getPageNumber() - 1);
            }
            // Cleared so Show more can be tapped again; handlePayloadError then shows the toast
            // and, when no stations are loaded, the no-results header.
            this.loadingNextPage = false;
            handlePayloadError(response);
        }
        LanguageUtils.applyLanguageChange(this);
    }

    @Override
    public void onImageLoaded(String imageNameCategory, Bitmap image, boolean success) {
        // The icons are set on responsePayload before it becomes payload, so the adapter receives
        // rows that already carry them.
        if (imageNameCategory.equalsIgnoreCase(this.featureImageName)) {
            applyAmenityIcons(image);
            getImageCache().cacheBitmap(image, imageNameCategory, false, this, false);
            this.payload = this.responsePayload;
            this.adapter.setPayload(this.payload);
        }
    }

    @Override
    public void onImageUrl(String url) {
        // Dismisses the dialog once the URL reported matches the feature image name.
        if (url.equalsIgnoreCase(this.featureImageName)) {
            dismissDialog();
        }
    }

    private boolean shouldShowFeatureImage() {
        // Needs both a non-empty feature-group image name and an amenity image mode other than 0.
        return !StringUtils2.isEmpty(this.responsePayload.getImageFeatureGroup().getFeatureGroupImage()) && this.application.getFeatureConfig().getAmenityImageMode() != 0;
    }

    public void onEventMainThread(ContextHolder contextHolder) {
        // Events that come from this screen itself are ignored; on the favorites list an event
        // from another screen makes the adapter refilter against the stored favorites.
        if (contextHolder.getContext() != this && this.listType == 4) {
            refreshFavorites();
        }
    }

    private void fetchStations(StationListRequest request) {
        // The session keeps the list's last request; the map menu reads its list type.
        getApp().getMessageState().lastRequest = request;
        // The loading indicator is shown before the query starts.
        showLoading("LoadingStationsPlural");
        StationListQuery stationQuery = new StationListQuery(this, this, request);
        stationQuery.start();
    }

    private boolean loadNextPage() {
        // Refuses while a page is loading, when nothing is loaded or paging is unknown, or when
        // every record is already shown. With 20 of 25 stations loaded a new page is requested;
        // with 25 of 25 it is not.
        if (this.loadingNextPage || this.payload == null || this.payload.getStations() == null || this.payload.getPaging() == null || this.payload.getStations().size() >= this.payload.getPaging().getMaxRecords()) {
            return false;
        }
        // The page number is raised before the query is sent, and the error path and the offline
        // path lower it again.
        this.request.setPageNumber(this.request.getPageNumber() + 1);
        this.loadingNextPage = true;
        if (loadStationsIfOnline(this.request, false)) {
            return true;
        }
        // Offline: the flag is cleared so a later tap can try again.
        this.loadingNextPage = false;
        return false;
    }

    private void applyPayload() {
        // Stations are merged and payload replaced before refreshHeaders posts its updates.
        setSearchString();
        mergeStationsAndShow();
        refreshHeaders();
    }

    private void refreshHeaders() {
        // Both updates are posted to the handler, so they run after the current callback returns.
        postLayoutUpdate();
        postAdapterRefresh();
    }

    private void setSearchString() {
        this.appSettings.setSearchString(getIntent().getExtras().getString("search_string"));
    }

    private void mergeStationsAndShow() {
        // When earlier pages exist, the new page is appended after them, e.g. 10 shown plus 10
        // received gives 20; on the first page the response is used as received.
        if (!hasNoStations()) {
            this.responsePayload.setStations(ListUtils2.concatLists(new List[]{this.payload.getStations(), this.responsePayload.getStations()}));
        }
        ViewUtils.show(this.listView);
        applyCenterPayload();
    }

    private void handlePayloadError(BaseResponse<? extends BasePayload> response) {
        // On an error response this is whatever responsePayload last held, which may be null.
        this.payload = this.responsePayload;
        // The previous no-results header is removed before a new one may be added.
        this.listView.removeHeaderView(this.noResultsText);
        // The server's message is shown when there is a payload and the message is not empty;
        // otherwise the default no-stations label is shown.
        if (this.payload == null || StringUtils2.isEmpty(response.getMessage())) {
            ToastHelper.showLabel(this.activity, "listscreen|noStationFound", getApp().getFeatureConfig().getStyleVersion(), true);
        } else {
            ToastHelper.showLabel(this.activity, response.getMessage(), 1, true);
        }
        if (this.payload == null || !this.payload.hasStations()) {
            showNoResults();
        }
        refreshHeaders();
    }

    private void showNoResults() {
        // A centered label added as a list header, so it shows even when the adapter has no rows.
        this.noResultsText = new StandardTextView("StationList.Label.NoResults", this.brandId, this.activity);
        this.noResultsText.setGravity(17);
        StyleApplier.applyStyle(this.noResultsText);
        this.listView.addHeaderView(this.noResultsText);
        ViewUtils.show(this.listView);
    }

    final void postLayoutUpdate() {
        getHandler().post(new StationListRefresher(this));
    }

    final void postAdapterRefresh() {
        getHandler().post(new StationListDataLoader(this));
    }

    private void applyCenterPayload() {
        // The merged response becomes payload, its center is set from the first station before the
        // adapter gets it, and the action-mode title update is posted so it reflects the new
        // stations.
        this.payload = this.responsePayload;
        this.payload.setCenterWithFirstStation();
        this.adapter.setPayload(this.payload);
        ViewUtils.show(this.listView);
        postActionModeTitle();
    }

    final void updateFuelPrefText() {
        if (this.fuelPrefText == null) {
            createFuelPrefText();
            return;
        }
        // Fuel type 0 uses the all-fuels format and any other type uses the fuel-type format; both
        // receive the label from getFuelTypeLabel.
        this.fuelPrefText.setStyledText(StyleViewHelper.formatString(getSelectedFuelType() == 0 ? GBApplication.getInstance().getFeatureConfig().getAllFuelsFormat() :
                GBApplication.getInstance().getFeatureConfig().getFuelTypeFormat(), new Object[]{getFuelTypeLabel()}));
    }

    final void updateBrandNameText() {
        if (this.brandNameText == null) {
            createBrandNameText();
            return;
        }
        this.brandNameText.setStyledText(getApp().getFeatureConfig().brandLabel + ": " + getBrandFilterName());
        // The text is set first, then shown or hidden by list type.
        updateBrandVisibility();
    }

    final void updateAmenitiesText() {
        if (this.amenitiesText == null) {
            createAmenitiesText();
            return;
        }
        // The visibility is updated before the text.
        updateAmenitiesVisibility();
        this.amenitiesText.setStyledText(getFilterSummary());
    }

    final void updateFooterVisibility() {
        // The footer is hidden when nothing is loaded. Otherwise it shows Show more with counts
        // while the stations number fewer than maxRecords, and the max message once they reach it.
        if (this.payload == null || !this.payload.hasStations()) {
            ViewUtils.hideGone(this.footerLayout);
            return;
        }
        ViewUtils.show(this.footerLayout);
        if (this.payload.getStations().size() < this.payload.getPaging().getMaxRecords()) {
            showPagingInfo();
        } else {
            showMaxInfo();
        }
    }

    final void updateDisclaimer() {
        // Rebuilt on each call: old children are removed, then a one-pixel separator and the
        // disclaimer text are added.
        if (this.payload == null || StringUtils2.isEmpty(this.payload.getCombinedPriceDisclaimer())) {
            ViewUtils.hideGone(this.disclaimerLayout);
            return;
        }
        ViewUtils.show(this.disclaimerLayout);
        this.disclaimerLayout.removeAllViews();
        View divider = new View(this);
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        divider.setBackgroundColor(this.resources.getColor(R.color.separator_color));
        this.disclaimerLayout.addView(divider);
        StyledTextView disclaimerText = StyleViewHelper.createSpannedText(this.payload.getCombinedPriceDisclaimer(), "list_list_disclaimer", this.brandId, this.disclaimerLayout, this);
        disclaimerText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    }

    private void updateBrandVisibility() {
        // The brand line shows only on standard lists, i.e. list types other than 0, 4 and 11.
        if (!isStandardList()) {
            ViewUtils.hideGone(this.brandNameText);
        } else {
            ViewUtils.show(this.brandNameText);
        }
    }

    private void updateAmenitiesVisibility() {
        // Hidden when no amenities are selected or on a non-standard list.
        if (getApp().getMessageState().getAmenityFeatureIds(this).size() < 1 || !isStandardList()) {
            ViewUtils.hideGone(this.amenitiesText);
        } else {
            ViewUtils.show(this.amenitiesText);
        }
    }

    private void applyAmenityIcons(Bitmap image) {
        // Icons are set only when the payload has amenity images and BitmapUtils accepts the
        // bitmap.
        if (this.responsePayload.hasAmenityImages() && BitmapUtils.isUsable(image)) {
            this.responsePayload.setAmenityIcons(image, this);
        }
    }

    private void postPayloadApply() {
        if (this.responsePayload != null) {
            getHandler().post(new StationListImageLoader(this));
        }
    }

    private void showPagingInfo() {
        // Example: page size 10, page 2 and 25 records give 20 shown, 5 remaining and a label
        // offering 5 more, since min(10, 5) is 5.
        int currentRecords = this.payload.getPaging().getPageSize() * this.payload.getPaging().getPageNumber();
        int remainingRecords = this.payload.getPaging().getMaxRecords() - currentRecords;
        int displayedRecords = Math.min(this.payload.getPaging().getPageSize(), remainingRecords);
        this.showMoreText.setTypeface(Typeface.DEFAULT_BOLD);
        this.showMoreText.setArgs(Integer.toString(displayedRecords));
        this.showMoreText.setStyleId("ShowMore");
        StyleApplier.applyStyle(this.showMoreText, this.brandId);
        String maxRecordsMsg = Integer.toString(this.payload.getPaging().getMaxRecords());
        this.numberShownText.resetText();
        this.numberShownText.setTextSize(1, 12.0f);
        // The shown count and the total, e.g. 20 and 25.
        this.numberShownText.setArgs(Integer.toString(currentRecords), maxRecordsMsg);
        this.numberShownText.setStyleId("numbershown");
        StyleApplier.applyStyle(this.numberShownText, this.brandId);
        // The listener is restored in case showMaxInfo removed it earlier.
        this.showMoreLayout.setOnClickListener(this);
        ViewUtils.show(this.numberShownText);
    }

    private void showMaxInfo() {
        // Both arguments are the total, and the layout stops reacting to taps so no page beyond
        // maxRecords is requested.
        String maxRecordsMsg = Integer.toString(this.payload.getPaging().getMaxRecords());
        this.showMoreText.resetText();
        this.showMoreText.setTypeface(Typeface.DEFAULT);
        this.showMoreText.setArgs(maxRecordsMsg, maxRecordsMsg);
        this.showMoreText.setStyleId("ShowMax");
        StyleApplier.applyStyle(this.showMoreText, this.brandId);
        this.showMoreLayout.setOnClickListener(null);
        ViewUtils.hideGone(this.numberShownText);
    }

    @Override
    protected boolean handleClick(View v) {
        v.getId();
        // Pending favorite edits are synced on every click before it is routed; search, Show more
        // and header taps are handled here and all other clicks go to the superclass.
        initFields();
        if (v == this.searchButton) {
            // The result of performSearch is returned as whether the click was handled.
            return this.searchField.performSearch();
        }
        if (v == this.showMoreLayout) {
            return loadNextPage();
        }
        if (v == this.headerLayout) {
            showOptionsDialog();
            return true;
        } else if (super.handleClick(v)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onFinishActivity() {
        finish();
        super.onFinishActivity();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of leaving the screen.
        if (this.editMode) {
            toggleActionMode();
        } else {
            super.onBackPressed();
        }
    }

    private void toggleActionMode() {
        // The only place editMode flips; it is reached from the favorites menu item, from Back and
        // from onDestroyActionMode.
        this.editMode = !this.editMode;
        if (this.editMode) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    private void enterEditMode() {
        // This activity serves as the ActionMode.Callback; the search bar and header are hidden
        // and the rows made compact while editing.
        startActionMode(this);
        hideNavigation();
        ViewUtils.hideGone(this.searchBar);
        ViewUtils.hideGone(this.headerLayout);
        this.adapter.setCompact(true);
    }

    private void exitEditMode() {
        // On the favorites list the rows are refiltered against the stored favorites when editing
        // ends.
        if (this.request.getRequestListType() == 4) {
            refreshFavorites();
        }
        showNavigation();
        updateSearchBarVisibility();
        resetRetry();
        this.adapter.setCompact(false);
        // Swipe refresh is turned back on here; the favorites menu item turns it off when it
        // starts edit mode.
        this.swipeLayout.setSwipeToRefreshEnabled(true);
    }

    public void initFields() {
        // Syncs favorites only in edit mode; it is called on pause and on every click.
        if (this.editMode) {
            FavoritesManager.sync(this);
        }
    }

    private void refreshFavorites() {
        if (this.adapter != null) {
            this.adapter.filterStationsByFavorites(this);
        }
        updateFooterVisibility();
        // No-results is shown only when a payload exists and it has no stations.
        if (this.payload != null && !this.payload.hasStations()) {
            showNoResults();
        }
    }

    /**
     * Performs a full reload from page 1: it unlocks input locked by onResume, posts a
     * StationListResetter, updates the adapter distance and lets the request refresh itself from
     * this screen before the query is sent.
     */
    public boolean requestWindowFeatures() {
        unlockInteraction();
        this.request.setPageNumber(1);
        postReload();
        if (this.adapter != null) {
            this.adapter.setDistance(this.appSettings.getDistanceUsed());
        }
        this.request.updateRequest(this);
        if (this.request.getRequestListType() == 4) {
            List<Integer> favInts = FavoritesManager.getStationIds(this);
            // With no stored favorites the screen shows a toast and closes, returning true;
            // otherwise the request carries the stored station ids.
            if (favInts.size() < 1) {
                ToastHelper.showFormattedLabelWithDefault(this, "StationList.Toast.NoFavorites", "You have no favorites to display.", getApp().getFeatureConfig().getStyleVersion(), new Object[0]);
                finish();
                return true;
            }
            this.request.setStationList(favInts);
        }
        // refresh is false, so when offline the screen stays open and the page number drops from 1
        // to 0.
        return loadStationsIfOnline(this.request, false);
    }

    private void postReload() {
        getHandler().post(new StationListResetter(this));
    }

    private void showOptionsDialog() {
        new Navigator(this).openSettings(true);
    }

    private String getResultCountText() {
        GBApplication gba = GBApplication.getInstance();
        // 0 selected returns the none text unformatted, 1 formats the singular text with "1", and
        // 3 formats the plural text with "3".
        int resultCount = gba.getMessageState().getAmenityFeatureIds(this).size();
        String text = gba.getFeatureConfig().getAmenityFiltersAppliedPlural();
        if (resultCount == 1) {
            text = gba.getFeatureConfig().getAmenityFiltersAppliedSingular();
        } else if (resultCount == 0) {
            return gba.getFeatureConfig().getAmenityFiltersAppliedNone();
        }
        return StyleViewHelper.formatString(text, new Object[]{resultCount + ""});
    }

    private String getFilterSummary() {
        // The feature config chooses between listing each amenity name and giving only a count.
        return getApp().getFeatureConfig().showAllFiltersInList() ? getAmenityFilterSummary() : getResultCountText();
    }

    private String getAmenityFilterSummary() {
        List<Integer> amenities = getApp().getMessageState().getAmenityFeatureIds(this);
        int amenityCount = amenities.size();
        String summary = getApp().getFeatureConfig().getListScreenAmenitiesListLabel();
        // With no amenities selected, the any-amenities text follows the label and the loop adds
        // nothing.
        if (amenityCount == 0) {
            summary = summary + getApp().getFeatureConfig().getListScreenAnyAmenities();
        }
        boolean first = true;
        for (int g = 0; g < amenityCount; g++) {
            int currentId = amenities.get(g).intValue();
            // Each selected id is checked against every filter in every amenity group, so an id
            // found in two groups adds its name twice and an id found in none adds nothing; e.g.
            // two matches give label + "Wifi, ATM".
            List<FilterGroup> amenityFilterGroup = getInitPayload().getFilterGroups().getAmenities();
            int i = amenityFilterGroup.size();
            for (int j = 0; j < i; j++) {
                List<FeatureFilter> amenityFilters = amenityFilterGroup.get(j).getFilters();
                int filterSize = amenityFilters.size();
                for (int k = 0; k < filterSize; k++) {
                    if (amenityFilters.get(k).getFeatureId() == currentId) {
                        if (first) {
                            first = false;
                        } else {
                            summary = summary + ", ";
                        }
                        summary = summary + amenityFilters.get(k).getDisplayName();
                    }
                }
            }
        }
        return summary;
    }

    private String getFuelTypeLabel() {
        GBApplication gba = GBApplication.getInstance();
        int fuelIdFilter = getSelectedFuelType();
        // Fuel type 0 uses the fixed all-fuels label; any other id is looked up by name in the
        // session.
        return fuelIdFilter == 0 ? "All Fuels_Unstyled" : gba.getMessageState().getFuelTypeName(fuelIdFilter);
    }

    private boolean isStandardList() {
        // False for list types 4, 0 and 11 and true for every other type.
        return (this.listType == 4 || this.listType == 0 || this.listType == 11) ? false : true;
    }

    private boolean hasNoStations() {
        return this.payload == null || this.payload.getStations() == null || this.payload.getStations().size() < 1;
    }

    private boolean isSearchable() {
        // The search bar is hidden for list types 4 and 11.
        switch (this.listType) {
            case 4:
            case 11:
                return false;
            default:
                return true;
        }
    }

    private boolean hasFuelFilters() {
        // Needs the init payload's fuel filter list to have two or more entries, plus a sub-header
        // to hold the text.
        return hasInitPayload() && getInitPayload().getFilterGroups() != null && getInitPayload().getFilterGroups().getFuelTypes() != null && getInitPayload().getFilterGroups().getFuelTypes().getFilters() != null && getInitPayload().getFilterGroups().getFuelTypes().getFilters().size() >= 2 && this.subHeaderLayout != null;
    }

    private boolean hasSelectedAmenities() {
        // Needs at least one selected amenity in the session, plus a sub-header.
        return GBApplication.getInstance().getMessageState().getAmenityFeatureIds(this).size() >= 1 && this.subHeaderLayout != null;
    }

    private boolean hasBrandFilter() {
        // Needs enough brands to filter by, a sub-header and a standard list type.
        return hasInitPayload() && BrandListChecker.hasEnoughFilterableBrands(getInitPayload().getBrands()) && this.subHeaderLayout != null && isStandardList();
    }

    // A reload is needed unless brand, price type, fuel and amenity filters still match the request
    private boolean needsFullReload() {
        if (this.request == null) {
            return false;
        }
        // E.g. with the same brand, price type and fuel, a filterable request with a different
        // amenity list returns true, while a request that is not filterable returns false whatever
        // the amenity lists hold.
        if (this.request.getBrandId() == getBrandFilterId() && this.request.getPriceType() == getSelectedPriceType() && this.request.getAmenityFuelFilter() == getSelectedFuelType()) {
            boolean sameAmenities = SessionState.sameIntLists(this.request.getAmenityFilter(), getAmenityFilterIds());
            if (!this.request.isAFilterableRequest() || sameAmenities) {
                return false;
            }
        }
        return true;
    }

    private boolean needsAdapterRefresh() {
        // Returns true when settings or adapter are missing, when the distances differ, or when
        // reading them throws a NullPointerException; onResume still checks both for null before
        // using them.
        if (this.appSettings == null || this.adapter == null) {
            return true;
        }
        try {
            if (this.appSettings.getDistanceUsed() == this.adapter.getDistance()) {
                return false;
            }
            return true;
        } catch (NullPointerException e) {
            return true;
        }
    }

    private int countFavoritesInList() {
        // Counts the loaded stations whose id FavoritesManager finds; with no payload or no
        // stations it returns 0.
        if (this.payload == null || this.payload.getStations() == null) {
            return 0;
        }
        List<StationDetailsPayload> stations = this.payload.getStations();
        int numFavStations = 0;
        for (int i = 0; i < stations.size(); i++) {
            if (FavoritesManager.indexOf(stations.get(i).getId(), this) > -1) {
                numFavStations++;
            }
        }
        return numFavStations;
    }

    private void postActionModeTitle() {
        getHandler().post(new StationListInvalidator(this));
    }

    void updateActionModeTitle(ActionMode mode) {
        // E.g. 3 favorites gives "3" followed by the plural label, 1 uses the singular label, and
        // 0 uses the plural label.
        int favCount = countFavoritesInList();
        mode.setTitle(favCount + " " + getSelectedLabel(favCount));
    }

    private String getSelectedLabel(int favCount) {
        if (favCount != 1) {
            return getApp().getFeatureConfig().getFavoritesPlural();
        }
        return getApp().getFeatureConfig().getFavoritesSingular();
    }

    @Override
    public void onRefresh() {
        requestWindowFeatures();
        // The spinner is stopped right after the reload starts, not when the response arrives.
        this.swipeLayout.setRefreshing(false);
    }

    @Override
    public void close() {
        finish();
        // Finishes the screen without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStyleId() {
        return "ListScreen";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        Navigator nav = new Navigator(this);
        int id = item.getItemId();
        if (id == R.id.menu_map) {
            // lastRequest is the request that fetchStations last stored in the session.
            if (getApp().getMessageState().lastRequest.getRequestListType() == 4) {
                GeoPoint gp = getMapCenter();
                // On favorites, a missing payload or a center with either coordinate equal to 0
                // reloads the list instead of opening the map; getMapCenter returns (0, 0) when
                // there is no center.
                if (this.payload == null || gp == null || gp.getLatitudeE6() == 0 || gp.getLongitudeE6() == 0) {
                    requestWindowFeatures();
                } else {
                    // The static map is built from the loaded payload.
                    nav.openStaticMapForPayload(this.payload);
                }
            } else {
                GeoPoint mapCenter = getMapCenter();
                if (mapCenter == null || mapCenter.getLatitudeE6() == 0 || mapCenter.getLongitudeE6() == 0) {
                    requestWindowFeatures();
                } else {
                    openMapScreen();
                }
            }
            // The event is tracked for both map branches.
            this.trackingManager.trackEvent("Interaction", "Open Map");
        } else if (id == R.id.menu_favorites) {
            // The menu item only enters edit mode, and it turns off swipe refresh while editing.
            if (!this.editMode) {
                toggleActionMode();
                if (this.swipeLayout != null) {
                    this.swipeLayout.setSwipeToRefreshEnabled(false);
                }
            }
            this.trackingManager.trackEvent("Interaction", "Edit Favorites");
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean retVal = super.onPrepareOptionsMenu(menu);
        // Hides the favorites item when a menu exists and favorites are turned off in the feature
        // config.
        if (!(menu == null || getApp().getFeatureConfig().hasFavorites())) {
            MenuItem favItem = menu.findItem(R.id.menu_favorites);
            if (favItem != null) {
                favItem.setVisible(false);
            }
        }
        return retVal;
    }

    @Override
    public int getMenuResource() {
        // List type 11 uses the superclass menu and every other type uses the list menu.
        if (this.listType == 11) {
            return super.getMenuResource();
        }
        return R.menu.list_menu;
    }

    @Override
    protected GeoPoint getMapCenter() {
        if (this.payload == null || this.payload.getCenter() == null) {
            // No center gives (0, 0), which onOptionsItemSelected treats as missing.
            return new GeoPoint(0, 0);
        }
        // Degrees are scaled to millionths, e.g. latitude 40.5 becomes 40500000.
        return new GeoPoint((int) (this.payload.getCenter().getLatitudeDouble() * 1000000.0d), (int) (this.payload.getCenter().getLongitudeDouble() * 1000000.0d));
    }

    @Override
    protected int getMapZoomLevel() {
        // Requires a payload with a center.
        return this.payload.getCenter().getZoomLevel();
    }

    @Override
    public int getOverrideNumber() {
        // List types 3, 4 and 11 map to fixed values and every other type maps to 7.
        switch (this.listType) {
            case 3:
                return 1;
            case 4:
                return 3;
            case 11:
                return -2000;
            default:
                return 7;
        }
    }

    @Override
    public void onNavigate(int r) {
        // The screen closes before the action is dispatched.
        finish();
        this.clickHandler.dispatchActionWithParams(r, null, null);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // An empty menu is inflated, the mode is kept for run, and the title update is posted.
        mode.getMenuInflater().inflate(R.menu.empty_menu, menu);
        this.actionMode = mode;
        postActionModeTitle();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Refreshes the favorite count in the title; returning false tells Android the menu was
        // not changed.
        updateActionModeTitle(mode);
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Closing the action mode, e.g. with its done button, flips editMode back through
        // toggleActionMode.
        toggleActionMode();
    }

    @Override
    public void run() {
        // Invalidating the action mode makes Android call onPrepareActionMode, which recounts
        // favorites for the title.
        if (this.actionMode != null) {
            this.actionMode.invalidate();
        }
    }

    @Override
    protected String getScreenName() {
        // Type 4 is reported as the favorites list, type 11 as the deals list, and every other
        // type as the station list.
        if (this.listType == 4) {
            return "Favorites List";
        }
        return this.listType == 11 ? "Station Deals List" : "Station List";
    }
}
