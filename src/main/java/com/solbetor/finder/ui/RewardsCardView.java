/*
 * Builds a two-sided loyalty card: the back holds member-number and PIN inputs with sign-in and
 * registration buttons, and the front shows the member number and a barcode. initViews inflates
 * the flipper layout, styles the widgets on both sides and positions the front's member info and
 * barcode from the app style config, scaled by screen density. setLoggedIn(String) reveals the
 * front and flips to it, then either shows a barcode drawable found in the cache or starts a
 * LoyaltyBarcodeQuery. The query's reply arrives in onResponse, where it is decoded, cached under
 * the same key and shown. The loggedIn flag gates both this path and setupTouchListener, which
 * clears the barcode and flips back.
 */
package com.solbetor.finder.ui;

import BradeVik.StyleApplier;
import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledTextView;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.requests.LoyaltyBarcodeRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BarcodeImagePayload;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.wrappers.BarcodeImageResponse;
import com.solbetor.finder.entities.styledviewdata.Point;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.loyalty.LoyaltyBarcodeQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.cache.CacheUtils;
import com.solbetor.finder.util.drawable.ImageLoader;

/**
 * Acts as its own click listener for the barcode image, its own focus listener for both inputs
 * (the handler does nothing), and its own response listener for the barcode query.
 */
public class RewardsCardView extends FlipLinearLayout implements View.OnClickListener, View.OnFocusChangeListener, ResponseListener {
	private View frontView2;
	private View backView2;
	private ImageView barcodeImage;
	private StandardButton signInButton;
	private StandardButton registrationButton;
	private StyledEditTextView memberNumberInput;
	private StyledEditTextView pinCodeInput;
	private StyledTextView registerLabel;
	/**
	 * Set by setLoggedIn(String) once the front is shown; setupTouchListener clears it after
	 * flipping back, and setLoggedIn(String) does nothing while it is set.
	 */
	private boolean loggedIn;
	private String loyaltyNumber;
	private Drawable barcodeDrawable;
	private final StandardActivity activity;
	private final GBApplication application;
	/**
	 * Built in setLoggedIn(String) from the loyalty number and the configured barcode width and
	 * height; onResponse caches the decoded image under it, so a later sign-in with the same
	 * number and size skips the query.
	 */
	private String barcodeCacheKey;
	private BarcodeImagePayload barcodePayload;

	public RewardsCardView(StandardActivity activity, boolean flipped, boolean flippable) {
		super(activity);
		this.loggedIn = false;
		this.activity = activity;
		// These inherited FlipLinearLayout fields are set before initViews registers the two
		// sides.
		this.flipped = flipped;
		this.flippable = flippable;
		this.application = GBApplication.getInstance();
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(this.activity).inflate(R.layout.image_flipper, this, true);
		this.frontView2 = findViewById(R.id.image_flipper_front);
		this.backView2 = findViewById(R.id.image_flipper_back);
		// Hands the two inflated halves to FlipLinearLayout, which flip() swaps between.
		setFrontImage(this.frontView2);
		setBackImage(this.backView2);
		this.signInButton = (StandardButton) this.backView2.findViewById(R.id.rewards_card_back_button_sign_in);
		this.signInButton.setPadding(0, 0, 0, 0);
		this.registrationButton = (StandardButton) this.backView2.findViewById(R.id.rewards_card_back_button_get_pin);
		this.registrationButton.setPadding(0, 0, 0, 0);
		this.memberNumberInput = (StyledEditTextView) this.backView2.findViewById(R.id.rewards_card_back_member_number);
		this.memberNumberInput.setID("member_number_input");
		this.memberNumberInput.setOnFocusChangeListener(this);
		StyleApplier.applyStyle(this.memberNumberInput);
		// Both input types come from the loyalty section of the feature config rather than the
		// layout XML.
		this.memberNumberInput.setInputType(this.application.getFeatureConfig().getLoyaltyObject().getCardNumberInputType());
		this.memberNumberInput.setRawInputType(this.application.getFeatureConfig().getLoyaltyObject().getCardNumberInputType());
		this.memberNumberInput.setBackgroundResource(R.drawable.field_edittext);
		this.pinCodeInput = (StyledEditTextView) this.backView2.findViewById(R.id.rewards_card_back_pin);
		this.pinCodeInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		this.pinCodeInput.setID("pin_input");
		StyleApplier.applyStyle(this.pinCodeInput);
		this.pinCodeInput.setInputType(this.application.getFeatureConfig().getLoyaltyObject().getPasswordInputType());
		this.pinCodeInput.setRawInputType(this.application.getFeatureConfig().getLoyaltyObject().getPasswordInputType());
		this.pinCodeInput.setOnFocusChangeListener(this);
		this.pinCodeInput.setBackgroundResource(R.drawable.field_edittext);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so both button labels are 14dp at any screen
		// density.
		this.signInButton.setTextSize(1, 14.0f);
		this.registrationButton.setTextSize(1, 14.0f);
		StyledTextView regsSub = (StyledTextView) this.backView2.findViewById(R.id.rewards_card_back_sign_in_super);
		regsSub.setStyleId("RegistrationSubLabel");
		// 17 is Gravity.CENTER.
		regsSub.setGravity(17);
		StyleApplier.applyStyle(regsSub);
		this.registerLabel = (StyledTextView) this.backView2.findViewById(R.id.rewards_card_back_register);
		this.registerLabel.setStyleId("RegisterLabel");
		StyleApplier.applyStyle(this.registerLabel);
		StyledTextView signinLabel = (StyledTextView) this.backView2.findViewById(R.id.rewards_card_back_sign_in);
		signinLabel.setStyleId("SignInLabel");
		StyleApplier.applyStyle(signinLabel);
		StyledTextView customerService = (StyledTextView) this.backView2.findViewById(R.id.rewards_card_back_customerservice);
		customerService.setStyleId("CustomerServiceLabel");
		StyleApplier.applyStyle(customerService);
		// Metrics are read once so the configured positions below can be multiplied by density to
		// get pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppStyleConfig config = this.application.getFeatureConfig();
		Point memberNumber = config.getRewardsCardMemberNumberPosition();
		StyledTextView memberItem = (StyledTextView) this.frontView2.findViewById(R.id.rewards_card_front_member_number_label);
		memberItem.setStyleId("RewardsScreen_RewardsMemberLabel");
		StyleApplier.applyStyle(memberItem);
		memberItem = (StyledTextView) this.frontView2.findViewById(R.id.rewards_card_front_member_number);
		memberItem.setStyleId("RewardsScreen_RewardsMemberNumber");
		StyleApplier.applyStyle(memberItem);
		LinearLayout memberLayout = (LinearLayout) this.frontView2.findViewById(R.id.rewards_card_front_member_info);
		RelativeLayout.LayoutParams memberLayoutParams = (RelativeLayout.LayoutParams) memberLayout.getLayoutParams();
		// Alignment 0, 1 and 2 map to Gravity.LEFT (3), CENTER (17) and RIGHT (5); any other value
		// leaves the layout's gravity as inflated.
		switch (config.getLoyaltyDetailsCardTextAlignment()) {
			case 0:
				memberLayout.setGravity(3);
				break;
			case 1:
				memberLayout.setGravity(17);
				break;
			case 2:
				memberLayout.setGravity(5);
				break;
		}
		if (memberNumber != null) {
			// Example: a configured point (20, 40) at density 2.0 gives left and top margins of 40
			// and 80 pixels, with fractions truncated by the cast. With no point configured, the
			// XML margins stay.
			memberLayoutParams.setMargins((int) (memberNumber.getX() * metrics.density), (int) (memberNumber.getY() * metrics.density), 0, 0);
		}
		RelativeLayout barcode = (RelativeLayout) this.frontView2.findViewById(R.id.rewards_card_front_barcode);
		Point barcodePosition = config.getRewardsCardBarcodePosition();
		RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) barcode.getLayoutParams();
		if (barcodePosition != null) {
			// Same density scaling as the member info, applied to the barcode area.
			layoutParms.setMargins((int) (barcodePosition.getX() * metrics.density), (int) (metrics.density * barcodePosition.getY()), 0, 0);
		}
		// The barcode area starts with an empty placeholder text until showBarcodeImage replaces
		// it.
		StyleViewHelper.createNamedText("", "placeholder", -1, barcode, this.activity);
		this.memberNumberInput.requestLayout();
	}

	/**
	 * Only acts when logged in: it restores the placeholder in the barcode area, flips back to the
	 * back side and clears the flag.
	 */
	public void setupTouchListener() {
		if (isLoggedIn()) {
			RelativeLayout barcode = (RelativeLayout) this.frontView2.findViewById(R.id.rewards_card_front_barcode);
			barcode.removeAllViews();
			StyleViewHelper.createNamedText("", "placeholder", -1, barcode, this.activity);
			flip();
			// This branch runs only when the flag is true, so the toggle always clears it, which
			// lets setLoggedIn(String) run again.
			setLoggedIn(!isLoggedIn());
		}
	}

	/**
	 * Ignored while already logged in. The rest of the work also runs only when the front side is
	 * hidden (0 is View.VISIBLE), so a repeat call while the front shows does nothing.
	 */
	public void setLoggedIn(String memberNumber) {
		if (!this.loggedIn) {
			new AppSettings(this.activity);
			if (this.frontView2.getVisibility() != 0) {
				AppStyleConfig config = this.application.getFeatureConfig();
				// With barcodes disabled in config or an empty member number, the card still flips
				// to the front, just without a barcode.
				if (config.isShowCardBarcode() && !StringUtils2.isEmpty(memberNumber)) {
					Point barcodeSize = config.getRewardsCardBarcodeSize();
					DisplayMetrics metrics = new DisplayMetrics();
					this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					double xy = (double) metrics.density;
					this.loyaltyNumber = memberNumber;
					this.barcodeCacheKey = new StringBuilder("loyalty").append(this.loyaltyNumber).append(barcodeSize.getX()).append("x").append(barcodeSize.getY()).toString();
					this.barcodeDrawable = this.activity.getApp().getServiceHelper().getDrawable(CacheUtils.buildCacheKey(this.barcodeCacheKey), this.activity);
					// On a cache miss the barcode is fetched asynchronously and handled in
					// onResponse; on a hit it is shown at once.
					if (this.barcodeDrawable == null) {
						LoyaltyBarcodeRequest req = createBarcodeRequest(xy, barcodeSize);
						new LoyaltyBarcodeQuery(this.activity, this, req).start();
					} else {
						showBarcodeImage();
					}
				}
				this.frontView2.setVisibility(0);
				flip();
				// Reached only when loggedIn was false, so this sets it to true.
				this.loggedIn = !this.loggedIn;
			}
		}
	}

	/**
	 * Puts the larger scaled side first and the smaller second, whatever the configured
	 * orientation. Example: size 200x80 or 80x200 at density 2.0 both give dimensions 400 and 160.
	 */
	private LoyaltyBarcodeRequest createBarcodeRequest(double xy, Point barcodeSize) {
		LoyaltyBarcodeRequest req = new LoyaltyBarcodeRequest();
		req.setDimensions((int) Math.max(barcodeSize.getX() * xy, barcodeSize.getY() * xy), (int) Math.min(barcodeSize.getX() * xy, barcodeSize.getY() * xy));
		req.setLoyaltyNumber(this.loyaltyNumber);
		return req;
	}

	/**
	 * A non-null view is added at wrap-content size (-2) and centred (rule 13 is
	 * RelativeLayout.CENTER_IN_PARENT, -1 is TRUE), on top of whatever the area already holds. A
	 * null view clears the area instead.
	 */
	public void setBarCode(View barcodeView) {
		if (barcodeView != null) {
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(-2, -2);
			rp.addRule(13, -1);
			((RelativeLayout) this.frontView2.findViewById(R.id.rewards_card_front_barcode)).addView(barcodeView, rp);
			return;
		}
		((RelativeLayout) this.frontView2.findViewById(R.id.rewards_card_front_barcode)).removeAllViews();
	}

	public void setMemberNumber(String member) {
		((TextView) this.frontView2.findViewById(R.id.rewards_card_front_member_number)).setText(member);
	}

	public StyledButtonView getSignInButton() {
		return this.signInButton;
	}

	public StyledButtonView getRegistrationButton() {
		return this.registrationButton;
	}

	public StyledEditTextView getMemberNumber() {
		return this.memberNumberInput;
	}

	public StyledEditTextView getPinCode() {
		return this.pinCodeInput;
	}

	public TextView getRegisterLabel() {
		return this.registerLabel;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	public boolean isLoggedIn() {
		return this.loggedIn;
	}

	/**
	 * Sets the flag only, without flipping or touching any view, unlike setLoggedIn(String).
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	@Override
	public void onResponse(int requestId, BaseResponse<? extends BasePayload> response) {
		// Replies for other request ids are ignored; the response is cast to the barcode image
		// wrapper.
		if (requestId == LoyaltyBarcodeQuery.requestId) {
			this.barcodePayload = ((BarcodeImageResponse) response).getPayload();
			// Decodes only when the front is visible and image bytes exist; otherwise the payload
			// is kept but nothing is shown.
			if (!(this.frontView2.getVisibility() != 0 || this.barcodePayload.getImageBytes() == null)) {
				this.barcodeDrawable = new BitmapDrawable(getResources(), this.activity.decodeBytes(this.barcodePayload.getImageBytes(), 0, this.barcodePayload.getImageBytes().length, false));
				if (this.barcodeDrawable != null) {
					// Caching under barcodeCacheKey lets the next setLoggedIn(String) with the
					// same number and size find the drawable without a query.
					ImageLoader.cacheDrawable((BitmapDrawable) this.barcodeDrawable, "", this.barcodeCacheKey, this.activity, false);
					showBarcodeImage();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only a tap on the barcode image opens the full barcode, and only while the activity
		// allows interaction.
		if (this.activity.isInteractionAllowed() && v == this.barcodeImage) {
			// Interaction is locked before navigating so repeated taps cannot open the screen
			// twice.
			this.activity.lockInteraction();
			new Navigator(this.activity).openFullBarcode(this.loyaltyNumber);
		}
	}

	/**
	 * Drops the placeholder or any earlier image and adds a fresh ImageView each time, wired to
	 * onClick.
	 */
	private void showBarcodeImage() {
		RelativeLayout barcodeLayout = (RelativeLayout) this.frontView2.findViewById(R.id.rewards_card_front_barcode);
		barcodeLayout.removeAllViews();
		this.barcodeImage = new ImageView(this.activity);
		this.barcodeImage.setImageDrawable(this.barcodeDrawable);
		this.barcodeImage.setOnClickListener(this);
		barcodeLayout.addView(this.barcodeImage);
	}

	@Override
	public void onResponseError(int requestId, BaseResponse<? extends BasePayload> baseResponse) {
	}

	@Override
	public void onResponseWithRequest(int requestId, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> call) {
	}
}
