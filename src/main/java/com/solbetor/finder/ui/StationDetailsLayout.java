/*
 * Builds a block of station details inside a given parent layout: a horizontal container, a
 * vertical details column inside it, and then the name, street address, optional alternate
 * address, a city/state/zip line and, when a phone number exists, a button that shows the number.
 * The constructor only stores references, so buildLayout must be called before any view exists.
 * Views are added in the order they appear on screen, top to bottom. The call button can later be
 * replaced with setCallStationButton, which keeps it in the same slot in the details column.
 */
package com.solbetor.finder.ui;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyleApplier;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;

public class StationDetailsLayout extends StyledLinearLayout {

	private LinearLayout parentLayout;
	/**
	 * May be null; buildLayout then adds only the two empty containers.
	 */
	private final StationDetailsPayload stationDetails;
	StyledLinearLayout horizontalLayout;
	StyledLinearLayout detailsLayout;
	/**
	 * Read only when the call button is created, so a new value set afterwards does not reach a
	 * button that already exists.
	 */
	private View.OnClickListener listener;
	/**
	 * Stays null until buildLayout finds a phone number or setCallStationButton supplies a button.
	 */
	private StyledButtonView callStationButton;
	private final GBApplication application;
	private StandardActivity activity;

	public StationDetailsLayout(StandardActivity activity, LinearLayout parentLayout, StationDetailsPayload station, OnClickListener listener) {
		super(activity);
		this.activity = activity;
		this.parentLayout = parentLayout;
		this.stationDetails = station;
		this.listener = listener;
		application = GBApplication.getInstance();
	}

	/**
	 * The horizontal container is added to parentLayout and the details column to that container,
	 * so both must exist before any text view is added to detailsLayout.
	 */
	public void buildLayout() {
		horizontalLayout = StyleViewHelper.createGravityLayout(true, "station_horiz", brand, parentLayout, 1, activity);
		detailsLayout = StyleViewHelper.createGravityLayout(false, "vert", brand, horizontalLayout, 1, getContext());
		// Pads 5 dp above and below, converted to pixels with the screen density: at density 2.0
		// this gives 10 px each way.
		detailsLayout.setPadding(0, (int) (5 * activity.displayMetrics.density), 0, (int)(5  * activity.displayMetrics.density));
		// With no payload, only the empty containers are added.
		if (stationDetails != null) {
			addNameView();
			addAddressView();
			addAlternateAddressView();
			addCityView();
			addPhoneButtonIfPresent();
		}
	}

	private void addNameView() {
		StandardTextView name = StyleViewHelper.createNamedText(stationDetails.getName(), "stationname", brand, detailsLayout, getContext());
		name.setFocusable(true);
		name.setFocusableInTouchMode(true);
		// Scales the size the helper applied by 1.25 in raw pixels: 16 px becomes 20 px.
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (name.getTextSize() * 1.25));
		// Style 1 is Typeface.BOLD.
		name.setTypeface(Typeface.DEFAULT, 1);
		name.setGravity(Gravity.CENTER_HORIZONTAL);
		name.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void addAddressView() {
		StandardTextView address = StyleViewHelper.createNamedText(stationDetails.getAddress(), "stationaddress", brand, detailsLayout, getContext());
		address.setGravity(Gravity.CENTER_HORIZONTAL);
		address.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void addAlternateAddressView() {
		// The row is added only when the alternate address is not empty by StringUtils2's test.
		if (!StringUtils2.isEmpty(stationDetails.getAlternateAddress())) {
			StandardTextView alternateAddress = StyleViewHelper.createNamedText(stationDetails.getAlternateAddress(), "stationalternateaddress", brand, detailsLayout, getContext());
			alternateAddress.setGravity(Gravity.CENTER_HORIZONTAL);
			alternateAddress.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private void addCityView() {
		// Builds a line such as "Springfield, IL 62701"; Java string concatenation turns any null
		// part into the text "null".
		StandardTextView city = StyleViewHelper.createNamedText(stationDetails.getCity() + ", " + stationDetails.getState() + " " + stationDetails.getZip(), "stationcity", brand, detailsLayout, getContext());
		city.setGravity(Gravity.CENTER_HORIZONTAL);
		city.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void addPhoneButtonIfPresent() {
		// Without a phone number, no button is created and callStationButton stays null.
		if (!StringUtils2.isEmpty(stationDetails.getPhone())) {
			addCallStationButton();
		}
	}

	private void addCallStationButton() {
		callStationButton = new StandardButton("phonebutton", activity);
		// The button's label is the phone number itself.
		callStationButton.setDefaultText(stationDetails.getPhone());
		callStationButton.setOnClickListener(listener);
		callStationButton.setGravity(Gravity.CENTER);
		AnalyticsTracker.tagView(callStationButton, "", "Call Station");
		// Added last, so it sits below the city line.
		detailsLayout.addView(callStationButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public StandardActivity getStandardActivity() {
		return activity;
	}

	public void setStandardActivity(StandardActivity standardActivity) {
		this.activity = standardActivity;
	}

	public StyledButtonView getCallStationButton() {
		return callStationButton;
	}

	/**
	 * Needs buildLayout to have run first, because detailsLayout is used in both branches. When
	 * the current button is attached, the new one takes its index. Otherwise the new one is
	 * appended to the end of the column. The style is applied to the new button in both cases.
	 */
	public void setCallStationButton(StyledButtonView callStationButton) {
		if (this.callStationButton != null && this.callStationButton.getParent() != null) {
			// The index is read before removal so the replacement lands in the same place.
			int index = detailsLayout.indexOfChild(this.callStationButton);
			detailsLayout.removeView(this.callStationButton);
			detailsLayout.addView(callStationButton, index, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			this.callStationButton = callStationButton;
		} else {
			this.callStationButton = callStationButton;
			detailsLayout.addView(callStationButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		StyleApplier.applyStyle(callStationButton);
	}

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public LinearLayout getParentLayout() {
		return parentLayout;
	}

	public void setParentLayout(LinearLayout parentLayout) {
		this.parentLayout = parentLayout;
	}
}
