/*
 * Shows a loyalty card's barcode image full screen on a white background. readArguments reads the
 * loyalty number from the intent and looks for a cached drawable. buildLayout then either draws it
 * at once or requests an image sized to the screen. A successful response is decoded, cached under
 * the loyalty key and shown. An error, or a response without image bytes, shows a message and
 * closes the screen.
 */
package com.solbetor.finder.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.LoyaltyBarcodeRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BarcodeImagePayload;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.wrappers.BarcodeImageResponse;
import com.solbetor.finder.loyalty.LoyaltyBarcodeQuery;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.cache.CacheUtils;
import com.solbetor.finder.util.drawable.ImageLoader;

public class FullBarcodeScreen extends StandardActivity implements EventSink {

    /**
     * Set by readArguments from the cache and later by the decoded response; buildLayout reads it
     * to choose between showing and requesting.
     */
    private Drawable barcodeDrawable;
    private String loyaltyNumber;
    private BarcodeImagePayload barcodePayload;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        loyaltyNumber = intent
                .getStringExtra("loyalty_number");
        // The key is the loyalty number prefixed with "loyalty", passed through
        // CacheUtils.buildCacheKey; isBarcodeCached builds the same key.
        String cacheKey = CacheUtils.buildCacheKey(cacheKey(loyaltyNumber));
        barcodeDrawable = application.getServiceHelper().getDrawable(cacheKey, this);
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        prepareLayout();
        DisplayUtils.prepareWindow(this);
        // 17 is Gravity.CENTER, so the barcode sits in the middle of the screen.
        this.screenLayout.setGravity(17);
        screenLayout.removeAllViews();
        if (barcodeDrawable == null) {
            requestBarcode();
        } else {
            showBarcode();
        }
        completeLayout();
    }

    private void showBarcode() {
        this.screenLayout.setBackgroundColor(0xffffffff);
        // The drawable is assumed to be a BitmapDrawable, both when it comes from the cache and
        // from handleBarcodeResponse.
        Bitmap bitmap = ((BitmapDrawable) barcodeDrawable).getBitmap();
        bitmap = BitmapUtils.toRgb565(bitmap);
        // The bitmap is turned by 90 degrees at unchanged scale before display.
        bitmap = BitmapUtils.rotateAndScale(bitmap, 90, 1.0f);
        application.getServiceHelper().registerContext(bitmap, this);
        barcodeDrawable = new BitmapDrawable(this.getResources(), bitmap);
        ImageView ivBarcode = new ImageView(activity);
        ivBarcode.setImageDrawable(barcodeDrawable);

        screenLayout.addView(ivBarcode);
    }

    /**
     * Uses the same key construction as readArguments so both checks agree on one cached entry.
     */
    public static boolean isBarcodeCached(String loyaltyNumber, Activity activity){
        String cacheKey = CacheUtils.buildCacheKey(cacheKey(loyaltyNumber));
        return GBApplication.getInstance().getServiceHelper().getDrawable(cacheKey, activity) !=null;
    }

    private static String cacheKey(String loyaltyNumber) {
        return "loyalty"+loyaltyNumber;
    }

    private void requestBarcode() {
        showLoading();
        LoyaltyBarcodeRequest barcodeRequest = buildBarcodeRequest();
        LoyaltyBarcodeQuery loader = new LoyaltyBarcodeQuery(this, this, barcodeRequest);
        loader.start();
    }

    private LoyaltyBarcodeRequest buildBarcodeRequest() {
        float width = DisplayUtils.getScreenWidth(this);
        float height = DisplayUtils.getScreenHeight(this);
        LoyaltyBarcodeRequest request = new LoyaltyBarcodeRequest();
        // The longer screen side always goes first, so a 1080 x 1920 screen asks for 1920 x 1080
        // however the device is held.
        request.setDimensions((int) Math.max(height, width), (int) Math.min(height, width));
        request.setLoyaltyNumber(loyaltyNumber);
        return request;
    }

    private void showResponseMessage(BaseResponse<? extends BasePayload> response) {
        // Falls back to a styled error label when the server sent no message.
        if (StringUtils2.isEmpty(response.getMessage())) {
            ToastHelper.showLabel(
                    this, "loyaltyBarcodeError",
                    getApp().getFeatureConfig().getStyleVersion()
            , true);
        } else {
            ToastHelper.showLabel(
                    this, response.getMessage(), Toast.LENGTH_LONG
            , true);
        }
    }

    @Override
    public void onResponse(int requestId,
                           BaseResponse<? extends BasePayload> response
    ) {
        super.onResponse(requestId, response);
        if (requestId == LoyaltyBarcodeQuery.requestId) {
            BarcodeImageResponse barcodeResponse = (BarcodeImageResponse) response;
            barcodePayload = barcodeResponse.getPayload();
            handleBarcodeResponse(barcodeResponse);
        }
    }

    @Override
    public void onResponseError(int requestId,
                                BaseResponse<? extends BasePayload> errorResponse
    ) {
        super.onResponseError(requestId, errorResponse);
        if (requestId == LoyaltyBarcodeQuery.requestId) {
            showResponseMessage(errorResponse);
            // Any error closes the screen, since there is no barcode to show.
            finish();
        }
    }

    private void handleBarcodeResponse(BarcodeImageResponse response) {
        // A response with null image bytes is handled like an error: message, then close.
        if (hasNoImageBytes()) {
            showResponseMessage(response);
            finish();
        } else {
            barcodeDrawable = new BitmapDrawable(
                    this.getResources(),
                    this.decodeBytes(barcodePayload.getImageBytes(), 0, barcodePayload.getImageBytes().length, false));
            String cacheKey = cacheKey(loyaltyNumber);
            // Cached so a later visit or isBarcodeCached finds the image without another request.
            ImageLoader.cacheDrawable((BitmapDrawable)barcodeDrawable,"",cacheKey,this,true);
            showBarcode();
        }
    }

    @Override
    protected boolean handleClick(View button) {
        return super.handleClick(button);
    }

    private boolean hasNoImageBytes() {
        return barcodePayload.getImageBytes() == null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown on this screen.
        return false;
    }

    @Override
    public String getStyleId() {
        return "FullBarcodeScreen";
    }

    @Override
    protected String getScreenName() {
        return "Loyalty Barcode";
    }

}
