/*
 * Builds a search bar row from a near-me icon button, a city auto-complete field and a search icon
 * button. The private constructor leaves create as the only way to build one. Create styles the
 * row, adds the field with weight 1 so it takes the spare width, and records each child through
 * its setter. Both icon buttons share one click listener, which has to tell them apart by the
 * clicked view. The activity passed in becomes the field's Closeable holder.
 */
package com.solbetor.finder.ui;

import BradeVik.StyleApplier;
import BradeVik.StyledImageView;
import BradeVik.StyledLinearLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.Closeable;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.StyleViewHelper;

public class SearchBarLayout extends StyledLinearLayout {

    private StyledImageView searchButton;
    private StyledImageView nearMeButton;
    private CityAutoCompleteTextView autoCompleteTextView;


    private SearchBarLayout(String styleKey, Integer parentsStyleId, Context context)
    {
        super(styleKey, parentsStyleId, context);
        // Spans the parent's full width and wraps the height of its tallest child.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public static SearchBarLayout create(ViewGroup container, Integer parentsStyleId, View.OnClickListener onClickListener, Activity activity)
    {
        GBApplication application = GBApplication.getInstance();
        SearchBarLayout searchLayout = new SearchBarLayout(".SearchBar", parentsStyleId, activity);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        // With a null container the bar is still styled and returned, just not attached.
        if(container != null)container.addView(searchLayout);
        StyleApplier.applyStyle(searchLayout);

        StyledImageView nearMeButton = createIconButton(R.drawable.button_nearme_bar_icon, ".Button.NearMe", onClickListener, searchLayout, activity);
        searchLayout.setNearMeButton(nearMeButton);

        setUpAutoComplete(activity, application, searchLayout);
        // Weight 1.0 lets the field absorb the horizontal space the fixed-size icons leave over.
        searchLayout.addView(searchLayout.getAutoCompleteTextView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));

        StyledImageView searchButton = createIconButton(R.drawable.button_search_bar_icon, ".Button.Search", onClickListener, searchLayout, activity);
        searchLayout.setSearchButton(searchButton);

        return searchLayout;
    }

    private static void setUpAutoComplete(Activity activity, GBApplication application, SearchBarLayout searchLayout) {
        final CityAutoCompleteTextView autoCompleteTextView = new CityAutoCompleteTextView(activity);
        // The cast requires the activity to implement Closeable. After it opens the station list,
        // LocationSearchThread closes this holder.
        autoCompleteTextView.setHolder( (Closeable) activity);
        // With dismissOnSearch set, SearchKeyListener does not replace the text with pendingText
        // before searching on Enter.
        autoCompleteTextView.setDismissOnSearch(true);
        autoCompleteTextView.setHint(application.getFeatureConfig().getSearchBarHint());
        autoCompleteTextView.setSingleLine();
        autoCompleteTextView.setMaxLines(1);
        autoCompleteTextView.setTextSize(14.0F);
        // Reuses the existing bottom padding for the top as well, and sets 1dp (converted to
        // pixels) on each side.
        int bottomPadding = autoCompleteTextView.getPaddingBottom();
        int sidePadding = StyleViewHelper.dpToPx(1.0);
        autoCompleteTextView.setPadding(sidePadding,bottomPadding,sidePadding,bottomPadding);
        searchLayout.setAutoCompleteTextView(autoCompleteTextView);
    }

    private static StyledImageView createIconButton(int img, String styleKey, View.OnClickListener onClickListener, LinearLayout layout, Context context) {
        StyledImageView imageView = StyleViewHelper.createStyledView(layout, styleKey, new int[]{img}, img, -1, context);
        imageView.setOnClickListener(onClickListener);
        // Sizes the icon view to the drawable's own pixel size, so a 48x48 resource gets 48x48
        // layout params.
        Point size = BitmapUtils.getResourceSize(img, context.getResources());
        final LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    public CityAutoCompleteTextView getAutoCompleteTextView() {
        return autoCompleteTextView;
    }

    public void setAutoCompleteTextView(CityAutoCompleteTextView autoCompleteTextView) {
        this.autoCompleteTextView = autoCompleteTextView;
    }

    /**
     * Filled in by create. The getters return null only for an instance that skipped that setup.
     */
    public StyledImageView getNearMeButton() {
        return nearMeButton;
    }

    public void setNearMeButton(StyledImageView nearMeButton) {
        this.nearMeButton = nearMeButton;
    }

    public StyledImageView getSearchButton() {
        return searchButton;
    }

    public void setSearchButton(StyledImageView searchButton) {
        this.searchButton = searchButton;
    }
}
