/*
 * Shows a search bar as a dimmed, non-modal overlay window that closes itself eagerly. The near-me
 * button opens the station list when a location is known and otherwise shows a GPS toast. The
 * search button and a trackball press submit only non-empty text. The screen finishes on a
 * repeated search key, on stop, on the Closeable callback and after near-me.
 */
package com.solbetor.finder.screens;

import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.callbacks.Closeable;
import com.solbetor.finder.ui.SearchBarLayout;
import com.solbetor.finder.util.StringUtils2;

public class SearchScreen extends StandardActivity implements Closeable {

	private SearchBarLayout searchView;

	@Override
	public boolean onSearchRequested() {
		// A second search key press closes the overlay instead of starting another search.
		finish();
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event){
		// A trackball press submits only if the field has focus, its dropdown is hidden and the
		// text is non-empty; otherwise false lets default handling continue.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(searchView.getAutoCompleteTextView().hasFocus() && !searchView.getAutoCompleteTextView().isDropDownShowing()){
				if(!StringUtils2.isEmpty(searchView.getAutoCompleteTextView().getText().toString())){

					searchView.getAutoCompleteTextView().performSearch();
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected boolean handleClick(View view) {
		boolean handled = false;
		if(view == searchView.getNearMeButton()){
			searchNearMe();
			handled = true;
		} else if(view == searchView.getSearchButton()){
			// With empty text submitSearch returns false, and the click is not passed to the
			// superclass.
			handled = submitSearch();
		} else{
			handled = super.handleClick(view);
		}
		return handled;
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		// The window attributes are changed before any layout is built.
		configureOverlayWindow();
	}

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		prepareLayout();
		screenLayout.removeAllViews();
		createSearchBar();
		restoreSearchText();
	}

	@Override
	protected String getScreenName() {
		return "Search";
	}

	private void configureOverlayWindow(){
		if(getWindow() != null){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// FLAG_DIM_BEHIND uses dimAmount, so 0.50 darkens the content behind by half.
			// NOT_TOUCH_MODAL passes outside touches to the windows behind, and
			// WATCH_OUTSIDE_TOUCH reports them as ACTION_OUTSIDE.
			lp.windowAnimations = android.R.anim.fade_out;
			lp.dimAmount=0.50f;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			// The modified attributes take effect only once they are set back on the window.
			getWindow().setAttributes(lp);
		}
	}

	private void createSearchBar(){

		searchView = SearchBarLayout.create(screenLayout, Integer.valueOf(brandId), this, this);
	}

	private void restoreSearchText(){
		// On a fresh launch nothing was retained, so this is null and the field stays empty.
		final String presearch = (String) getLastNonConfigurationInstance();
		if (presearch != null){
			searchView.getAutoCompleteTextView().setText(presearch);
		}
	}

	private void searchNearMe(){
		if(getLocation() != null){
			Navigator n = new Navigator(this);
			n.openStationList();
		} else{
			ToastHelper.showLabel(this, "gps_error", getApp().getFeatureConfig().getStyleVersion(), true);
		}
		// The screen closes whether or not a location was available.
		finish();
	}

	private boolean submitSearch() {
		return !StringUtils2.isEmpty(searchView.getAutoCompleteTextView().getText().toString()) ? searchView.getAutoCompleteTextView().performSearch() : false;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the overlay never remains in the back stack once hidden.
		finish();
	}

	@Override
	public int getOverrideNumber() {
		return 7;
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public String getStyleId() {
		return "SearchScreen";
	}

}
