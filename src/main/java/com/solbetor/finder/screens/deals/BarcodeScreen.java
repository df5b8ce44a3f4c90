/*
 * Shows a coupon for redemption at the register, either as a UPC barcode image fetched from the
 * server with request code 4 or as a PLU lookup code confirmed with request code 2. The coupon
 * comes from the saved-state bundle in readArguments, and buildLayout then stacks the title,
 * barcode or PLU, and warning views into one scrolling column. Coupons with a positive display
 * time also get a countdown view and thread. The response callbacks call revealBarcode, which sets
 * isBarcodeLoaded, isCountdownActive and displayEndTime, and a failed response shows a toast and
 * closes the screen.
 */
package com.solbetor.finder.screens.deals;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.holders.RetryAction;
import com.solbetor.finder.entities.promotions.Coupon;
import com.solbetor.finder.entities.queries.requests.RedeemCouponGetBarcodeRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BarcodeImagePayload;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.wrappers.BarcodeImageResponse;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.promotions.RedeemBarcodeQuery;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.drawable.ImageLoader;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class BarcodeScreen extends StandardActivity implements EventSink {
	private boolean isPortrait;
	private Handler handler2;
	StandardTextView counterView;
	private String barcodeCacheKey;
	/**
	 * Static, so every instance of this screen shares these colours; they are used as background
	 * colours for the content, the bottom bar and the warning labels.
	 */
	private static int lightColor = -1;
	private static int warningColor = -1;
	/**
	 * Set only in readArguments by converting 0 dip to pixels, which gives 0; it is the top margin
	 * of both warning labels.
	 */
	private int warningMargin;
	private StyledRelativeLayout topLayout;
	private ImageView barcodeImage;
	private StandardButton loyaltyButton;
	private StandardTextView pluView;
	private StyledLinearLayout bottomLayout;
	private StyledLinearLayout landscapeLayout;
	private StyledLinearLayout contentLayout;

	int pendingRequestCode = -1;
	int pendingResultCode = -1;

	private Coupon coupon = null;

	/**
	 * Becomes true in revealBarcode; loadBarcode then tries the image cache first, and
	 * shouldRequestLookupCode stops repeating the PLU request.
	 */
	private boolean isBarcodeLoaded = false;
	/**
	 * Epoch milliseconds at which the display window closes, set once in revealBarcode.
	 */
	long displayEndTime;
	/**
	 * Once true, a rebuilt layout keeps the barcode and counter visible and starts the new
	 * countdown thread right away.
	 */
	boolean isCountdownActive = false;
	CountdownThread countdownTimer = null;

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		// readOrientation runs before the builders because almost every placement checks
		// isPortrait, and contentLayout and pluView must exist before buildCouponContent adds
		// views to them.
		DisplayUtils.prepareWindow(this);
		readOrientation();
		createContentLayout();
		createPluView();
		buildCouponContent();
		completeLayout();
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		// Created first so that both places that build a CountdownThread hand it the same handler.
		handler2 = new BarcodeResultHandler(this);
		if (savedInstanceState != null) {
			// The coupon is read only from the saved bundle under "deal", and every layout method
			// reads it.
			if (savedInstanceState.getSerializable("deal") != null) {
				setHandler(new Handler());
				warningMargin = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
								.getDisplayMetrics());
				coupon = ((Coupon) savedInstanceState.getSerializable("deal"));
				// An untimed coupon gets no countdown thread here; createCountdownTimer is guarded
				// by hasDisplayTime in the same way.
				if ((coupon == null) || (coupon.getDisplayTime() <= 0)){
					return;
				}
				countdownTimer = new CountdownThread(this, handler2);
				computeDisplayEndTime();
			}
		}
	}

	// End of the coupon's display window, in milliseconds
	private long computeDisplayEndTime() {
		Calendar calendar = Calendar.getInstance();
		// Display time is in minutes, so a value of 5 adds 5 × 60000 = 300000 ms to the current
		// time.
		long endTime = calendar.getTimeInMillis() + (coupon.getDisplayTime() * 60000L);
		return endTime;
	}

	private void readOrientation() {
		this.isPortrait = (this.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	private void createContentLayout() {
		screenLayout.setWillNotDraw(false);
		scrollView.setBackgroundColor(lightColor);
		// Vertical column inside scrollView that holds every other view, directly or through the
		// top, landscape and bottom layouts.
		contentLayout = StyleViewHelper.createFullLayout(false, "barcode_super",
				brandId, scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL, this);
		contentLayout.setWillNotDraw(false);
	}

	private void createPluView() {
		 this.pluView = new StandardTextView("plu2", brandId, this);
	}
	
	/**
	 * The call order sets the on-screen order, and landscapeLayout is created before the barcode
	 * because addTopLayout may place topLayout inside it.
	 */
	private void buildCouponContent() {
		addCouponTitle();
		createLandscapeLayout();
			// A non-empty UPC code selects the image path; otherwise the PLU text is enlarged and
			// the lookup code is confirmed with the server.
			if (hasUpcCode())
				buildUpcBarcode();
			else 
				preparePluLookup();
		addPluView();
		createBottomLayout();
		if (hasDisplayTime()) {
			addCounterView();
			createCountdownTimer();
		}
		addCashierWarning();
		addCustomerWarning();
		addLoyaltyButton();
	}

	private void addCouponTitle() {
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		StandardTextView titleTextView = new StandardTextView("title", brandId, this);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		titleTextView.setDefaultText(coupon.getTitle());
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setBackgroundColor(Color.BLACK);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		titleTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// The 10 dp padding is scaled by density, so a density of 2 gives 20 px on each side.
		titleTextView.setPadding((int) (10.0F * this.displayMetrics.density), (int) (10.0F * this.displayMetrics.density), (int) (10.0F * this.displayMetrics.density), (int) (10.0F * this.displayMetrics.density));
		contentLayout.addView(titleTextView, titleLayoutParams);
	}
	
	private void createLandscapeLayout() {
		// The extra landscape row exists only for timed coupons in landscape; addTopLayout
		// and createBottomLayout add children to it under the same condition.
		if ((!isPortrait) && (hasDisplayTime())) {
			// Horizontal row that puts the barcode and the countdown side by side in landscape.
			landscapeLayout = StyleViewHelper.createParamLayout(true, "landscape",
					brandId, contentLayout,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
					this);
			landscapeLayout.setGravity(17);
			landscapeLayout.setBackgroundColor(Color.BLACK);
		}
	}
	
	private void buildUpcBarcode() {
		dismissDialog();
		contentLayout.setBackgroundColor(lightColor);
		createTopLayout();
		addTopLayout();

		createBarcodeImage();
		setBarcodeCacheKey(coupon);

		loadBarcode();
		// Hidden until revealBarcode shows it, unless a countdown is already running from an
		// earlier reveal.
		hideBarcodeUntilShown();
		addBarcodeImage();
	} 

	private boolean hasUpcCode() {
		return ((coupon.getUpcCode() != null) && (coupon.getUpcCode().length() > 0));
	}
	
	private void createTopLayout() {
		topLayout = new StyledRelativeLayout("barcodescreentop", this);
		topLayout.setGravity(17);
	}

	private void addTopLayout() {
		LinearLayout.LayoutParams topLayoutParams;
		LinearLayout parentLayout;
		// Same test as createLandscapeLayout, so landscapeLayout exists whenever this branch is
		// taken; weight 1 splits the row with the bottom layout.
		if ((!isPortrait) && (coupon.getDisplayTime() > 0)) {
			parentLayout = this.landscapeLayout;
			topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		} else {
			parentLayout = this.contentLayout;
			topLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		parentLayout.addView(this.topLayout, topLayoutParams);
	}
	
	private void createBarcodeImage() {
		// 20 dp of white padding around the bitmap, for example 60 px at density 3.
		int padding = (int) (20.0F * this.displayMetrics.density);
		barcodeImage = new ImageView(this);
		barcodeImage.setPadding(padding, padding, padding, padding);
		barcodeImage.setBackgroundColor(Color.WHITE); 
	}
	
	// Cache key for the barcode image of this coupon
	private void setBarcodeCacheKey(Coupon coupon) {
		// Combines UPC code, style version and UPC type, so a new style version produces a
		// different key and the old cached image is not reused.
		barcodeCacheKey = "barcode" + coupon.getUpcCode() + config.getStyleVersion() + coupon.getUpcType();
	}

	private void loadBarcode() {
		// The cache is consulted only after a barcode has been revealed once; a first build or a
		// cache miss shows the loading message and requests the image with code 4.
		if (isBarcodeLoaded) {
			BitmapDrawable cachedBarcode = imageStore.getDrawable(barcodeCacheKey,
					this);
			if (cachedBarcode != null) {
				barcodeImage.setImageDrawable(cachedBarcode);
				postMessage(1);
			} else {
				showLoading(GBApplication.getInstance().getFeatureConfig().getDefaultLoadingMessage());
				requestBarcode(4);
			}
		} else {
			showLoading(GBApplication.getInstance().getFeatureConfig().getDefaultLoadingMessage());
			requestBarcode(4);
		}
	}
	
	private void hideBarcodeUntilShown() {
		if (!isCountdownActive)
			barcodeImage.setVisibility(View.INVISIBLE);
	}
	
	private void addBarcodeImage() {	
		topLayout.addView(barcodeImage, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	private void preparePluLookup() {
		enlargePluText();
		// Nothing is requested, and no loading message appears, when the lookup code is empty or a
		// result was already received.
		if (shouldRequestLookupCode()) {
			requestBarcode(2);
			showLoading(GBApplication.getInstance().getFeatureConfig().getDefaultLoadingMessage());
		}
	}
	
	private void enlargePluText() {
		this.pluView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0F);
	}
	
	private boolean shouldRequestLookupCode() {
		return ((!StringUtils2.isEmpty(coupon.getLookupCode())) && (!this.isBarcodeLoaded));
	}

	private void addPluView() {
		// A null lookup code is replaced with an empty string, so later reads in this build get a
		// string.
		if (coupon.getLookupCode() == null)
			coupon.setLookupCode("");
		pluView.setArgs(coupon.getLookupCode());

		pluView.setGravity(17);
		pluView.setBackgroundColor(Color.BLACK);
		pluView.setTextColor(Color.WHITE);
		// INVISIBLE rather than GONE, so the empty PLU row still takes its place in the column.
		if (StringUtils2.isEmpty(coupon.getLookupCode())) {
			pluView.setDefaultText("");
			pluView.setVisibility(View.INVISIBLE);
		}
		contentLayout.addView(pluView);
	}
	
	private void createBottomLayout() {
		StyledLinearLayout parentLayout;
		int gravity;
		int barTextColor;
		LinearLayout.LayoutParams bottomLayoutParams = null;

		// Portrait puts the bottom bar under the content; landscape puts it into landscapeLayout
		// next to the barcode.
		if (isPortrait) {
			barTextColor = lightColor;
			parentLayout = this.contentLayout;
			gravity = Gravity.CENTER_HORIZONTAL;
		} else {
			// Low-density screens give the bottom part more weight
			int density = 1;
			// Weight 2 on density ≤ 1, against the top layout's weight 1, gives the bottom part
			// two thirds of the row; other densities get an even split.
			if (this.displayMetrics.density <= 1.0F)
				density = 2;

			barTextColor = Color.BLACK;
			parentLayout = this.landscapeLayout;
			gravity = Gravity.CENTER;
			bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, density);
		}
		this.bottomLayout = StyleViewHelper.createFullLayout(false, "bottom", this.brandId,
				parentLayout, bottomLayoutParams, gravity, this);
		this.bottomLayout.setBackgroundColor(barTextColor);
		this.bottomLayout.setWillNotDraw(false);
	}

	private boolean hasDisplayTime() {
		return coupon.getDisplayTime() > 0;
	}

	private void addCounterView() {
		counterView = new StandardTextView("counter", brandId, this);
		counterView.setBackgroundColor(Color.BLACK);
		counterView.setTextColor(Color.WHITE);
		counterView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		counterView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		// Countdown text is 100 dip in portrait, 42 dip in landscape at density ≤ 1, and 85 dip in
		// other landscape cases.
		int timerTextSize = 85;
		if (isPortrait)
			timerTextSize = 100;
		else if (displayMetrics.density <= 1)
			timerTextSize = 42;

		counterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, timerTextSize);
		// Stays hidden until a reveal, matching the barcode image.
		if (!isCountdownActive) {
			counterView.setVisibility(View.INVISIBLE);
		}
		bottomLayout.addView(counterView);
	}
	
	private void createCountdownTimer() {
		countdownTimer = new CountdownThread(this, handler2);
		// Starts here only on a rebuild after a reveal; on first display revealBarcode starts the
		// thread.
		if (isCountdownActive) {
			countdownTimer.start();
		}
	}
	
	private void addCashierWarning() {
		StandardTextView warningView = new StandardTextView("cashierwarning", brandId, this);
		warningView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		warningView.setTextColor(resources.getColor(R.color.text_black_color));
		warningView.setBackgroundColor(warningColor);
		warningView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		warningView.setPadding(0, 5, 0, 5);

		// Untimed coupons keep the cashier warning in the layout but invisible.
		if (!hasDisplayTime()) {
			warningView.setVisibility(View.INVISIBLE);
		}

		LinearLayout.LayoutParams warningParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		warningParams.setMargins(0, warningMargin, 0, 0);

		(isPortrait ? bottomLayout : contentLayout).addView(warningView, warningParams);
	}

	private void addCustomerWarning() {
		// Only for coupons with a PLU; the text gives the code length, so a lookup code "1234"
		// reads "READ 4-DIGIT PLU# TO CASHIER".
		if (!StringUtils2.isEmpty(coupon.getLookupCode())) {
			StandardTextView customerView = new StandardTextView("customerwarning", brandId, this);
			customerView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			customerView.setDefaultText(
					Html.fromHtml("<font color=\"#b5002a\">CUSTOMER: </font>READ " + coupon.getLookupCode().length()
					+ "-DIGIT PLU# TO CASHIER TO REDEEM OFFER."));
			customerView.setTextColor(resources.getColor(R.color.text_black_color));
			customerView.setBackgroundColor(warningColor);
			customerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			customerView.setPadding(0, 5, 0, 5);
			customerView.setArgs(coupon.getLookupCode().length() + "");
			LinearLayout.LayoutParams customerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			customerParams.setMargins(0, warningMargin, 0, 0);
			(isPortrait ? bottomLayout : contentLayout).addView(customerView, customerParams);
		}
	}
	
	private void addLoyaltyButton() {
		// Needs both the feature flag and active rewards; clicks reach handleClick because the
		// activity is the listener.
		if ((getApp().getFeatureConfig().hasShowBarcodeInBarcodeScreen()) && (getApp().getMessageState().rewardsActive)) {
			loyaltyButton = new StandardButton("loyalty_Button", this);
			loyaltyButton.setOnClickListener(this);
			LinearLayout frame = isPortrait ? bottomLayout : contentLayout;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = StyleViewHelper.dpToPx(10.0);
			frame.addView(loyaltyButton, layoutParams);
		}
	}

	/**
	 * paramRequestCode comes back as requestCode in onResponse and onResponseError, which is how
	 * the two callbacks tell the image request from the PLU request.
	 */
	private void requestBarcode(int paramRequestCode) {
		RedeemCouponGetBarcodeRequest barcodeRequest = buildBarcodeRequest();
		RedeemBarcodeQuery barcodeQuery = new RedeemBarcodeQuery(this, this, barcodeRequest,paramRequestCode);
		barcodeQuery.start();
	}

	private RedeemCouponGetBarcodeRequest buildBarcodeRequest() {
		RedeemCouponGetBarcodeRequest commonGetRequest = new RedeemCouponGetBarcodeRequest();
		int screenWidth = DisplayUtils.getScreenWidth(this);
		commonGetRequest.setWidth(screenWidth);
		// Height is half the screen width minus 20 dp: a width of 1080 at density 3 gives 540 − 60
		// = 480.
		commonGetRequest.setHeight((int) (screenWidth / 2 - 20.0F * this.displayMetrics.density));
		commonGetRequest.setCampaignGuid(coupon.getCampaignGuid());
		commonGetRequest.setCouponId(coupon.getId());
		commonGetRequest.setListDetailGuid(coupon.getListDetailGuid());
		commonGetRequest.setCampaignLinkGuid(coupon.getPromoLinkGuid());
		return commonGetRequest;
	}
	
	@Override
	protected boolean handleClick(View view) {
		boolean retval = true;
		// Only the loyalty button is handled here; other views go to the base class.
		if (view == this.loyaltyButton) {
			openLoyaltyPage();
		} else {
			retval = super.handleClick(view);
		}
		return retval;
	}
	
	@Override
	public void onResponse(int requestCode, BaseResponse<? extends BasePayload> dataObject) {
		super.onResponse(requestCode, dataObject);

		// Runs for every response code, before the switch.
		setScreen(new Screen[] { Screen.PromotionList });
		EventBus.getDefault().post(new RetryAction());
		
		BarcodeImageResponse barcodeResponse = (BarcodeImageResponse) dataObject;
		BarcodeImagePayload barcodeImagePayload = barcodeResponse.getPayload();
		switch (requestCode) {
		default:
			break;
		case 4:
			// For the UPC path, the bytes are decoded, shown, cached under barcodeCacheKey for
			// loadBarcode's cache path, and then revealed.
			if (((barcodeImagePayload != null) && (barcodeImagePayload.getImageBytes() != null))
					|| (coupon.getUpcCode() == null) || (coupon.getUpcCode().length() <= 0)) {
				Bitmap barcodeBitmap = imageHelper.decodeBytes(barcodeImagePayload.getImageBytes(), 0,
						barcodeImagePayload.getImageBytes().length, false);
				BitmapDrawable barcodeDrawable = new BitmapDrawable(getResources(), barcodeBitmap);

				// A bitmap that fails to decode ends the screen through handleError.
				if ((barcodeBitmap == null) || (barcodeDrawable == null)) {
					handleError(barcodeResponse);
					break;
				}
				barcodeImage.setImageDrawable(barcodeDrawable);

				ImageLoader.cacheDrawable(barcodeDrawable, barcodeCacheKey,
						"none", this, false);

				showBarcode();
			} else {
				handleError(barcodeResponse);
			}
			break;
		// The PLU confirmation carries no image; it only reveals and starts the countdown.
		case 2:
			revealBarcode();
			break;
		}
	}

	@Override
	public void onResponseError(int requestCode,
			BaseResponse<? extends BasePayload> dataObject) {
		super.onResponseError(requestCode, dataObject);
		switch (requestCode) {
		// Case 2 has no break, so after the toast and finish it also runs the default setScreen
		// call.
		case 2:
			ToastHelper.showLabel(this, dataObject.getMessage(), Toast.LENGTH_LONG, true);
			skipFinishCheck = true;
			finish();
		default:
			setScreen(new Screen[] { Screen.PromotionList });
			break;
		// An image request error goes through handleError, which also closes the screen.
		case 4:
			handleError(dataObject);
		}
	}

	private void handleError(BaseResponse<? extends BasePayload> baseResponse) {
		// An empty server message falls back to the connection_error label resolved for brandId;
		// otherwise the server text is shown for a long toast.
		if (StringUtils2.isEmpty(baseResponse.getMessage()))
			ToastHelper.showLabel(this, "barcodescreen|connection_error", brandId, true);
		else
			ToastHelper.showLabel(this, baseResponse.getMessage(), Toast.LENGTH_LONG, true);
		skipFinishCheck = true;
		finish();
	}

	private void showBarcode() {
		revealBarcode();
	}
	
	// Shows the barcode once and starts the display countdown
	private void revealBarcode() {
		// Setting this first lets the cached-drawable path in loadBarcode be taken for this
		// coupon on a later build instead of requesting the barcode again.
		isBarcodeLoaded = true;
		// The guard makes a repeated reveal change nothing, so displayEndTime is not pushed back;
		// a display time of 3 gives now + 180000 ms.
		if (!isCountdownActive) {
			// barcodeImage is null on the PLU path, where no image view is built.
			if (barcodeImage != null) {
				barcodeImage.setVisibility(View.VISIBLE);
			}
			displayEndTime = Calendar.getInstance().getTimeInMillis() + 
					coupon.getDisplayTime() * 60 * 1000L;
			isCountdownActive = true;
			if (countdownTimer != null) {
				countdownTimer.start();
			}
		}
	}

	private void openLoyaltyPage() {
		// Opens the full-screen barcode for the stored member number.
		new Navigator(this).openFullBarcode(appSettings.getMemberNumber());
	}
	
	@Override
	protected String getScreenName() {
		return "Coupon Barcode";
	}
	
	/**
	 * Screen views of this activity are not tracked.
	 */
	@Override
	protected boolean isScreenTracked() {
		return false;
	}
	
	@Override
	public int getMenuResource() {
		return R.menu.barcode_screen_menu;
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}
	
	@Override
	public boolean hasOptionsMenu() {
		return true;
	}
	
	@Override
	public String getStyleId() {
		return "BarcodeScreen";
	}
}
