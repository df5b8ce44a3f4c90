/*
 * Shows a fallback screen on a white scroll view: a logo, a try-again button, a barcode button
 * only when a barcode for the stored member number is cached, and about and contact buttons.
 * handleClick matches the clicked view by reference against the stored button fields and routes
 * each one through a Navigator. A configuration change rebuilds the whole layout. Every way out
 * passes through finish, which sets result code 13 before closing.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledLinearLayout;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.StringUtils2;

public class LimitedFunctionalityScreen extends StandardActivity{
	/**
	 * These are compared by identity in handleClick; barcodeButton stays null when the barcode
	 * button is not added, so no view matches it.
	 */
	private StandardButton tryAgainButton, contactButton, barcodeButton, aboutButton;
	/**
	 * Read once in readArguments from appSettings; it decides whether the barcode button exists
	 * and is passed to openFullBarcode.
	 */
	private String barcodeNumber;
	private Navigator navigator;

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// The layout is rebuilt from scratch with a null bundle, and the button fields are
		// replaced by new instances.
		buildLayout(null);
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		navigator = new Navigator(this);
		barcodeNumber = appSettings.getMemberNumber();
	}

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		prepareLayout(); 
		applyWhiteBackground();
		// The old content is cleared first, so a rebuild does not stack a second set of buttons.
		scrollView.removeAllViews();
		StyledLinearLayout screenContainer = StyleViewHelper.createParamLayout(false, "vert", this.getApp().getFeatureConfig().getStyleVersion(), scrollView, new LinearLayout.LayoutParams(-1, -1, 1), this);
		screenContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// Dimensions are dp times density and truncated by the int cast. With a density of 1.5, 10
		// dp gives 15 px and 5 dp gives 7 px.
		screenContainer.setPadding(0, (int) (10 * displayMetrics.density), 0, 0);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The one params instance is passed to every
		// button, so all buttons get the same margins.
		LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.setMargins((int) (20 * displayMetrics.density), (int) (2 * displayMetrics.density), (int) (20 * displayMetrics.density), (int) (5 * displayMetrics.density));
		addLogo(screenContainer);

		addTryAgainButton(screenContainer, params);

		addBarcodeButton(screenContainer, params);
		addAboutButton(screenContainer, params);
		addContactButton(screenContainer, params);

		completeLayout();
	}
	private void applyWhiteBackground() {
		scrollView.setBackgroundColor(Color.WHITE);
	}

	private void addLogo(StyledLinearLayout parent) {
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.logo_xl);
		parent.addView(logo);
	}

	private void addTryAgainButton(StyledLinearLayout parent, LayoutParams params) {
		tryAgainButton = new StandardButton("tryAgain", this);
		tryAgainButton.setDefaultText(getApp().getFeatureConfig().getTryAgain());
		tryAgainButton.setOnClickListener(this);
		parent.addView(tryAgainButton, params);
	}

	private void addBarcodeButton(StyledLinearLayout parent, LayoutParams params) {
		//Only present the barcode button if there is some stored value.		
		if(!StringUtils2.isEmpty(barcodeNumber) && FullBarcodeScreen.isBarcodeCached(barcodeNumber, this)){
			barcodeButton = new StandardButton("barcode", this);
			barcodeButton.setDefaultText("Barcode");
			barcodeButton.setOnClickListener(this);
			AnalyticsTracker.tagView(barcodeButton, "Open ", "Barcode");
			parent.addView(barcodeButton, params);
		}
	}

	private void addAboutButton(StyledLinearLayout parent, LayoutParams params) {
		aboutButton = new StandardButton("about", this);
		aboutButton.setDefaultText("About");
		aboutButton.setOnClickListener(this);
		AnalyticsTracker.tagView(aboutButton, "Open ", "About");
		parent.addView(aboutButton, params);
	}

	private void addContactButton(StyledLinearLayout parent, LayoutParams params) {
		contactButton = new StandardButton("contact", this);
		contactButton.setDefaultText("Contact Us");
		contactButton.setOnClickListener(this);
		AnalyticsTracker.tagView(contactButton, "Open ", "Contact");
		parent.addView(contactButton, params);
	}

	@Override
	protected boolean handleClick(View view) {
		boolean handled = false;
		if(view == tryAgainButton){
			// finish runs before the restart, so the result code 13 is already set when restartApp
			// is called.
			finish();
			handled = true;
			navigator.restartApp(true);
		} else if(view == barcodeButton){
			handled = true;
			navigator.openFullBarcode(barcodeNumber);
		} else if(view == aboutButton){
			handled = true;
			navigator.openAbout(this);
		} else if(view == contactButton){
			handled = true;
			navigator.openSupport(this);
		}else{
			// Views that match no button here go to StandardActivity's handling.
			handled = super.handleClick(view);
		}


		return handled;
	}

	@Override
	protected boolean needsConfiguration() {
		return false;
	}
	
	@Override
	protected String getScreenName(){
		return "Limited Functionality";
	}

	@Override
	public String getStyleId() {
		return "LimitedFunctionality";
	}

	@Override
	public int getMenuResource() {
		return -2;
	}

	@Override
	protected boolean showsTitle(Bundle savedInstanceState) {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back sets the logged-in flag and then closes through finish, so the result is still 13.
		getApp().getMessageState().isLoggedIn = true;
		finish();
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}
	
	@Override
	public void finish() {
		// The result must be set before super.finish for it to reach the caller.
		setResult(13);
		super.finish();
	}
}
