/*
 * Shows one deal or coupon and lets the user redeem coupons. buildLayout checks the argument
 * bundle and connectivity, reads the deal, guid and promoId, then buildDealScreen closes a coupon
 * with no uses left, fetches the promotion when no deal was passed, or fills the scroll view. A
 * fetched promotion arrives in onResponse, replaces the deal field and re-enters buildDealScreen.
 * Clicks are matched against the stored button fields; the use button shows a confirmation dialog
 * or goes straight to useCoupon, which decrements uses, opens the barcode and finishes with result
 * 1 once uses reach zero.
 */
package com.solbetor.finder.screens.deals;

import BradeVik.StyleApplier;
import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledTextView;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.promotions.Coupon;
import com.solbetor.finder.entities.promotions.Deal;
import com.solbetor.finder.entities.queries.requests.PromotionDetailsRequest;
import com.solbetor.finder.entities.queries.requests.PromotionsMarkAsOpenedRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesCountPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.PromotionDetailsResponse;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.promotions.PromotionDetailsQuery;
import com.solbetor.finder.promotions.PromotionsMarkOpenedQuery;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.NetworkUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleLabels;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;

public class DealDetailsScreen extends StandardActivity implements EventSink{
    /**
     * Either a plain Deal or a Coupon. The coupon helpers cast it unchecked, so they rely on
     * callers having tested isCoupon or on being reached through the use button, which only
     * coupons get.
     */
    private Deal deal;
    private StyledLinearLayout detailsLayout;
    private StyledButtonView useButton;

    private StandardTextView useTextView;
    private StyledButtonView availableButton;

    /**
     * 8dp converted to pixels in readArguments; the layouts below use multiples of it, mostly
     * padding * 4.
     */
    private int padding;
    private StyledButtonView termsButton;
    /**
     * Together with promoId, identifies the promotion to fetch when no deal object was passed.
     */
    private String guid;
    private int promoId = -1;

    @Override
    protected void readArguments(Bundle state) {
        if(state == null){
            finish();
        }
        // With a density of 2.0 this gives 16 px, so the common padding * 4 inset is 64 px.
        padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        deal = (Deal) state.get("promo");
        guid = state.getString("guid");
        // Bundle.getInt returns 0 when "promoId" is absent, which replaces the -1 default.
        promoId = state.getInt("promoId");
    }

    @Override
    protected String getScreenName() {
        return "Deal Details";
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        // A null bundle or a lost connection shows the internet error and closes the screen
        // without building anything.
        if(savedInstanceState == null || !NetworkUtils.isConnectedSafely(DealDetailsScreen.this)){
            ToastHelper.showLabel(DealDetailsScreen.this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
            finish();
        }else {
            readArguments(savedInstanceState);
            setScreenTitle(" ");
            buildDealScreen();
        }
    }
    /**
     * Called from buildLayout and again from onPromotionLoaded after a fetch. With a null deal
     * isCoupon is false, so the first test is skipped and loadDeal runs.
     */
    private void buildDealScreen(){
        // Only a count of exactly 0 closes the screen here; negative counts pass hasUsesRemaining.
        if(isCoupon() && !hasUsesRemaining()){
            finish();
        }else if(!hasDeal()){
            loadDeal();
        }else {
            // This sends the mark-as-opened query for coupons, so it runs on every rebuild.
            markCouponOpened();
            setScreenTitle(detailsTitle());
            setWhiteBackground();
            // Clears any earlier build so that a rebuild after a fetch does not duplicate the
            // views.
            scrollView.removeAllViews();
            // The calls below append to detailsLayout in this order: title, subtitle, description
            // and expiry text, image, uses line, use button, terms button, availability button.
            createDetailsLayout();
            addTextAndImage();
            addUsesText();
            addUseButton();
            addTermsButton();
            addAvailableButton();
        }
    }
    private void setWhiteBackground(){
        if(screenLayout == null){
            finish();
        }else{
            screenLayout.setWillNotDraw(false);
            screenLayout.setBackgroundColor(Color.WHITE);
        }
    }

    private void createDetailsLayout(){
        detailsLayout= StyleViewHelper.createParamLayout(false, "deal_details_super", brandId, scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0f), this);
        detailsLayout.setWillNotDraw(false);
    }

    /**
     * Adds the image, centered in a full-width "image" layout and sized to the screen width less
     * StyleViewHelper.dpToPx(10d), with view bounds adjusted to the image.
     */
    private void addDealImage(){
        StyledLinearLayout imageLayout = StyleViewHelper.createParamLayout(true, "image", brandId, detailsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f), this);
        imageLayout.setGravity(Gravity.CENTER);
        View image = new ImageRequest(this, deal.getImageUrl())
                .setWidth(DisplayUtils.getScreenWidth(this) - StyleViewHelper.dpToPx(10d)).setAdjustViewBounds(true)
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        imageLayout.addView(image);
    }

    /**
     * Adds title, subtitle and description, then the expiry text only when the deal reports an
     * expiration date.
     */
    private void setupToolbar(){
        addTitle();
        addSubtitle();
        addDescription();
        if(deal.hasExpirationDate()) {
            styleToolbarColor();
        }
    }

    private void addTitle(){
        TextView title = StyleViewHelper.createNamedText(deal.getTitle(), "title", brandId, detailsLayout, this);
        title.setTextColor(getApp().getFeatureConfig().textColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(textGravity());
        // Title, subtitle and description share a horizontal inset of 4 * padding on each side.
        title.setPadding(padding * 4, 0, padding * 4, 0);
    }

    private void addSubtitle(){
        TextView subtitle = StyleViewHelper.createNamedText(deal.getSubtitle(), "subtitle", brandId, detailsLayout, this);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        subtitle.setTypeface(Typeface.DEFAULT_BOLD);
        subtitle.setGravity(textGravity());
        subtitle.setPadding(padding * 4, 0, padding * 4, 0);
    }
    private void addDescription(){
        TextView description = StyleViewHelper.createNamedText(deal.getDescription(), "desc", brandId, detailsLayout, this);
        description.setPadding(padding * 4, 0, padding * 4, 0);
        description.setGravity(textGravity());
    }

    /**
     * Adds the ".ExpiryDate" styled text filled with the end date; nothing is added when the end
     * date is empty, even though hasExpirationDate was true.
     */
    private void styleToolbarColor(){
        if(!StringUtils2.isEmpty(deal.getEndDate())){
            StyledTextView text = StyleViewHelper.createPlainText(".ExpiryDate", brandId, detailsLayout, this);
            text.setArgs(deal.getEndDate());
            // Adding the text already styled it without the date; forget that style so the date is filled in.
            text.setTag(R.id.style_tag, null);
            StyleApplier.applyStyle(text);
            text.setGravity(textGravity());
            text.setPadding(padding * 4, padding, padding * 4, padding);
        }
    }


    private void addTextAndImage(){
        setupToolbar();
        addDealImage();
    }
    /**
     * Only coupons with a UPC or lookup code get a use button; otherwise useButton stays null, and
     * no clicked view equals it in handleClick.
     */
    private void addUseButton(){
        if(hasCouponCode()){
            StyledLinearLayout buttonLayout = StyleViewHelper.createParamLayout(true, "button", brandId, detailsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f), this);
            buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            useButton = (StyledButtonView)View.inflate(this, R.layout.custom_button, null);
            useButton.setOnClickListener(this);
            useButton.setID("use_button");
            AnalyticsTracker.tagView(useButton, "Use ", "Coupon");
            buttonLayout.addView(useButton, useButtonParams());
        }
    }
    private void addUsesText(){
       // The uses text is built only for coupons with uses left. Negative counts pass this check,
       // and updateUsesText hides them.
       if(isCoupon() && hasUsesRemaining()){
            // Created with empty text; updateUsesText fills it only when the coupon has a UPC or
            // lookup code, so a coupon without either leaves this line blank.
            useTextView = StyleViewHelper.createNamedText("", "usetext", brandId, detailsLayout, this);

            useTextView.setTextColor(getApp().getFeatureConfig().textColor);
            useTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
            useTextView.setGravity(Gravity.CENTER);
            useTextView.setPadding(padding * 4, padding, padding * 4, 0);
            updateUsesText();
        }
    }
    /**
     * termsButton stays null when the deal has no terms, so handleClick never matches it.
     */
    private void addTermsButton() {
        if (deal.hasTermsAndConditions()) {
            StyledLinearLayout termsLayout = StyleViewHelper.createParamLayout(true, "terms", brandId, detailsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f), this);
            termsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            termsButton = (StyledButtonView) View.inflate(this, R.layout.custom_button, null);
            termsButton.setID("terms_button");
            termsButton.setOnClickListener(this);
            StyleApplier.applyStyle(termsButton);
            AnalyticsTracker.tagView(termsButton, "Open ", "Terms & Conditions");
            LinearLayout.LayoutParams termsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
            termsParams.setMargins(padding * 4, padding * 4, padding * 4, 0);
            termsLayout.addView(termsButton, termsParams);
        }
    }

    /**
     * With fewer than one store, a button kept from an earlier build is hidden; otherwise a new
     * button is added.
     */
    private void addAvailableButton(){
        if(deal.getStoreCount() < 1){
            if(availableButton != null) {
                availableButton.setVisibility(View.GONE);
            }
        }else{
            StyledLinearLayout availableLayout = StyleViewHelper.createParamLayout(true, "available", brandId, detailsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f), this);
            availableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Label key: all stores gives "available_button_all", exactly one store
            // "available_button_singular", any other count "available_button". E.g. 3 stores, not
            // all, uses "available_button" with the args "3" and the plural station name in lower
            // case.
            String singular = deal.getStoreCount() == 1 ? "available_button_singular" : "available_button";

            String available = deal.isAllStores()? "available_button_all": singular;

            availableButton = new StandardButton(available, this);
            availableButton.setOnClickListener(this);
            availableButton.setArgs(storeCountText(), stationNoun());
            AnalyticsTracker.tagView(availableButton, "Open ", "Availability");
            LinearLayout.LayoutParams availableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
            availableParams.setMargins(padding * 4, padding * 4, padding * 4, padding * 4);
            availableLayout.addView(availableButton, availableParams);
        }
    }

    private int textGravity(){
        return Gravity.CENTER;
    }

    private LinearLayout.LayoutParams useButtonParams(){
        LinearLayout.LayoutParams paramsReturn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f);
        paramsReturn.setMargins(padding * 4, padding * 4, padding * 4, 0);
        return paramsReturn;
    }

    private String storeCountText(){
        // All stores give "all", otherwise the store count as text.
        return deal.isAllStores() ? "all" : Integer.toString(deal.getStoreCount());
    }

    private String stationNoun(){
        // Lower-cased station name from the feature config, singular only for a count of exactly
        // 1, including when the label says "all".
        return deal.getStoreCount() == 1  ? getApp().getFeatureConfig().stationSingularName.toLowerCase() : getApp().getFeatureConfig().stationPluralName.toLowerCase();
    }

    private boolean hasDeal(){
        return deal != null;
    }

    private boolean hasUsesRemaining(){
        // True for any count except 0, so a negative count such as -1 counts as having uses left.
        return ((Coupon) deal).getUsesRemaining() != 0;
    }

    private boolean isCoupon(){
        return (deal instanceof Coupon);
    }

    private boolean hasCouponCode(){
        // True for a coupon with a non-empty UPC or lookup code; this decides whether the use
        // button is built.
        return isCoupon() && (!StringUtils2.isEmpty(((Coupon) deal).getUpcCode()) || !StringUtils2.isEmpty(((Coupon) deal).getLookupCode()));
    }

    /**
     * Uses the singular word only for exactly 1 and passes the count and word to
     * StyleViewHelper.formatString; e.g. 3 uses formats with "3" and the plural word. A negative
     * count is still formatted, but the line is hidden.
     */
    private void updateUsesText(){
        Coupon coupon = (Coupon) deal;
        if((useTextView != null) && (!StringUtils2.isEmpty(coupon.getUpcCode()) || !StringUtils2.isEmpty(coupon.getLookupCode()))){
            String pluralString = GBApplication.getInstance().getFeatureConfig().getUseStringPlural();
            int usesRemaining = coupon.getUsesRemaining();
            if(usesRemaining == 1) {
                pluralString = GBApplication.getInstance().getFeatureConfig().getUseStringSingular();
            }
            useTextView.setDefaultText(StyleViewHelper.formatString(pluralString, new Object[]{"" + coupon.getUsesRemaining(), pluralString}));
            if(usesRemaining < 0) {
                useTextView.setVisibility(View.GONE);
            }
        }
    }

    private String detailsTitle(){
        return isCoupon() ? StyleLabels.getLabelText("CouponDetails.Label.Title") : StyleLabels.getLabelText("DealDetails.Label.Title");
    }

    /**
     * Chooses the confirmation from display time and uses: time -1 with uses above 0 shows the
     * uses alert; time above 0 with uses above 0 shows both, separated by a blank line; time above
     * 0 with uses -1 shows the time alert. Any other pair, e.g. time 0 with 3 uses, redeems at
     * once without a dialog.
     */
    private void onUseClicked(){
        Coupon coupon = (Coupon) deal;
        int time = coupon.getDisplayTime();
        int uses = coupon.getUsesRemaining();
        if(time == -1 && uses > 0){
            showMessageDialog(getUsesAlertMessage(coupon));
        }else if(time > 0 && uses > 0){
            showMessageDialog(getUsesAlertMessage(coupon) + "\n\n" + getTimeAlertMessage(coupon));
        }else if(time > 0 && uses == -1){
            showMessageDialog(getTimeAlertMessage(coupon));
        }else{
            useCoupon();
        }
    }

    /**
     * Decrements before opening the barcode, so the count checked afterwards is the new one. With
     * 1 use left it becomes 0, the barcode opens and the screen finishes with result 1; with 3
     * left it becomes 2 and the uses line is refreshed. A negative count is never decremented, so
     * it never finishes here.
     */
    final void useCoupon(){
        decrementUses();
        new Navigator(this).openBarcode(deal);
        if(((Coupon) deal).getUsesRemaining() == 0) {
            setResult(1);
            finish();
        }else{
            updateUsesText();
        }
    }

    private void onPromotionLoaded(){
        buildDealScreen();
    }

    /**
     * Passes the server's message count, along with this activity, to the app's shared message
     * state.
     */
    private void updateMessageCount(MessagesCountPayload payload) {
        getApp().getMessageState().updateMessageCount(payload.getMessageCount(), this);
    }

    private void decrementUses(){
        // Only positive counts drop by one; 0 and negative counts stay as they are.
        Coupon coupon = (Coupon) deal;
        if(coupon.getUsesRemaining() > 0) {
            coupon.setUsesRemaining(coupon.getUsesRemaining() - 1);
        }
    }
    private void showMessageDialog(String message){
        // Builds the confirmation with the feature config's redeem title. Confirming goes to
        // DealDetailsDialogListener, and any dismissal goes to DealDetailsDismissListener, which
        // unlocks interaction.
        AppStyleConfig config = application.getFeatureConfig();
        DialogHelper.createBuilder(this)
                    .title(config.getRedeemCouponAlertTitle())
                    .content(message)
                    .onPositive(new DealDetailsDialogListener(this))
                    .dismissListener(new DealDetailsDismissListener(this))
                    .show();
    }

    private String getUsesAlertMessage(Coupon coupon){
        return DialogHelper.formatMessage("PromotionDetails.Label.AndroidUsesRemainingAlertMessage", coupon.getUsesRemaining());
    }

    private String getTimeAlertMessage(Coupon coupon){
        // The coupon's display time is passed to the label unchanged as its format argument.
        int minutes =  coupon.getDisplayTime();
        return DialogHelper.formatMessage("PromotionDetails.Label.TimeRemainingAlertMessage", minutes);
    }

    private void fetchDetails(){
        new PromotionDetailsQuery(DealDetailsScreen.this, this, buildDetailsRequest()).start();
    }

    private PromotionDetailsRequest buildDetailsRequest(){
        // promoId takes precedence over the deal's id whenever it is above -1, including 0, and a
        // non-null guid over the deal's campaign guid. Without either, the request keeps its
        // defaults.
        PromotionDetailsRequest request = new PromotionDetailsRequest();
        if(promoId > -1){
            request.setPromoId(promoId);
        }else if(deal != null){
            request.setPromoId(deal.getId());
        }
        if(guid != null){
            request.setCampaignGuid(guid);
        }else if(deal != null){
            request.setCampaignGuid(deal.getCampaignGuid());
        }
        return request;
    }

    private void loadDeal(){
        // A fetch needs a non-empty guid or a positive promoId; with neither there is nothing to
        // query, so the screen closes. The loading indicator is shown before the query starts.
        if(!NetworkUtils.isConnectedSafely(this)){
            ToastHelper.showLabel(this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
            finish();
        }else if(!StringUtils2.isEmpty(guid) || promoId > 0){
            showLoading(application.getFeatureConfig().getDefaultLoadingMessage());
            fetchDetails();
        }else{
            finish();
        }
    }

    // marks a coupon as opened on the server
    private void markCouponOpened(){
        if(isCoupon()){
            Coupon coupon = (Coupon) deal;
            new PromotionsMarkOpenedQuery(DealDetailsScreen.this, this, buildMarkAsOpenedRequest(coupon)).start();
        }
    }

    private PromotionsMarkAsOpenedRequest buildMarkAsOpenedRequest(Coupon coupon){
        // Copies the coupon's campaign guid, id and list detail guid into the request.
        PromotionsMarkAsOpenedRequest request = new PromotionsMarkAsOpenedRequest();
        request.setCampaignGuid(coupon.getCampaignGuid());
        request.setCouponId(coupon.getId());
        request.setListDetailGuid(coupon.getListDetailGuid());
        return request;
    }

    @Override
    public void onResponse(int request, BaseResponse<? extends BasePayload> response) {
        // super handles every reply first. The branch cast to MessagesCountResponse updates the
        // message count; other codes reach only super.
        super.onResponse(request, response);
        switch(request){
            case 1276777:
                MessagesCountResponse countResponse = (MessagesCountResponse) response;
                updateMessageCount(countResponse.getPayload());
                break;
            case 3462348:{
                PromotionDetailsResponse detailsResponse = (PromotionDetailsResponse) response;
                // The loaded promotion replaces the deal and the screen is rebuilt. A null
                // promotion closes the screen.
                deal = detailsResponse.getPayload().getPromotion();
                if(deal == null){
                    finish();
                    break;
                }
                onPromotionLoaded();
                break;
            }
        }
    }

    @Override
    public void onResponseError(int request, BaseResponse<? extends BasePayload> response) {
        // Only a failed details query is handled here: its message is toasted, the screen is set
        // to PromotionList and the activity closes.
        super.onResponseError(request, response);
        switch(request){
            case 3462348:
                ToastHelper.showLabel(activity, response.getMessage(), Toast.LENGTH_LONG, true);
                setScreen(Screen.PromotionList);
                finish();
                break;
        }
    }

    @Override
    protected boolean handleClick(View view){
        // Matches views by identity against the stored buttons, so a button that was never built
        // stays null and never matches. Terms open a text screen titled "Offer Details", and
        // availability opens by the deal's id. Other views go to super, whose answer is returned.
        boolean consumed = true;
        if(view == useButton){
            onUseClicked();
        }else if(view == termsButton){
            new Navigator(this).openTextScreen(deal.getTermsAndConditions(), "Offer Details", brandId);
        }else if(view == availableButton){
            new Navigator(this).openStoreAvailability(deal.getId());
        }else{
            consumed = super.handleClick(view);
        }
        return consumed;
    }

    @Override
    public String getStyleId(){
        return "DealDetailsScreen";
    }
}
