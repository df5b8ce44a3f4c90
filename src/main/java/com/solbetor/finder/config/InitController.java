/*
 * Drives startup initialization. start either calls proceedAfterInit directly or first replays the
 * last cached init response, and proceedAfterInit either reports ready at once or sends the init
 * and configuration requests. Responses come back through the ResponseListener methods. An init
 * response (code 25) is applied to settings, app message state and the payload's own lists, and
 * then either the listener gets onReady or an action dialog or toast takes over. Failures of code
 * 25 or 126721 mark init as not succeeded and call onFailed, and a successful raw response is
 * saved for later starts.
 */
package com.solbetor.finder.config;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.filters.DetectionFilters;
import com.solbetor.finder.entities.filters.FeatureFilter;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.RetrieveStringsPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.InitResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.RetrieveStringsResponse;
import com.solbetor.finder.entities.slides.Slides;
import com.solbetor.finder.entities.unsorted.Beacons;
import com.solbetor.finder.entities.unsorted.Brand;
import com.solbetor.finder.entities.unsorted.SocialMedia;
import com.solbetor.finder.holders.SlidesHolder;
import com.solbetor.finder.holders.Spacer;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.requests.InitRequestTask;
import com.solbetor.finder.f.config.ConfigurationsRequest;
import com.solbetor.finder.f.config.StringsRequest;
import com.solbetor.finder.loyalty.AccountDetailsQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.home.MainScreen;
import com.solbetor.finder.util.LanguageUtils;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.cache.CacheUtils;
import com.solbetor.finder.util.views.ViewTagger;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.Calendar;
import java.util.List;

public class InitController implements ResponseListener {
	
	final StandardActivity activity;
	
	private final InitCallback listener;

	/**
	 * Copied from MainScreen.isRunning in setUp. When true, proceedAfterInit may skip the query
	 * and the request keeps the saved language.
	 */
	private boolean mainScreenShown = false;
	
	/**
	 * Set when ready is reported without a query; finishInitFlow then ignores any later init
	 * response.
	 */
	private boolean initLoaded = false;
	/**
	 * Restored from saved state; it forces a fresh query, and the previous BadTokenNumber is kept.
	 */
	private boolean forcedReinit = false;
	private boolean initInProgress = false;
	
	private InitResponse initResponse;
	private InitRequestTask query;
	/**
	 * Counts configuration requests for the controller's whole life. The first send makes it 1; an
	 * error retries and makes it 2; a second error stops retrying.
	 */
	private int initQueryCount = 0;
	
	private GBApplication app;
	AppSettings prefs;
	
	private ConfigCacheWriter configStore;

	/**
	 * Set by DialogRunnable when the action dialog is shown.
	 */
	MaterialDialog dialog;

	public InitController(InitCallback listener, Bundle savedInstanceState, StandardActivity activity) {
		this.listener = listener;
		this.activity = activity;
		setUp(savedInstanceState);
	}
	
	protected void setUp(Bundle savedInstanceState) {
		app = GBApplication.getInstance();
		prefs = new AppSettings(activity);
		configStore = new ConfigCacheWriter();

		mainScreenShown = MainScreen.isRunning;
		forcedReinit = (savedInstanceState != null && savedInstanceState.getBoolean("forced_reinit"));
		// The start-messages flag is false when there is no saved state.
		prefs.setStartMessages((savedInstanceState != null && savedInstanceState.getBoolean("start messages")));
		app.getMessageState().resetRequired = false;
		app.getMessageState().exitRequested = false;
		trackBadTokenNumber();
	}

	private void trackBadTokenNumber() {		
		
		// -1 is stored only on a normal start.
		if (!forcedReinit) {
			app.getFeatureConfig().putValue("BadTokenNumber" , -1);
		}
	}
	
	public void start() {		
		Log.d("Idle", "Initialization started");	
		
		initInProgress = true;
		// When needsInit is true, proceedAfterInit runs directly. Otherwise the cached response is
		// fed through onResponse as code 25, and proceedAfterInit runs only if Gson throws.
		if (needsInit()) {
			postReady();
			
		} else {
			loadInitFromCache();
		}
	}

	private void postReady() {
		proceedAfterInit();	
		EventBus.getDefault().post(new Spacer());
	}

	private void loadInitFromCache() {			
			
		String lastInit = prefs.getLastInitPayload();
		Gson gson = ApiCall.createGson();
		StringReader reader = new StringReader(lastInit);
		try {
			InitResponse result = gson.fromJson(reader, new InitResponseTypeToken(this).getType());
			// Goes through the same path as a live init response, so the activity receives it as
			// well.
			onResponse(25, result);
		
		} catch (Exception e) {
			postReady();
		}
	}
	
	private boolean isCacheExpired() {
		// True only after a positive cache time was recorded and the max sleep time has since
		// passed. For example, cacheTime 1000, max sleep 500 and now 1600 gives 1100 > 1000.
		return app.getMessageState().cacheTime > 0
		  && ((Calendar.getInstance().getTimeInMillis() - app.getFeatureConfig().getMaxSleepTimeMillis()) > app.getMessageState().cacheTime);		
	}
	
	private void resetCacheTime() {
		app.getMessageState().cacheTime = -1;
	}
	
	private void syncPendingData() {
		if (CacheUtils.isCacheStale(prefs)) {
			CacheUtils.clearCache(activity, prefs);
		}
	}
	
	private void clearPendingData() {
		CacheUtils.updateVersion(prefs);
	}
	
	private void saveResponseString(String prefix) {		
		prefs.setImageCacheKeyPrefix(prefix);
	}

	private void handleAction() {
		
		// The action arrives as a numeric string, so it is parsed as a double and truncated; "1.0"
		// gives 1.
		if (isActionBlocking((int) Double.parseDouble(initResponse.getPayload().getAction()), initResponse.getPayload().getActionMessage())) {
			showActionMessage();
		}
	}

	/**
	 * Called by the action dialog's buttons and by cancelling it. It does the work finishInitFlow
	 * skipped when allowsContinue was true: apply the action, mark init succeeded, reinitialize
	 * the feature config and report ready.
	 */
	void finishWithAction(int action) {
		handleInitAction(action);

		enableLocation();
		
		app.getFeatureConfig().initialize(activity);
		listener.onReady();
	}
	
	public void proceedAfterInit() {
		
		// A query is needed if the main screen was not running, the cache has expired or a reinit
		// is forced.
		if (!mainScreenShown || isCacheExpired() || forcedReinit) {
			
			// A query is only started while the activity is resumed; otherwise the listener is
			// told it failed.
			if(!activity.isResumed()) {
				listener.onFailed();
			} else {
				resetLocation();

				showDiscountDialog();
				runInitQuery();				
			}	
			
		} else {			
			listener.onReady();
			
			initLoaded = true;
		}
		
		// Runs on every path, so isCacheExpired stays false until cacheTime is set again.
		resetCacheTime();
	}
	
	private void showDiscountDialog() {
		// Account details are queried only while resumed and when the loyalty object exists and
		// reports a discount.
		if (!activity.isResumed() 
		  || GBApplication.getInstance().getFeatureConfig().getLoyaltyObject() == null
		  || !GBApplication.getInstance().getFeatureConfig().getLoyaltyObject().isHasDiscount()){
			return;
			
		}
	  	new AccountDetailsQuery(activity, activity).start();
	}
	
	public void cancel() {
		
		// Only a request started by runInitQuery can be cancelled; the flag is cleared either way.
		if (initInProgress && query != null) {			
			query.cancel();
			Logger.logError(getClass().getSimpleName(), "Init Cancelled");
		}
		
		initInProgress = false;
	}
	
	/**
	 * Requests the general configuration data from the server.
	 */
	private void runInitQuery() {
		Log.d("Idle", "Init query started");
	
		activity.getScreenManager().reset();
		
		query = new InitRequestTask(this.activity, this);			
		// The language is set after the task is created and before it is started.
		setRequestBody();
		query.start();
		
		// The configuration request is sent alongside the init request and counts toward the retry
		// limit.
		sendRetryQuery();		
	}
	
	private void sendRetryQuery() {
		
		initQueryCount++;
		new ConfigurationsRequest(this.activity.getApp(), this).start();
	}

	private void setRequestBody() {
		
		// While the main screen runs, the language already in use is kept; otherwise the device's
		// current language is sent.
		if (mainScreenShown) {
			query.setLanguageCode(new AppSettings(app).getLanguageUsed());
		}
		else {
			query.setLanguageCode(LanguageUtils.getCurrentLanguage());
		}
	}
	
	private void showActionMessage() {

		String actionMessage = initResponse.getPayload().getActionMessage();
		boolean actionStoreEnabled = initResponse.getPayload().isActionAppStoreLinkEnabled();
		int action = (int) Double.parseDouble(initResponse.getPayload().getAction());

		// A dialog is used for action 1 or when the store link is enabled. The remaining blocking
		// case, action 0 with a message and no link, only shows a toast, and finishInitFlow then
		// reports ready.
		if (actionStoreEnabled || (action == 1)) {
			showActionDialog(action, actionMessage, actionStoreEnabled);
		}	
		else {
			ToastHelper.showLabel(activity, actionMessage, 1, true);
		}		
	}

	private void showActionDialog(int action, String actionMessage, boolean actionStoreEnabled) {
		// actionStoreEnabled becomes DialogRunnable's showInfo, which decides whether the positive
		// button is added.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).content(actionMessage);

		// the buttons are added and the dialog is shown on the activity's handler
		activity.getHandler().post(new DialogRunnable(this, actionStoreEnabled, builder, action));
	}

	final void restartApp() {
		Navigator.killApp();
	}

	private void handleInitAction(int action) {

		// Action 0 does nothing, action 1 records an exit request and finishes the activity, and
		// any other value shows the init error toast.
		switch (action) {
			case 0: break;
			case 1:
				app.getMessageState().exitRequested = true;
				activity.finish();
				break;
			default: ToastHelper.showLabel(activity, "initscreen|intial_screen_error", app.getFeatureConfig().getStyleVersion(), true); break;
		}
	}

	private boolean isActionBlocking(int action, String actionMessage) {
		// && binds tighter than ||, so this is (action 0 with a non-empty message) or action 1.
		return (action == 0) && (!StringUtils2.isEmpty(actionMessage)) || action == 1;
	}

	private boolean allowsContinue() {
		int action = (int) Double.parseDouble(initResponse.getPayload().getAction());
		// Parsed as (action 1) or (action 0 with the store link enabled and a message). A true
		// result means the dialog path will call listener.onReady itself.
		return action == 1 || action == 0 && initResponse.getPayload().isActionAppStoreLinkEnabled()
		  && !StringUtils2.isEmpty(initResponse.getPayload().getActionMessage());
	}

	private void applyBeacons() {
		
		Beacons beacons = initResponse.getPayload().getBeacons();
		// Without beacons or detection filters, the stored UUIDs and majors stay unchanged.
		if (beacons == null) {
			return;
		}
		
		DetectionFilters filter = beacons.getDetectionFilters();

		if (filter != null) {			
			prefs.setBeaconUuids(filter.getUuids());
			prefs.setBeaconMajors(filter.getMajors());
		}
	}
	
	private void resetLocation() {
		
		// Before a fresh query the discount is set to -1 and init is marked not succeeded; only
		// enableLocation sets it back.
		prefs.setDiscount(-1.0F);
		prefs.setInitSucceeded(false);
	}
	
	@Override
	public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
		
		// Every response reaches the activity before the code-specific handling.
		activity.onResponse(requestCode, response);
		
		switch (requestCode) {
		// Errors for 10123 are retried with sendRetryQuery; a success needs nothing here.
		case 10123: 
			break;
		case 25: onInitResponse((InitResponse)response); break;
		case 126721: onStringsResponse((RetrieveStringsResponse) response); break;
		default: 
			activity.onResponse(requestCode, response); 
			
		}
	}

	@Override
	public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
		
		switch (requestCode) {
		
		case 10123:
			// Retries while fewer than two configuration requests have been sent.
			if (initQueryCount < 2) {
				sendRetryQuery();
			}
			break;
			
		// Init or strings failures mark init as not succeeded, report failure and end the
		// in-progress state.
		case 25:		
		case 126721: 
			disableLocation();
			listener.onFailed();			
			initInProgress = false;
			break;		
		
		default: activity.onResponseError(requestCode, response); break;
		}
	}

	@Override
	public void onResponseWithRequest(int requestCode, BaseResponse<? extends BasePayload> response, ApiCall<? extends BasePayload, ? extends BaseRequest> request) {	
		
		switch (requestCode) {
	    case 10123: 
	    	break;
		// Init and strings responses are forwarded to the activity and end the in-progress state;
		// 10123 is not forwarded.
		case 25:	
		case 126721: 
			activity.onResponseWithRequest(requestCode, response, request);			
			initInProgress = false;			
			break;		
		default: activity.onResponseWithRequest(requestCode, response, request); break;
		}
	}
	
	private void onInitResponse(InitResponse response) {	
		
		 this.initResponse = response;
		// With a null payload, slides and language are skipped, but finishInitFlow still runs.
		if (initResponse.getPayload() != null) {
			EventBus.getDefault().post(new SlidesHolder(initResponse.getPayload().getSlides()));
			storeSlides(initResponse.getPayload().getSlides());

			String code = initResponse.getPayload().getAppliedLanguageCode();
			// A changed language resets the translation version to 0. applyInitResponse then
			// records the new version without requesting strings.
			if (!code.equals(prefs.getLanguageUsed())) {
				prefs.setLanguageUsed(code);
				prefs.setTranslationVersion(0);
			}
		}
		
		finishInitFlow();
		// Runs after the flow, and only for response code 1 with non-empty raw text.
		cacheRawResponse(response);		
		
		initInProgress = false;
	}
	
	private void onStringsResponse(final RetrieveStringsResponse response) {
		
		RetrieveStringsPayload payload = response.getPayload();
		ConfigCacheWriter cache = new ConfigCacheWriter();
		// Uses a new ConfigCacheWriter, not configStore; the version is recorded before the
		// strings are stored.
		cache.updateVersion(payload.getStrings(), "Strings");	
		cache.storeValues(payload.getStrings());
	}

	private void storeSlides(Slides slides) {		
		activity.getApp().getMessageState().slides = slides;
	}

	private void cacheRawResponse(final BaseResponse response) {
		
		if (response == null || response.getResponseCode() != 1 || StringUtils2.isEmpty(response.getRawResponse())) {
			return;
		}
		
		// The date is stored on the calling thread, so needsInit sees it at once. The payload is
		// written on a separate thread.
		prefs.setLastInitDate(System.currentTimeMillis());
		new Thread(new SaveRawResponseRunnable(this, response)).start();
	}

	private void finishInitFlow() {
				
		// Skipped when ready was already reported without a query, or when an exit was requested.
		if (!initLoaded && !app.getMessageState().exitRequested) {			
			initInProgress = false;
			
			// If tryApplyInit fails, it has already reported the failure, so nothing more is sent
			// here.
			if (tryApplyInit() && !allowsContinue()) {
				enableLocation();
				listener.onReady();				
			} 
		}
	}

	/**
	 * Any exception during apply is reported to the listener as a failure and shows up as false.
	 */
	private boolean tryApplyInit() {		
	
		boolean result = false;
		try {		
			applyInitResponse();
		    result = true;
		} catch (Exception e) {
			Logger.logError(getClass().getSimpleName(), "Init apply failed");
			disableLocation();
			listener.onFailed();
		}	
		
		return result;
	}

	private void applyInitResponse() {
		
		// The response is published to message state and ViewTagger first, so it stays there even
		// if a later step throws.
		app.getMessageState().initResponse = initResponse;
		ViewTagger.storeInitResponse(initResponse);
		
		syncPendingData();
		storeDeviceId();				
		
		configStore.applyConfigurations(initResponse.getPayload().getMobileAppConfigurations(), initResponse.getPayload().getDefaultBrandId());
		
		clearPendingData();
		saveResponseString(initResponse.getPayload().getImageCacheKeyPrefix());
		applyBeacons();
		// handleAction may only post the action dialog, which is shown after the remaining steps
		// run.
		handleAction();			
		storeMessageCount(initResponse.getPayload());		
		// The next calls edit the payload's lists in place. The brand built from getAllBrand is
		// inserted after the filterable pruning, so the pruning never removes it.
		addDefaultFuelFilter(initResponse.getPayload());
		removeNonFilterableBrands(initResponse.getPayload());
		addDefaultBrand(initResponse.getPayload());
		removeUnavailableSocial(initResponse.getPayload());
		app.getFeatureConfig().initialize(activity);
		
		int version = prefs.getTranslationVersion();
		int nextVersion = app.getFeatureConfig().getLanguagesObject().getLanguage(prefs.getLanguageUsed()).getTranslationVersionNumber();
		// Strings are re-requested only when a previous version was recorded and differs: stored 3
		// and new 4 sends a request, while stored 0 does not. The new version is saved either way.
		if (version != 0 && version != nextVersion) {			
			new StringsRequest(activity, this, new BaseRequest()).start();
		}
		prefs.setTranslationVersion(nextVersion);		
	}

	private void storeMessageCount(InitPayload payload) {
		app.getMessageState().setMessageCount(payload.getMessageCount());
	}

	private void addDefaultFuelFilter(InitPayload payload) {
		payload.getFilterGroups().getFuelTypes()
										   .getFilters()
										   .add(0, new FeatureFilter(app.getFeatureConfig().getAllFuel(), 0));
	}
	
	private void removeNonFilterableBrands(InitPayload payload) {
		List<Brand> brands = payload.getBrands();		
		for (int i = 0; i < brands.size(); i++) {
			if (!brands.get(i).isFilterable()) {
				// i-- makes the loop revisit the index the next element shifted into. Removing at
				// 2 leaves i at 2 after the increment.
				brands.remove(i--);
			}
		}
	}

	private void addDefaultBrand(InitPayload payload) {
		payload.getBrands().add(0, new Brand(app.getFeatureConfig().getAllBrand(), 0));
	}

	private void removeUnavailableSocial(InitPayload payload) {

		List<SocialMedia> socialMedia = payload.getSocialMedia();

		for (int i = 0; i < socialMedia.size(); i++) {
			if (!socialMedia.get(i).isAvailable()) {
				// Same in-place removal with index revisit as for brands.
				socialMedia.remove(i--);
			}
		}
	}
	
	public void storeDeviceId() {		
		prefs.setDeviceId(initResponse.getPayload().getDeviceId());		
		app.getMessageState().deviceId = initResponse.getPayload().getDeviceId();
	}
	
	public void enableLocation() { 
		// Both flags are set here, but disableLocation clears only initSucceeded, so hasInited
		// stays true after a later failure.
		prefs.setHasInited(true);
		prefs.setInitSucceeded(true);
	}
	
	public void disableLocation() { 
		prefs.setInitSucceeded(false);				
	}
	
    public boolean needsInit() {
    	
        long now = Calendar.getInstance().getTimeInMillis();
        long max = now - GBApplication.getInstance().getFeatureConfig().getMaxSleepTimeMillis();

        long d = prefs.getLastInitDate();

        // False only when an init was saved within the max sleep time, the main screen is running
        // and no reinit is forced. For example, with a 10-minute max sleep, a last init 5 minutes
        // ago gives max <= d.
        return !(d > 0 && max <= d && MainScreen.isRunning && !forcedReinit);
    }

	/**
	 * A convenience method to determine if the currently shown dialog is showing.
	 * Always returns false if no dialog has been shown.
	 * @return true if a dialog is currently shown, false otherwise.
	 */
	public boolean isDialogShowing() {
		return (dialog != null) && dialog.isShowing();
	}

	@Override
	public Handler getHandler() {		
		return activity.getHandler();
	}	
}
