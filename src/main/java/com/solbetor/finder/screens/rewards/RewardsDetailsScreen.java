/*
 * Shows one rewards account detail record: a title, an optional header, a list of name and value
 * pairs split by thin lines, and an optional footer. The record comes from the "FieldRow"
 * argument, or else from an account details query. When the query answers, onResponse pulls the
 * record from the payload and goes back through showRowOrLoad to build the views. A failed query
 * or a payload without a record opens the rewards screen and closes this one.
 */
package com.solbetor.finder.screens.rewards;

import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.RewardsPayload;
import com.solbetor.finder.entities.rewards.Field;
import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.loyalty.AccountDetailsQuery;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.PropagatingLayout;

public class RewardsDetailsScreen extends StandardActivity implements EventSink {
    /**
     * The record on screen; null means it still has to be fetched, and showRowOrLoad uses that to
     * pick between loading and building.
     */
    private Row row;
    /**
     * 10 dp in pixels, for example 30 px at density 3.0; header and footer get it on every side
     * and field rows get half of it.
     */
    private int margin;

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        showRowOrLoad();
    }

    @Override
    protected void readArguments(Bundle state) {
        if (state != null) {
            row = (Row)state.getSerializable("FieldRow");
        }
        // Computed even when no bundle arrives, because the layout code that runs after a query
        // also needs it.
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    private void showRowOrLoad() {
        if (row == null) {
            loadAccountDetails();
        } else {
            setScreenTitle(row.getTitle());
            applyBackground();
            // The outer layout fills the scroll view, and the order of the next calls sets the
            // vertical order: header, then inner field list, then footer.
            PropagatingLayout propagatingLayout = StyleViewHelper.createParamLayout(false, "rewarddetails_super", brandId, scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), this);
            addHeader(propagatingLayout);
            StyledLinearLayout linearLayout = StyleViewHelper.createLayout(false, "inside", brandId, propagatingLayout, this);
            LayoutParams layoutParams = new  LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A top margin only, so the field list sits apart from the header while its sides stay
            // flush.
            layoutParams.setMargins(0, margin, 0, 0);
            linearLayout.setLayoutParams(layoutParams);
            addFieldRows(linearLayout);
            addFooter(propagatingLayout);

        }
    }

    private void applyBackground() {
        screenLayout.setBackgroundColor(Color.WHITE);
        // Clears the will-not-draw flag so the layout's own draw pass is not skipped.
        screenLayout.setWillNotDraw(false);
        if (getApp().getFeatureConfig().hasBackgroundImage()) {
            // When the feature config has a background image, it replaces the white color set
            // above, and the layout draws on a hardware layer.
            screenLayout.setBackgroundDrawable(getScreenBackground());
            screenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void addHeader(LinearLayout layout) {
        // No header view is made when the header text is empty; the helper gets the parent layout
        // to attach to.
        if (!StringUtils2.isEmpty(row.getHeader())) {
            StandardTextView header = StyleViewHelper.createNamedText(row.getHeader(), "header", brandId, layout, this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, margin);
            header.setLayoutParams(layoutParams);
        }

    }

    private void addFieldRows(LinearLayout layout) {
        // Each field adds a name view, a value view and, except for the last, a separator. Three
        // fields give six text views and two lines; an empty list adds nothing.
        for (int i = 0; i < row.getFields().size(); i++) {
            StandardTextView fieldNameView = new StandardTextView("rowname", brandId, this);
            fieldNameView.setDefaultText(((Field) row.getFields().get(i)).getName());
            fieldNameView.setTextSize(18);
            fieldNameView.setTypeface(null, Typeface.BOLD);
            LayoutParams fieldNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the margin is cut down by the int cast: a margin of 25 px gives 12 px.
            fieldNameParams.setMargins(margin, (int) (margin / 2.0), margin, 0);
            fieldNameView.setLayoutParams(fieldNameParams);
            layout.addView(fieldNameView);
            StandardTextView fieldValueView = new StandardTextView("rowvalue", brandId, this);
            fieldValueView.setDefaultText(((Field) row.getFields().get(i)).getValue());
            fieldValueView.setTextSize(14);
            fieldValueView.setTextColor(0xFF333333);
            LayoutParams fieldValueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            fieldValueParams.setMargins(margin, 0, margin, (int) (margin / 2.0));
            fieldValueView.setLayoutParams(fieldValueParams);

            layout.addView(fieldValueView);

            // Separator line between rows, not after the last one
            if (i < row.getFields().size() - 1) {
                ImageView horizontalBar = new ImageView(this);
                horizontalBar.setBackgroundColor(getResources().getColor(R.color.rewards_details_stroke));
                // The separator spans the full width and is 1 dp tall.
                LayoutParams horizontalBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
                horizontalBar.setLayoutParams(horizontalBarParams);
                layout.addView(horizontalBar);
            }
        }
    }


    private void addFooter(LinearLayout layout) {
        if (!StringUtils2.isEmpty(row.getFooter())) {
            StandardTextView footer = StyleViewHelper.createNamedText(row.getFooter(), "footer", brandId, layout, this);
            LayoutParams fieldNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            fieldNameParams.setMargins(margin, margin, margin, margin);
            footer.setLayoutParams(fieldNameParams);
        }
    }

    @Override
    public void onResponse(int type, BaseResponse<? extends BasePayload> response) {
        // The superclass handles the response first; only then is the record taken from it.
        super.onResponse(type, response);
        applyResponse(response);
    }

    @Override
    public void onResponseError(int type, BaseResponse<? extends BasePayload> response) {
        // Every query error leaves for the rewards screen, whatever the request type.
        returnToRewards();
    }

    private void applyResponse(BaseResponse<? extends BasePayload> response) {
        // The payload is cast to RewardsPayload without checking the type argument.
        RewardsPayload payload = (RewardsPayload) response.getPayload();
        // With no payload or no account details, row keeps its old value, null after a load, so
        // the code below returns to rewards.
        if (payload != null && payload.getAccountDetails() != null)
            row = payload.getAccountDetails().getAccountFields();

        if (row != null) {
            setTitle(row.getTitle());
            // row is now set, so this call builds the layout instead of starting another query.
            showRowOrLoad();
        } else {
            returnToRewards();
        }
    }


    @Override
    public String getStyleId() {
        return "RewardsDetailsScreen";
    }

    @Override
    protected boolean handleClick(View view) {
        return super.handleClick(view);
    }

    @Override
    protected String getScreenName() {
        return "Loyalty Account Details";
    }

    private void loadAccountDetails() {
        // Without a network only a toast is shown; row stays null and the screen stays empty.
        if (!isNetworkAvailable()) {
            ToastHelper.showLabel(this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
        } else {
            showLoading();
            // The screen is passed both as context and as the event sink that receives onResponse
            // or onResponseError.
            AccountDetailsQuery query = new AccountDetailsQuery(this, this);
            query.start();
        }
    }

    private void returnToRewards() {
        new Navigator(this).openRewards();
        // Finishing after the rewards screen opens takes this screen off the back stack.
        finish();
    }
}
