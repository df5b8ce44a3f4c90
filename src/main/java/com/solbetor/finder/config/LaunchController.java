/*
 * Decides what the launch screen opens next. launch first runs list migration and the discount
 * query. Then, if a pending message exists, push is neither initialised nor registered and
 * launching is allowed, it posts the push-notification dialog. Otherwise it starts MainScreen and
 * the mode screen as needed and finishes the activity. The dialog's callbacks call
 * finishWithResult, which stores the choice, and the dialog's dismissal calls launch again, which
 * then skips the dialog because the push-init flag is now set.
 */
package com.solbetor.finder.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.loyalty.AccountDetailsQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.home.MainScreen;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.views.ViewTagger;

public class LaunchController {

	/**
	 * Passed to finishWithResult by the dialog callbacks; true means push was accepted.
	 */
	static boolean OK_RESULT = true;
	static boolean CANCEL_RESULT = false;
	
	private GBApplication app;
	private AppSettings prefs;
	private Navigator navigator;
	
	private LaunchCallback callback;
	StandardActivity activity;
	private Bundle extras;	
	MaterialDialog dialog;
	
	/**
	 * When false, launch skips migration, the dialog and MainScreen. The mode screen can still
	 * open, and the activity still finishes.
	 */
	private boolean canLaunch = true;
	
	public LaunchController(LaunchCallback callback, Bundle extras, StandardActivity activity) {
		
		this.callback = callback;
		this.extras = extras;
		this.activity = activity;
		initDependencies();
	} 
	
	private void initDependencies() {
		
		this.app = GBApplication.getInstance();
		this.prefs = this.activity.getAppSettings();
		this.navigator = new Navigator(this.activity);
	}

	public void launch() {

		this.prepareLaunch();
		
		if (needsSetup()) {
			ViewTagger.clear();
			postLaunchTask();		
		} 
		
		else {
			
			if (shouldOpenMain()) { 
				Intent intent = new Intent(this.activity, MainScreen.class);
				
				// Outside Espresso builds, MainScreen starts with the CLEAR_TOP and NEW_TASK flags
				// added.
				if (!StyleViewHelper.isEspressoBuild()) {
					intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP
		    			| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				
				if (extras != null) {
					intent.putExtras(this.extras);
				}
	    		
	    		this.activity.startActivity(intent);
			}
			
			if (shouldShowModes()) {
				navigator.openModeScreen(true, activity);
			}
			
			this.activity.finish();
		}		
	}
	
	public boolean isDialogShowing() {		
		return (this.dialog != null) && this.dialog.isShowing();
	}
	
	private boolean shouldOpenMain() {				
		// MainScreen opens only while it reports it is initializing.
		return canLaunch && MainScreen.isInitializing;		
	}
		
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result code 5 counts as acceptance, like RESULT_OK; any code other than these and
		// RESULT_CANCELED calls neither callback.
		if (resultCode == Activity.RESULT_OK || resultCode == 5) {
			callback.onAccepted();
			
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onDeclined();
		}
	}
	
	private void prepareLaunch() {
		
		if (canLaunch) {
			
			prefs.migrateLegacyLists();		
			showDiscountPopup();
		}		
	}
	
	private void showDiscountPopup() {
		
		if (!activity.isResumed() 
		  || GBApplication.getInstance().getFeatureConfig().getLoyaltyObject() == null
		  || !GBApplication.getInstance().getFeatureConfig().getLoyaltyObject().isHasDiscount()) {
			return;
			
		} else {
			new AccountDetailsQuery(activity, activity).start();

		}
	}
	
	private boolean shouldShowModes() {
		
		// Needs a ready activity, a non-empty modes list in the stored init payload and no mode
		// chosen yet; it reads initResponse from message state without a null check.
		return (prefs != null)
		   	 && activity.isReady()
		   	 && ((InitPayload) app.getMessageState().initResponse.getPayload()).getModes() != null
		     && ((InitPayload) app.getMessageState().initResponse.getPayload()).getModes().size() > 0
		     && StringUtils2.isEmpty(prefs.getMode());
	}
	
	private boolean needsSetup() {	
		return !StringUtils2.isEmpty(app.getMessageState().getPendingMessage(activity))
		  && !prefs.isPushNotificationInit() 
		  && !prefs.isPushRegistered()
		  && canLaunch;
	}
	
	private void postLaunchTask() {
		activity.getHandler().post(new ShowDialogRunnable(this));
	}
	
	public void setCanLaunch(boolean canLaunch) {
		this.canLaunch = canLaunch;
	}
	
	/**
	 * Either result marks the prompt as done, so later launch calls skip it. Only acceptance shows
	 * the application dialog, whose dismissal calls launch again.
	 */
	final void finishWithResult(boolean result) {
		
		prefs.setPushNotificationInit(true);
		prefs.setPushRegistered(result);
		
		if (result) {
			GBApplication.showDialog(activity, new RelaunchOnDismissListener(this), null);
		}	
	}	
}
