/*
 * Drives sign-in to the games feature and then opens the requested games screen. handleStart
 * either authenticates at once, when a matching local sign-in exists, or routes by the login type
 * captured at construction through dialogs or credential creation. checkStateAndProceed re-reads
 * the current login type and stores credentials before calling proceedToGame. AuthenticateTask and
 * HomeScreenGameTask report back through onResponse and onResponseError by request id, and every
 * successful path ends in finishGameLoad. An authentication error is kept in pendingResponse until
 * the social media status callbacks show it in a dialog. The package-private fields and methods
 * are used by the dialog listener classes.
 */
package com.solbetor.finder.games;

import android.os.Handler;
import android.view.WindowManager;

import com.BillsSuperette.finder.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.callbacks.StatusListener;
import com.solbetor.finder.support.PasswordHelper;
import com.solbetor.finder.support.SocialMediaStatusAdapter;
import com.solbetor.finder.support.SocialMediaUpdateListener;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.games.GameEntry;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.SocialMediaUpdateStatusPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.GameByIdResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.GamesAuthenticateResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaUpdateStatusResponse;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.holders.IdCollector;
import com.solbetor.finder.requests.ApiCall;
import com.solbetor.finder.games2.AuthenticateTask;
import com.solbetor.finder.games2.HomeScreenGameTask;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.util.HashUtils;
import com.solbetor.finder.util.StringUtils2;

public class GamesFlow implements SocialMediaUpdateListener, ResponseListener {

	private int screenId = 51;
	/**
	 * Login type from the feature config at construction; routeByState uses it, while
	 * checkStateAndProceed reads the config again.
	 */
	private int lastState;

	/**
	 * Authentication error held until onStatusUpdated or onStatusUpdateFailed shows it in the exit
	 * dialog; showErrorDialog is called only from those callbacks.
	 */
	private BaseResponse<? extends BasePayload> pendingResponse;

	StandardActivity activity;
	Navigator navigator;
	private StatusListener callback;
	private SocialMediaStatusAdapter socialPoster;

	public GamesFlow(int id, StatusListener l, StandardActivity a) {
		this.callback = l;
		this.screenId = id;
		this.activity = a;
		this.navigator = new Navigator(a);
		this.lastState = getApp().getFeatureConfig().getGameLoginType();
		this.socialPoster = new SocialMediaStatusAdapter(this, a);
	}

	public void handleStart() {
		boolean isSetUp = GamesStateUtils.isSignedInLocally(activity);

		if (isSetUp) {
			proceedToGame();
		} else {
			routeByState();
		}
	}

	public void onRetry() {
		checkStateAndProceed();
	}

	private void proceedToGame() {
		activity.showLoading(getApp().getFeatureConfig().getLoadingGeneral());
		startAuthentication();
	}

	/**
	 * Types 3 and unknown types both go to checkStateAndProceed. If the config still holds an
	 * unknown type there, no branch matches and nothing happens.
	 */
	private void routeByState() {
		if (GamesStateUtils.isStateOne(lastState)) {
			boolean loginComplete = getSettings().isLoginComplete();

			if (loginComplete) {
				checkStateAndProceed();
			} else {
				showVegasCardDialog();
			}
		} else if (lastState == 2) {
			showUsernameDialog();
		} else if (lastState == 4) {
			navigator.openGamesSocialLogin();
		} else if (lastState == 3) {
			checkStateAndProceed();
		} else {
			checkStateAndProceed();
		}
	}

	final void checkStateAndProceed() {
		int nCurrentState = getApp().getFeatureConfig().getGameLoginType();

		if (GamesStateUtils.isStateOne(nCurrentState)) {
			markAndProceed();
		} else if (nCurrentState == 2) {
			proceed();
		} else if (nCurrentState == 3) {
			createDeviceCredentials();
		} else if (nCurrentState == 4) {
			registerLoyaltyCard(GamesStateUtils.getSavedTimestamp(activity));
		}
	}

	private void markAndProceed() {
		PasswordHelper.refreshPasswordSetting(activity);
		proceedToGame();
	}

	private void proceed() {
		proceedToGame();
	}

	private void createDeviceCredentials() {
		// Worked example: device id "D" and device type "T" give user "D_T" and seed
		// "SALT_PREFIX_D_T_SALT_SUFFIX". The password is the upper-cased hashWithRules result, and
		// both values are saved before authentication starts.
		String deviceId = getApp().getMessageState().getDeviceId(activity);
		String suffix = activity.getString(R.string.device_type);
		String userId = deviceId + "_" + suffix;

		String seeds = "SALT_PREFIX_" + userId + "_SALT_SUFFIX";
		String password = HashUtils.hashWithRules(seeds, false).toUpperCase();

		GamesStateUtils.saveTokens(activity, userId, password);
		proceedToGame();
	}

	private void registerLoyaltyCard(long savedStamp) {
		// -1 is the value resetPrefs stores in the same setting, meaning no timestamp is saved;
		// the introduction opens and this activity finishes.
		if (savedStamp == -1) {
			navigator.openGamesIntroduction(51, -1);
			activity.finish();
			return;
		}

		// The saved timestamp, written as a decimal string, is the user name.
		String user = Long.toString(savedStamp);
		String deviceId = getApp().getMessageState().getDeviceId(activity);
		String deviceType = activity.getString(R.string.device_type);

		String timeStamp = Long.toString(savedStamp);
		// The seed includes HashUtils.getDateStamp(), so the derived password changes whenever
		// that stamp changes.
		String date = HashUtils.getDateStamp();

		String seedUseable = "SEED_PREFIX_" + deviceId + "_" + deviceType + "_"
				+ timeStamp + "_" + date + "_SEED_SUFFIX";

		String password = HashUtils.hashWithRules(seedUseable, false).toUpperCase();

		GamesStateUtils.saveTokens(activity, user, password);
		proceedToGame();
	}

	private void startAuthentication() {
		AuthenticateTask grabber = new AuthenticateTask(activity, this);
		grabber.start();
	}

	private void requestGameSchedule(int gameSchedId) {
		HomeScreenGameTask grabber = new HomeScreenGameTask(gameSchedId, activity, this);
		grabber.start();
	}

	@Override
	public void onResponse(int requestId, BaseResponse<? extends BasePayload> response) {
		// 789000 is the authentication reply and 9563543 is the game-schedule reply; replies to
		// any other request id go to the activity.
		if (requestId == 789000) {
			onAuthenticated((GamesAuthenticateResponse) response);
		} else if (requestId == 9563543) {
			onGameLoaded((GameByIdResponse) response);
			finishGameLoad();
		} else {
			activity.onResponse(requestId, response);
		}
	}

	@Override
	public void onResponseError(int requestId, BaseResponse<? extends BasePayload> response) {
		// The activity always sees the error first. Response code 2 goes to the status callback
		// whatever the request id, and the switch below then does not run.
		activity.onResponseError(requestId, response);

		if (response.getResponseCode() == 2) {
			callback.onError(response.getMessage());
		} else {
			switch (requestId) {
			case 789000:
				pendingResponse = response;
				handleSocialMediaError(response);
				break;
			case 9563543:
				navigator.openGamesHome(-1);
				finishGameLoad();
				break;
			default:
				break;
			}
		}
	}

	private void handleSocialMediaError(BaseResponse<? extends BasePayload> response) {
		// The status refresh starts only for this error code. The saved user is cleared in every
		// case, so the next handleStart does not treat the user as signed in.
		if (response.getErrorCode() == BaseResponse.ErrorCodes.SOCIAL_MEDIA_NOT_GRANTED.getValue()) {
			activity.showLoading();
			socialPoster.execute();
		}

		GamesStateUtils.clearSavedUser(activity);
	}

	@Override
	public void onResponseWithRequest(int requestId, BaseResponse<? extends BasePayload> response,
			ApiCall<? extends BasePayload, ? extends BaseRequest> apiCall) {
		activity.onResponseWithRequest(requestId, response, apiCall);
	}

	private void onAuthenticated(GamesAuthenticateResponse response) {
		int extraId = getScheduleIdExtra();

		// The server message is used as the label key with style id 1 and no substitution values.
		ToastHelper.showFormattedLabel(activity, response.getMessage(), 1);

		// Stores the game user id together with the current login type; these are the values
		// isSignedInLocally later compares.
		GamesStateUtils.saveUserAndState(
				activity,
				String.valueOf(response.getPayload().getGameUserId()),
				getApp().getFeatureConfig().getGameLoginType());

		// For screen 50, a schedule extra such as 12 requests schedule 12, and the game opens when
		// response 9563543 arrives. A missing extra (-1) opens the games home instead.
		if (screenId == 50) {
			if (extraId > 0) {
				requestGameSchedule(extraId);
			} else {
				navigator.openGamesHome(-1);
				finishGameLoad();
			}
		} else {
			activity.getClickHandler().dispatchAction(screenId, null);
			finishGameLoad();
		}

	}

	/**
	 * Ends every successful load: dismisses the loading dialog, notifies the status listener and
	 * posts an IdCollector for Screen.Games on the default EventBus.
	 */
	private void finishGameLoad() {
		activity.dismissDialog();
		callback.onComplete();
		de.greenrobot.event.EventBus.getDefault().post(new IdCollector(Screen.Games));
	}

	private void onGameLoaded(GameByIdResponse response) {
		showGame(response.getPayload().getGame());
	}

	private void showGame(GameEntry entry) {
		navigator.openGame(entry);
	}

	final void openRegistration() {
		Navigator nav = new Navigator(activity);
		// 45 is the same code that DeepLinkHandler assigns to Loyalty/Registration.
		nav.openRewardsForSection(activity, 45);
	}

	private void showErrorDialog(BaseResponse<? extends BasePayload> response) {
		try {
			MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
					.title(response.getMessageTitle())
					.content(response.getMessage())
					.positiveText(getSettings().getOkString())
					.cancelable(false)
					.onPositive(new ExitDialogListener(this));

			dialog.show();
		} catch (WindowManager.BadTokenException ignored) {
		}
	}

	private void showUsernameDialog() {
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
				.title("Enter name_Unstyled")
				.content("Please enter your user name._Unstyled")
				.cancelable(true)
				.input("", "", new EmptyInputCallback(this))
				.onPositive(new UsernameInputListener(this));

		dialog.show();
	}

	private void showVegasCardDialog() {
		// Any failure while building or showing the dialog finishes the activity.
		try {
			DialogHelper.createBuilder(activity)
					.content(DialogHelper.getMessage("vegaseffectmainscreenhascarddialog"))
					.onPositive(new VegasCardDialogListener(this))
					.onNegative(new GetCardDialogListener(this))
					.cancelable(false)
					.show();
		} catch (Exception e) {
			activity.finish();
		}
	}

	final void showGetCardDialog() {
		DialogHelper.showLocalizedDialog(
				DialogHelper.getMessage("vegaseffectmainscreengetacarddialog"), activity)
				.setCancelable(false);
	}

	final void showRegisteredDialog() {
		MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity)
				.content(DialogHelper.getMessage("vegaseffectmainscreenregistereddialog"))
				.positiveText(DialogHelper.getPositiveButton("vegaseffectmainscreenregistereddialog"))
				.negativeText(DialogHelper.getNegativeButton("vegaseffectmainscreenregistereddialog"))
				.onPositive(new LoyaltyWebViewListener(this))
				.onNegative(new RegistrationDialogListener(this))
				.cancelable(false);
		dialog.show();
	}

	private GBApplication getApp() {
		return activity.getApp();
	}

	private AppStyleConfig getSettings() {
		return getApp().getFeatureConfig();
	}

	@Override
	public Handler getHandler() {
		return activity.getHandler();
	}

	private int getScheduleIdExtra() {
		int val = -1;

		// Returns -1 when the intent has no extras or has no game_schedule_id.
		if (activity.getIntent().getExtras() != null) {
			val = activity.getIntent().getExtras().getInt("game_schedule_id", -1);
		}

		return val;
	}

	private void retryIfNotConnected() {
		if (!GamesStateUtils.isSignedInLocally(activity)) {
			checkStateAndProceed();
		}
	}

	public void onActionCode(int actionCode) {
		switch (actionCode) {
		// 1337 and 1338 rerun the credential flow only when no matching local sign-in exists. 11
		// proceeds only when a member number is stored.
		case 1338:
		case 1337:
			retryIfNotConnected();
			break;
		case 11:
			checkNetworkAndProceed();
			break;
		default:
			break;
		}
	}

	private void checkNetworkAndProceed() {
		if (GamesStateUtils.hasPendingCode(activity)) {
			markAndProceed();
		}
	}

	@Override
	public void onStatusUpdated(SocialMediaUpdateStatusResponse response) {
		activity.dismissDialog();
		// Writes the refreshed social media list into the cached init payload before the pending
		// error is shown.
		InitPayload payload = (InitPayload) getApp().getMessageState().initResponse.getPayload();
		payload.setSocialMedia(((SocialMediaUpdateStatusPayload) response.getPayload()).getSocialMedias());

		if (pendingResponse != null) {
			showErrorDialog(pendingResponse);
		}
	}

	@Override
	public void onStatusUpdateFailed(SocialMediaUpdateStatusResponse response) {
		activity.dismissDialog();

		if (response != null && StringUtils2.isNotEmpty(response.getMessage())) {
			ToastHelper.showToast(activity, response.getMessage());
		}

		if (pendingResponse != null) {
			showErrorDialog(pendingResponse);
		}
	}

}
