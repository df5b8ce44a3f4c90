/*
 * Builds one station row for a list: a heart or brand icon, three text lines, a column with the
 * price above the distance, and an amenity icon grid under the row. The constructor creates and
 * configures the subviews, nests them in a horizontal row inside this vertical layout, registers
 * itself as the click listener and applies the brand style. bindDetails then fills the row from a
 * StationDetailsPayload, and updateDistance recomputes the distance from the LocationSample's
 * position. A click either toggles the favorite and reruns the data source, or opens the station's
 * amenity screen; in both cases it is then passed to the activity.
 */
package com.solbetor.finder.ui.buttons;

import BradeVik.StyleApplier;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.Action;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.entities.stations.list.ImageFeatureGroup;
import com.solbetor.finder.support.webview.LocationSample;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.FavoritesManager;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.adapters.BitmapGalleryAdapter;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.LocationUtils;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.views.ViewTagger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last bound details and favorite flag, so clicks and updateDistance can act on them
 * between binds.
 */
public class StationRowView extends StyledLinearLayout implements View.OnClickListener {

    // subviews
    private StandardTextView priceView;
    private StandardTextView line1View;
    private StandardTextView line2View;
    private StandardTextView line3View;
    private StandardTextView distanceView;
    private StandardTextView emptyView;
    private StyledImageView brandIcon;
    private StyledImageView heartIcon;
    private StyledLinearLayout iconsLayout;
    /**
     * Grid under the row that shows amenity bitmaps. Its adapter starts empty, and
     * bindAmenityIcons replaces its contents.
     */
    private WrappedGridView amenityGrid;
    private BitmapGalleryAdapter amenityAdapter;

    /**
     * Saved from the last payload that had amenity icons, and handed to the amenity screen opened
     * on click.
     */
    private ImageFeatureGroup imageFeatureGroup;
    private StandardActivity activity;
    private StationDetailsPayload details;
    private boolean isFavorite = false;
    /**
     * Last brand applied. It is -1 before any bind, so the first bind restyles unless a station
     * reports that same id.
     */
    private int brandId = -1;
    private Resources resources;
    /**
     * Run after a favorite is added or removed.
     */
    private final Action dataSource;
    /**
     * Supplies the source id used for styling and the reference position for distances.
     */
    private final LocationSample listModel;

    // dimensions
    private int padding;
    private int verticalPadding;
    /**
     * Screen density. It stays 1.0 until setVariables reads the display metrics, which must happen
     * before createIconsLayout uses it.
     */
    private float density3 = 1.0f;

    // Colors
    private int textColor;

    /**
     * 0 shows kilometres and any other value shows miles. The field defaults to 0, and setDistance
     * only stores the value, so the text changes on the next updateDistance or bind.
     */
    private int distanceUnit;

    private final GBApplication app = GBApplication.getInstance();
    // images that are cached
    private Drawable favoriteDrawable;
    /**
     * These cached instances must be the ones used everywhere. toggleFavorite tells add from
     * remove by comparing the heart background to favoriteAddDrawable by reference.
     */
    private Drawable favoriteAddDrawable;

    public StationRowView(final LocationSample listModel, final Action dataSource, StandardActivity activity) {
        super("ListView_list_screen_row",Integer.valueOf(listModel.getSource()), activity);

        this.dataSource = dataSource;
        this.listModel = listModel;
        // Order matters: setVariables fills the padding, density and text colour that view
        // creation reads, buildLayout needs the views, and styling comes last so it reaches every
        // subview.
        setVariables(activity);
        initViews();
        buildLayout(listModel, activity);
        setClickHandler();
        StyleApplier.applyStyle(StationRowView.this, brand);
    }

    private void setVariables(StandardActivity activity) {
        this.activity = activity;
        this.resources = getContext().getResources();
        // 8 dp side padding and 6 dp vertical padding, converted to pixels. Many margins below use
        // half of the side padding.
        this.padding = StyleViewHelper.dpToPx(8.0);
        this.verticalPadding = StyleViewHelper.dpToPx(6.0);
        initColors();

        final DisplayMetrics metrics = resources.getDisplayMetrics();
        this.density3 = metrics.density;
    }

    public void setDistance(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    private void initColors() {
        this.textColor = -10263709;
    }

    private void initViews() {

        createLine1View();
        createLine2View();
        createLine3View();
        createPriceView();
        createDistanceView();
        loadDrawables();
        createEmptyView();
        createBrandIcon();
        createHeartIcon();
        createIconsLayout();

        configureLine1();
        configureLine2();
        configureLine3();
        configureDistance();
    }

    private void loadDrawables() {
        this.favoriteDrawable = resources.getDrawable(R.drawable.fav_station);
        this.favoriteAddDrawable = resources.getDrawable(R.drawable.fav_station_add);
    }

    private void createPriceView() {
        this.priceView = new StandardTextView("price", this.brand, getContext());
    }

    private void createLine1View() {
        this.line1View = new StandardTextView("line1", this.brand, getContext());
        ViewTagger.tag(this.line1View, "ListScreenRowViewRowOneTextView");
    }

    private void createLine2View() {
        this.line2View = new StandardTextView("line2", this.brand, getContext());
        this.line2View.setTextSize(1, 16.0f);
        this.line2View.setTextColor(this.textColor);
        this.line2View.setLineSpacing(0.0f, 1.0f);
        ViewTagger.tag(this.line2View, "ListScreenRowViewRowTwoTextViewTag");
    }

    private void createLine3View() {
        this.line3View = new StandardTextView("line3", this.brand, getContext());
    }

    private void createDistanceView() {
        this.distanceView = new StandardTextView("distance", this.brand, getContext());
        this.distanceView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void createEmptyView() {
        this.emptyView = new StandardTextView("empty", this.brand, getContext());
        this.emptyView.setTextSize(1, 16.0f);
        this.emptyView.setTypeface(Typeface.DEFAULT_BOLD);

    }

    private void createBrandIcon() {
        this.brandIcon = new StyledImageView("icon", this.getContext());
    }

    private void createHeartIcon() {
        this.heartIcon = new StyledImageView("heart", this.getContext());
    }

    private void createIconsLayout() {
        this.iconsLayout = new PropagatingLayout("list_icons", -1, getContext());
        this.iconsLayout.setOrientation(LinearLayout.VERTICAL);
        // Leaves a 5 dp gap between the row and the amenity grid.
        this.iconsLayout.setPadding(0, (int) (5.0f * density3), 0, 0);
        this.amenityGrid = new WrappedGridView(getContext());
        this.setWrappedGridViewLayoutAttributes(this.amenityGrid);
        this.iconsLayout.addView(this.amenityGrid);
        this.amenityAdapter = new BitmapGalleryAdapter(new ArrayList<Bitmap>(), this.getContext());
        this.amenityGrid.setAdapter(this.amenityAdapter);
    }

    private void configureLine1() {
        this.line1View.setTextSize(1, 16.0f);
        this.line1View.setLineSpacing(0.0f, 1.0f);
        this.line1View.setSingleLine();
        this.line1View.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void configureLine2() {
        this.line2View.setSingleLine();
        this.line2View.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void configureLine3() {
        this.line3View.setTextSize(1, 13.0f);
        this.line3View.setTextColor(textColor);
        this.line3View.setLineSpacing(0.0f, 1.0f);
        this.line3View.setSingleLine();
        this.line3View.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void configureDistance() {
        this.distanceView.setTextSize(1, 11.0f);
        this.distanceView.setSingleLine();
        this.distanceView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void buildLayout(final LocationSample listEntry, Activity activity) {
        configureRoot();

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        // Right margin of half the padding, e.g. 4 dp from 8 dp, between the heart and the next
        // view.
        params.setMargins(0, 0, this.padding / 2, 0);

        // The row is built with this view as its parent and centres its children vertically. The
        // heart comes first, then the optional brand icon, the text column and the price column.
        final PropagatingLayout row = StyleViewHelper.createGravityLayout(
                true, "", listEntry.getSource(), this, Gravity.CENTER_VERTICAL, activity);

        row.addView(this.heartIcon, params);
        addInnerViews(row, activity);
        addIconsLayout();
    }

    private void configureRoot() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setFocusable(true);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding is half the right padding: 4 dp against 8 dp.
        this.setPadding(this.padding / 2, verticalPadding, this.padding, verticalPadding);
        // AbsListView.LayoutParams is the params type list views use for their children. The row
        // fills the list width and wraps its height.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addInnerViews(PropagatingLayout row, Activity activity) {
        // The brand icon is added to the row only when the config asks for it.
        if (app.getFeatureConfig().showListScreenIcon()) {
            final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
            iconParams.setMargins(0, 0, this.padding / 2, 0);
            row.addView(brandIcon, iconParams);
        }

        // Weight 1 lets the text column take whatever width the icons and the fixed price column
        // leave.
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
        final PropagatingLayout textContainer = StyleViewHelper.createParamLayout
                (false, "listscreen_returnview_vert", this.brand, row, textParams, activity);
        textContainer.setPadding(0, 0, this.padding / 2, 0);

        textContainer.addView(this.line1View);
        textContainer.addView(this.line2View);
        textContainer.addView(this.line3View);

        if (!app.getFeatureConfig().isShowFuelPrice()) {
            // INVISIBLE rather than GONE keeps the price's space, so the distance stays at the
            // bottom of its column.
            priceView.setVisibility(View.INVISIBLE);
        }
        // 92 dp in pixels, e.g. 184 at density 2, fixes the price column width.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92f, this.getResources().getDisplayMetrics());
        final LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                width, LayoutParams.MATCH_PARENT, 0.0f);
        final PropagatingLayout priceContainer = StyleViewHelper.createParamLayout
                (false, "listscreen_returnview_vert2", this.brand, row, priceParams, activity);
        priceContainer.setGravity(Gravity.CENTER);
        // The price takes all spare height in the column, and the distance wraps below it.
        LinearLayout.LayoutParams priceLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        priceContainer.addView(this.priceView, priceLP);
        priceView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams distanceLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
        priceContainer.addView(this.distanceView, distanceLP);
        distanceView.setGravity(Gravity.CENTER);
    }

    private void addIconsLayout() {
        if (this.iconsLayout != null) {
            this.addView(this.iconsLayout);
        }
    }
    
    /**
     * Null details leave the row showing its previous content, though the favorite flag is still
     * stored. Brand styling runs after the text binds. refreshFavoriteIcon picks the heart
     * drawable before updateHeartIcon decides which icon is shown.
     */
    public void bindDetails(
            final StationListPayload payload,
            final StationDetailsPayload rowDetails,
            final boolean isFavorite, final Activity activity) {
        this.details = rowDetails;
        this.isFavorite = isFavorite;
        if (this.details != null) {
            bindLine1();
            bindLine2();
            bindLine3(activity);            
            bindPrice();
            updateDistance();
            bindAmenityIcons(payload, activity);
            bindBrand(activity);
            refreshFavoriteIcon();
            updateHeartIcon();
        }
    }

    private void bindLine1() {
        this.line1View.setTextAndRefresh(this.details.getStationListRowLine1());
    }

    private void bindLine2() {
        this.line2View.setTextAndRefresh(this.details.getStationListRowLine2());
    }

    private void bindLine3(final Context context) {
        this.line3View.setTextAndRefresh(this.details.getStationListRowLine3());
    }
    
    private void bindPrice() {
    	 // The fuel preference is read fresh from settings on every bind.
    	 AppSettings settings = new AppSettings(getContext());
         this.priceView.setTextAndRefresh(this.details.getPriceString(settings.getFuelPreference(), false));
    }

    public void updateDistance() {
        if (listModel != null && this.details != null) {
            // Distance appears only when the sample has coordinates and is fixed; otherwise both
            // texts are cleared and the view is hidden. The direction is measured from the
            // sample's position to the station.
            if (listModel.hasCoordinates() && listModel.isFixed()) {

                bindDistanceText(LocationUtils.distanceInMiles(this.details.getLatitude(), this.details.getLongitude(), listModel.getLatitude(), listModel.getLongitude()),
                        LocationUtils.getDirection(listModel.getLatitude(), listModel.getLongitude(), this.details.getLatitude(), this.details.getLongitude(), GBApplication.getInstance().getFeatureConfig()));
                distanceView.setVisibility(VISIBLE);
            } else {
                this.distanceView.setDefaultText("");
                this.emptyView.setDefaultText("");
                this.distanceView.setVisibility(GONE);
            }
        }
    }

    private void bindAmenityIcons(
            final StationListPayload payload,
            final Activity activity) {
        // Nothing changes unless the payload has amenity icons. The grid also keeps its old
        // bitmaps when the config allows 0 icons per row.
        if (payload != null && payload.getAmenityIconsList() != null && !payload.getAmenityIconsList().isEmpty()) {
            this.imageFeatureGroup = payload.getImageFeatureGroup();
            if (this.iconsLayout != null && this.amenityGrid != null && this.amenityAdapter != null && app.getFeatureConfig().getMaximumAmenityIconsPerRow() != 0) {
                int maxIcons = (int) Math.floor((DisplayUtils.getScreenWidth(activity) - this.padding * 2) / (payload.getAmenityIconsList().get(0).getWidth() + 5.0f * this.density3));
                List<Bitmap> bitmapList = new ArrayList<Bitmap>();
                for (int i = 0; i < this.details.getIcons().size(); i++) {
                    int fi = this.details.getIcons().get(i).intValue();
                    // Each of the station's feature ids is mapped to a position in the payload's
                    // bitmap list. If features 3 and 7 map to indexes 0 and 2, the first and third
                    // bitmaps are shown.
                    int realindex = payload.getImageFeatureGroup().getImageIndex(fi);
                    bitmapList.add(payload.getAmenityIconsList().get(realindex));                    
                }
                this.amenityAdapter.setBitmaps(bitmapList);
                this.amenityAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setWrappedGridViewLayoutAttributes(final WrappedGridView drawableGrid) {
        // Sets 1 dp between columns, 4 dp between rows and 33 dp-wide columns.
        drawableGrid.setHorizontalSpacing(StyleViewHelper.dpToPx(1.0));
        drawableGrid.setVerticalSpacing(StyleViewHelper.dpToPx(4.0));
        drawableGrid.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        drawableGrid.setClipChildren(true);
        drawableGrid.setNumColumns(-1);
        drawableGrid.setStretchMode(2);
        drawableGrid.setColumnWidth(StyleViewHelper.dpToPx(33.0));
    }

    private void bindBrand(final Context context) {
        // Whole-row restyling and the logo refresh happen only when the brand differs from the
        // last one applied.
        if (this.brandId != details.getBrandId()) {
            this.brandId = details.getBrandId();
            StyleApplier.applyStyleRecursive(this, this.brandId);
            bindBrandIcon(context);
        }
    }

    private void bindBrandIcon(final Context context) {
        this.brandIcon.setBackgroundDirect(StyleViewHelper.createLogoDrawable(this.details.getBrandId(), context));
    }

    private void bindDistanceText(final double distance, final String direction) {
        double actualDistance = distance;
        String unit;
        final AppStyleConfig app = GBApplication.getInstance().getFeatureConfig();
        // 0 converts the value to kilometres and uses the short kilometre label. Otherwise the
        // value stays in miles and the full miles label is shown.
        if (distanceUnit == 0) {
            actualDistance = LocationUtils.milesToKilometers(distance);
            unit = app.getKilometers();
        } else {
        	unit = app.getMiles();
        }
        // Values below 100 get one decimal and larger values none, so 12.34 is formatted with one
        // decimal and 123.4 with none. The text is the number, the unit and the direction,
        // separated by spaces.
        final int numDecimals = (actualDistance < 100.0) ? 1 : 0;
        final String abv = (distanceUnit == 0) ? app.getKilometersShort() : unit;
        final String distanceString = StyleViewHelper.formatDecimal(actualDistance, numDecimals, false) + " " + abv + " " + direction;
        this.distanceView.setTextAndRefresh(distanceString);
    }
    
    private void updateHeartIcon() {
        // Favorites show the heart and hide the brand icon; other stations show the reverse.
        if (this.isFavorite) {
            this.heartIcon.setVisibility(View.VISIBLE);
            this.brandIcon.setVisibility(View.GONE);
        } else {
            this.brandIcon.setVisibility(View.VISIBLE);
            this.heartIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // For favorite rows a click toggles the favorite instead of opening the station. In both
        // cases the activity's onClick runs afterwards.
        if (this.isFavorite) {
            toggleFavorite();
            // Re-reads FavoritesManager so the heart shows the new state.
            refreshFavoriteIcon();
        } else {
            showAmenities();
            AnalyticsTracker.tagView(this, "Open ", "Station");
        }
        this.activity.onClick(v);
    }

    private void toggleFavorite() {
        // The current heart drawable decides the action: the add drawable means the station is
        // added, anything else means it is removed.
        if (this.heartIcon.getBackground() == this.favoriteAddDrawable) {
            FavoritesManager.add(this.details.getId(), false, this.details.getName(), getContext());
            AnalyticsTracker.tagView(this, "Add ", "Favorite");
        } else {
            FavoritesManager.remove(this.details.getId(), false, getContext());
            AnalyticsTracker.tagView(this, "Remove ", "Favorite");
        }
        // Lets the owner reload after the favorites changed.
        this.dataSource.run();
    }

    private void showAmenities() {
        // Passes the saved feature group, which is null unless some bound payload had amenity
        // icons.
        new Navigator(getContext()).openStationWithAmenities(this.details.getId(), this.imageFeatureGroup);
    }

    public void setClickHandler() {
        this.setOnClickListener(this);
    }

    public void refreshFavoriteIcon() {
        // An index above -1 means the station is a favorite. Details must already be bound.
        final Drawable icon = (FavoritesManager.indexOf(this.details.getId(), getContext()) > -1)
                ? this.favoriteDrawable : this.favoriteAddDrawable;
        this.heartIcon.setBackgroundDirect(icon);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
       
    }
}
