/*
 * Shows slides for a screen id and title read from savedInstanceState, and finishes when these are
 * absent. The layout drops its scroll view and takes a fixed id so a fragment can be added into
 * it. Then a SlidesScreenQuery is started behind a loading dialog. When its response arrives,
 * slide styles are written through ConfigCacheWriter, a SlideScreenFragment is added with the
 * payload, and the message count and title are shown. Clicks and the refresh menu item defer to
 * that fragment once it exists.
 */
package com.solbetor.finder.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.config.ConfigCacheWriter;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.SlidesPayload;
import com.solbetor.finder.entities.slides.Slides;
import com.solbetor.finder.home.SlideScreenFragment;
import com.solbetor.finder.slides.SlidesScreenQuery;
import com.solbetor.finder.util.ListUtils2;

public class SlideScreen extends StandardActivity {
	private SlideScreenFragment slideFragment;
	private ConfigCacheWriter styleLoader;

	/**
	 * -1 means no screen; buildLayout proceeds only for ids of 0 or more.
	 */
	private int screenId = -1;
	private String title;
	@Override
	protected void readArguments(Bundle savedInstanceState) {
		// The values come only from savedInstanceState, so a launch with a null bundle finishes,
		// and screenId stays -1.
		if(savedInstanceState == null){
			finish();
		}else{
			screenId = savedInstanceState.getInt("screen_id");
			title = savedInstanceState.getString("title");
			styleLoader = new ConfigCacheWriter();
		}
	}

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		if(screenId > -1){
			prepareSlideLayout();
			setScreenTitle(title);
			loadSlides();
		}else{
			finish();
		}
	}

	private void prepareSlideLayout(){
		screenLayout.setBackgroundColor(Color.WHITE);
		screenLayout.setWillNotDraw(false);
		// The scroll view is removed and the layout given an id, because the fragment transaction
		// adds into a container by id.
		screenLayout.removeView(scrollView);
		screenLayout.setId(R.id.slide_screen_id);
	}

	private void loadSlides(){
		showLoading("Loading...");
		requestSlides(screenId);
	}

	private void showSlides(SlidesPayload slidesPayload){
		// This local variable shadows the field, which is assigned only after the transaction
		// commits in showFragment.
		SlideScreenFragment slideFragment = new SlideScreenFragment();
		slideFragment.setPayload(slidesPayload);
		slideFragment.setScreenId(screenId);
		showFragment(slideFragment, "SlideFragment");
	}

	private void showFragment(SlideScreenFragment slideFragment, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		// The fragment is added only while the screen is active; otherwise the screen finishes and
		// the field stays null.
		if(fm != null && isScreenActive()){
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(screenLayout.getId(), slideFragment, tag);
			ft.commit();
			this.slideFragment = slideFragment;
		}else{
			finish();
		}

	}

	@Override
	public void onResponse(int requestCode, BaseResponse<? extends BasePayload> responseObject){
		// Other request codes are ignored, but the loading dialog is dismissed for every response.
		if(requestCode == 44440021){
			handleSlidesPayload((SlidesPayload) responseObject.getPayload());
		}
		dismissDialog();

	}

	private void handleSlidesPayload(SlidesPayload slidesPayload) {
		// Styles are written before the fragment is created and added.
		applySlideStyles(slidesPayload.getSlides());
		showSlides(slidesPayload);
		showMessageCount(slidesPayload.getMessageCount());
		setScreenTitle(title);
	}

	private void applySlideStyles(Slides payloadSlides) {
		if(!ListUtils2.isEmptyList(payloadSlides.getSlideStyles())){
			// The version of the first style is passed along for the whole batch of template ids.
			int version = payloadSlides.getSlideStyles().get(0).getVersion();
			styleLoader.writeStyles(payloadSlides.getSlideStyles());
			styleLoader.notifyIds(version, payloadSlides.getSlideTemplateIds(), this.appSettings);
		}
	}

	private void requestSlides(int id) {
		SlidesScreenQuery slidesScreenQuery = new SlidesScreenQuery(this, this, id);
		slidesScreenQuery.start();
	}

	@Override
	protected String getScreenName() {
		return "Slide Screen";
	}

	@Override
	public String getStyleId() {
		return "TextScreen";
	}

	@Override
	protected boolean handleClick(View view) {
		// When the fragment's isTouchAllowed returns true for the view, the click is left
		// unhandled and false is returned.
		if(slideFragment == null || !slideFragment.isTouchAllowed(view)){
			return super.handleClick(view);
		}else{
			return false;
		}
	}

	@Override
	public int getMenuResource(){
		return R.menu.main_screen_menu_slides;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the refresh item goes to the fragment, and only once one has been added.
		if(slideFragment != null && item.getItemId() == R.id.menu_refresh){
			return slideFragment.onOptionsItemSelected(item);
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
}
