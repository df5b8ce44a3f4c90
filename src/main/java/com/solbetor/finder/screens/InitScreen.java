/*
 * Acts as the startup screen, and decides in buildLayout between three paths. If an incoming VIEW
 * intent's data equals the configured URI scheme, it finishes at once. If it is launched to show
 * messages while MainScreen runs and the session is live, it opens messages and finishes.
 * Otherwise it marks the user logged out, shows a styled loading layout and starts an
 * InitScreenRunnable on a new thread. The FlowController is created lazily by the synchronized
 * setupStatusBar and receives activity results. Every exit goes through finish, which clears
 * ViewTagger and skips the flow.
 */
package com.solbetor.finder.screens;

import BradeVik.StyleApplier;
import BradeVik.StyledFrameLayout;
import BradeVik.StyledRelativeLayout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.config.ConfigListener;
import com.solbetor.finder.config.FlowController;
import com.solbetor.finder.screens.home.MainScreen;
import com.solbetor.finder.ui.components.ColoredProgressBar;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewAnimations;
import com.solbetor.finder.util.views.ViewTagger;

public class InitScreen extends StandardActivity implements ConfigListener{

	/**
	 * Stays null until setupStatusBar runs; onPause, onActivityResult and finish all check for
	 * null or create it first.
	 */
	FlowController initController;
	private StyledFrameLayout loadingLayout;

	@Override
	protected String getScreenName() {
		return "Init";
	}

	@Override
	protected boolean showsTitle(Bundle savedInstanceState) {
		return false;
	}

	@Override
	protected void onPause() {
		ViewAnimations.applyFadeTransition(this);
		super.onPause();
		// Once the controller reports a full or partial completion, any pause of this screen calls
		// Navigator.killApp.
		if(initController != null && (initController.isFlowComplete() || initController.isPartialComplete())){
			Navigator.killApp();
		}
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		// The no-argument Handler binds to the looper of the thread running readArguments.
		handler = new Handler();
		ready = true;

	}

	@Override
	public int getMenuResource() {
		return -2;
	}

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		// The app-link check runs first; when it finishes the screen, nothing else is built.
		if(!unfinalizedOnCreate()){
			if(setupContentView()) {
				Navigator n = new Navigator(this);
				n.openMessages();
				finish();
			}else{
				// The logged-out flag, the loading views and then the flow thread are set up in
				// that order, so the views exist before the thread starts.
				getApp().getMessageState().isLoggedIn = false;
				prepareLayout();
				showLoadingScreen();
				startFlowThread();
			}
		}
	}
	private boolean unfinalizedOnCreate() {
		boolean dumpController = false;
		
		Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        
        // The whole data URI string must equal the configured scheme, so a URI that adds any path
        // or query to it does not match and the normal path runs.
        if(appLinkAction != null && appLinkData != null && appLinkAction.equals(Intent.ACTION_VIEW) && appLinkData.toString().equals(getAppConfig().getUriScheme())){
        	dumpController = true;
        	finish();
        }
		
		return dumpController;
	}
	@Override
	protected void onScreenReady(){
		
	}
	private void startFlowThread() {
		// Each call starts a separate thread; nothing here prevents a second start.
		new Thread(new InitScreenRunnable(this)).start();
	}

	/**
	 * The method is synchronized, so the null check and the creation cannot interleave across
	 * threads, and later calls reuse the existing controller.
	 */
	final synchronized void setupStatusBar() {
		if(initController == null){
			initController = new FlowController(this, intentExtras, this);
		}
	}
	
	private void showLoadingScreen(){
		// The content view must be set first, because the following steps look up views in it.
		setContentView(R.layout.initial_screen);
		styleLoadingLayout();
		styleProgressBar();
		centerProgressLayout();
		applyInitBackground();
	}
	
	private void styleLoadingLayout() {
		
		loadingLayout = (StyledFrameLayout)findViewById(R.id.main_loading_screen);
		
		// In Espresso builds the progress container is removed from the loading layout.
		if(StyleViewHelper.isEspressoBuild()){
			loadingLayout.removeView(findViewById(R.id.main_init_progress_layout));
		}
		
		// ViewGroups skip their own drawing by default; clearing that flag lets the styled layout
		// draw.
		loadingLayout.setWillNotDraw(false);
		loadingLayout.setStyleId("Init");
		StyleApplier.applyStyle(loadingLayout);
	}

	private void styleProgressBar() {
		ColoredProgressBar progress = (ColoredProgressBar) findViewById(R.id.dialog_loading_progress);
		progress.setColor(getApp().getFeatureConfig().getInitActivityIndicatorColor());
		if(StyleViewHelper.isEspressoBuild()){
			progress.setVisibility(View.GONE);
		}
	}
	
	private void centerProgressLayout() {
		StyledRelativeLayout progressLayout = (StyledRelativeLayout) findViewById(R.id.main_init_progress_layout);
		progressLayout.setStyleId("progress_dialog");
		StyleApplier.applyStyle(progressLayout);
		
		// In RelativeLayout, -1 is the TRUE subject and 0 clears a rule, so this centers the
		// progress block and drops any bottom alignment; missing layout params only get logged.
		try{
			((RelativeLayout.LayoutParams) progressLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			((RelativeLayout.LayoutParams) progressLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		}catch(NullPointerException e){
			Logger.logError(getClass().getSimpleName(), e.getMessage());
		}
	}
	
	private void applyInitBackground() {
		
		// RGB_565 decodes at two bytes per pixel with no alpha channel.
		Drawable drawable = getApp().getServiceHelper().getResourceDrawableWithConfig(R.drawable.init_bck, Bitmap.Config.RGB_565, this);
		// The background is replaced only for a non-null drawable at least 11 pixels tall;
		// otherwise the styled background stays.
		if (drawable != null && drawable.getIntrinsicHeight() >= 11) {
			loadingLayout.setBackgroundDrawable(drawable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// This makes sure a controller exists before any branch below uses it.
		if(initController == null){
			setupStatusBar();
		}
		// Requests 1 and 2 go to the controller whatever their result. Next, result 13 resumes the
		// flow for any request code; LimitedFunctionalityScreen.finish always sets 13. Request
		// 65000 with result 13 therefore resumes instead of finishing.
		if(requestCode == 1 || requestCode == 2){
			initController.onResult(requestCode, resultCode, data);
		}else if(resultCode == 13){
			initController.resume();
		}else if(requestCode == 65000){
			finish();
		}
	}
	
	@Override
	public void finish(){
		
		// Back presses and the ConfigListener callback both end up here, so the cleanup and the
		// flow skip run on each exit.
		ViewTagger.clear();
		
		if(initController != null){
			initController.skipFlow();
		}
		
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		markLoggedInAndFinish();
	}
	
	private void markLoggedInAndFinish() {
		// This sets the logged-in flag to true, the opposite of the value buildLayout sets before
		// the loading flow.
		getApp().getMessageState().isLoggedIn = true;
		finish();
		
	}
	
	private boolean setupContentView() {
		// All four checks must pass. For example, with the extra set to true but an expired
		// session, the loading flow runs instead.
		return intentExtras != null && intentExtras.getBoolean("start messages", false) && MainScreen.isRunning && !sessionManager.isExpired();
	}

	@Override
	public String getStyleId() {
		return "InitScreen";
	}

	@Override
	public void onFinished() {
		finish();
	}

	@Override
	protected boolean needsConfiguration() {
		return false;
	}

	@Override
	protected boolean allowsRotation() {
		return false;
	}
	
}
