/*
 * Lists the social networks from the init payload, one row each with a name, a sign-in button and
 * a sign-out button, of which only the one matching the login state is visible. The two button
 * arrays are sized in readArguments from that list, and index i in both refers to list entry i.
 * Sign-in stores the row in pendingIndex and opens the network's sign-in; a result of 45646511
 * with "webview_success" then switches that row. Sign-out asks for confirmation, updates the row
 * and starts a sign-out request. The response, with request code 3523475, marks the matching
 * entries logged out in the shared payload and deselects them in the app settings.
 */
package com.solbetor.finder.screens.settings;

import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.entities.queries.requests.SocialMediaSignoutRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.SocialMediaSignOutPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaSignOutResponse;
import com.solbetor.finder.entities.unsorted.SocialMedia;
import com.solbetor.finder.requests.SocialMediaSignOutRequestTask;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SocialNetworksScreen extends StandardActivity implements ResponseListener {
	/**
	 * Each array has one slot per network, and slot i belongs to getSocialMedia().get(i).
	 */
	private StandardButton[] signOutButtons;
	private StandardButton[] signInButtons;
	/**
	 * Row whose sign-in is in progress. onActivityResult reads it, so only one sign-in is tracked
	 * at a time and a second start overwrites it.
	 */
	private int pendingIndex;

	// Lets the sign-out confirmation callback reach the private sign-out step.
	static void requestSignOut(SocialNetworksScreen screen, int index, SocialMedia socialMedia) {
		screen.signOutNetwork(index, socialMedia);
	}

	@Override
	protected void buildLayout(Bundle savedInstanceState) {
		boolean hasValidInitData;
		if (getApp().getMessageState().initResponse == null || ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia() == null) {
			hasValidInitData = false;
		} else {
			hasValidInitData = true;
		}
		// When there is no network list, the screen closes without building rows.
		if (hasValidInitData) {
			applyWhiteBackground();
			addNetworkRows();
			completeLayout();
			return;
		}
		finish();
	}

	@Override
	public String getStyleId() {
		return "SocialNetworksScreen";
	}

	@Override
	protected String getScreenName() {
		return "Settings Social Networks";
	}

	@Override
	protected boolean hasSearchBar() {
		return false;
	}

	@Override
	protected void readArguments(Bundle savedInstanceState) {
		int numberOfSocialMediaGroups;
		// Any missing link in the chain gives zero, so both arrays are empty and the click loop
		// matches nothing.
		if (getApp() == null || getApp().getMessageState() == null || getApp().getMessageState().initResponse == null || getApp().getMessageState().initResponse.getPayload() == null || ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia() == null) {
			numberOfSocialMediaGroups = 0;
		} else {
			numberOfSocialMediaGroups = ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia().size();
		}
		this.signOutButtons = new StandardButton[numberOfSocialMediaGroups];
		this.signInButtons = new StandardButton[numberOfSocialMediaGroups];
	}

	private void applyWhiteBackground() {
		this.screenLayout.setBackgroundColor(-1);
		this.screenLayout.setWillNotDraw(false);
	}

	private void addNetworkRows() {
		// Each of the three children gets weight 1. The hidden button is GONE and takes no space,
		// so the name and the visible button share the width equally.
		LinearLayout.LayoutParams weightLp = new LinearLayout.LayoutParams(-1, -2, 1.0f);
		// About 5 dp, truncated to whole pixels; density 2.625 gives 13 px.
		int screenColumnPadding = (int) (5.0f * this.displayMetrics.density);
		PropagatingLayout vertLayout = StyleViewHelper.createLayout(false, "socialnetwork_vert", this.brandId, this.scrollView, this);
		// The loop runs over the array length taken in readArguments, so the payload list must not
		// shrink between readArguments and this loop.
		for (int index = 0; index < this.signOutButtons.length; index++) {
			SocialMedia socialMedia = (SocialMedia) ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia().get(index);
			StyledLinearLayout horizLayout = StyleViewHelper.createLayout(true, "horiz", this.brandId, vertLayout, this);
			// The bottom padding is 0, so rows are spaced only by their top padding.
			horizLayout.setPadding(screenColumnPadding, screenColumnPadding, screenColumnPadding, 0);
			horizLayout.addView(createNameView(socialMedia.getName()), weightLp);
			this.signInButtons[index] = createSignInButton();
			horizLayout.addView(this.signInButtons[index], weightLp);
			this.signOutButtons[index] = createSignOutButton();
			horizLayout.addView(this.signOutButtons[index], weightLp);
			// Exactly one of the two buttons stays visible, chosen by the network's isLoggedIn
			// flag.
			if (socialMedia.isLoggedIn()) {
				ViewUtils.hideGone(this.signInButtons[index]);
			} else {
				ViewUtils.hideGone(this.signOutButtons[index]);
			}
		}
	}

	private StandardTextView createNameView(String socialNetworkName) {
		StandardTextView nameView = new StandardTextView("networkname", this.brandId, this);
		nameView.setDefaultText(socialNetworkName);
		// 16 is Gravity.CENTER_VERTICAL.
		nameView.setGravity(16);
		return nameView;
	}

	private StandardButton createSignInButton() {
		StandardButton signin = new StandardButton("signinbutton", this);
		signin.setOnClickListener(this);
		return signin;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		// Returning false means no panel menu is shown for this screen.
		return false;
	}

	private StandardButton createSignOutButton() {
		StandardButton signOut = new StandardButton("signoutbutton", this);
		signOut.setOnClickListener(this);
		return signOut;
	}

	@Override
	protected boolean handleClick(View v) {
		if (super.handleClick(v)) {
			return true;
		}
		boolean handled = false;
		// Finds the row by comparing the clicked view's identity with both button arrays.
		int viewsLength = this.signOutButtons.length;
		for (int index = 0; index < viewsLength; index++) {
			if (v == this.signOutButtons[index]) {
				confirmSignOut(index);
				return true;
			} else if (v == this.signInButtons[index]) {
				// Without a network connection the click is left unhandled (false) and no sign-in
				// starts.
				if (!isNetworkAvailable()) {
					return handled;
				}
				startSignIn(index);
				handled = true;
				return handled;
			}
		}
		return handled;
	}

	private void startSignIn(int index) {
		// Stored before navigating so that the later activity result can be tied to this row.
		this.pendingIndex = index;
		InitPayload initPayload = getApp().getMessageState().initResponse.getPayload();
		String url = initPayload.getGrantSocialMediaUrl();
		int socialNetworkId = ((SocialMedia) initPayload.getSocialMedia().get(index)).getId();
		new Navigator(this).openSocialSignIn(url, socialNetworkId);
	}

	private void confirmSignOut(int index) {
		SocialMedia socialMedia = (SocialMedia) ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia().get(index);
		// The configured sign-out question is formatted with the network's name as its argument.
		String signOutMessage = StyleViewHelper.formatString(getAppConfig().getSignoutQuestion(), new Object[] {socialMedia.getName()});
		new com.afollestad.materialdialogs.MaterialDialog.Builder(this).content(signOutMessage).positiveText(getAppConfig().getSignout()).negativeText(getAppConfig().getCancelString()).onPositive(new SocialMediaSelectionCallback(this, index, socialMedia)).dismissListener(new SocialNetworksDismissListener(this)).show();
	}

	/**
	 * Switches the row to signed-out and clears the local flag before the server answers;
	 * onResponse later updates the shared payload list as well.
	 */
	private void signOutNetwork(int index, SocialMedia socialMedia) {
		StandardButton signOut = this.signOutButtons[index];
		StandardButton signin = this.signInButtons[index];
		ViewUtils.hideGone(signOut);
		ViewUtils.show(signin);
		socialMedia.setLoggedIn(false);
		// resetPrefs runs only when the value from GamesStateUtils.getSavedTimestamp equals this
		// network's id.
		if (GamesStateUtils.getSavedTimestamp(this) == socialMedia.getId()) {
			GamesStateUtils.resetPrefs((Context) this);
		}
		new SocialMediaSignOutRequestTask(this, this, buildSignOutRequest(socialMedia.getId())).start();
	}

	private SocialMediaSignoutRequest buildSignOutRequest(int networkId) {
		SocialMediaSignoutRequest request = new SocialMediaSignoutRequest();
		// The request names a single network id.
		List<Integer> networksToSignoutOfIdArray = new ArrayList<>();
		networksToSignoutOfIdArray.add(Integer.valueOf(networkId));
		request.setSocialMediaNetworks(networksToSignoutOfIdArray);
		return request;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result 1 is passed up unchanged, and this screen closes.
		if (requestCode == 1 && resultCode == 1) {
			setResult(resultCode);
			finish();
		} else if (resultCode == 45646511) {
			// A missing "webview_success" extra counts as failure, and a toast names the network
			// instead.
			boolean success = data.getBooleanExtra("webview_success", false);
			if (success) {
				((SocialMedia) ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia().get(this.pendingIndex)).setLoggedIn(true);
				ViewUtils.show(this.signOutButtons[this.pendingIndex]);
				ViewUtils.hideGone(this.signInButtons[this.pendingIndex]);
			} else {
				ToastHelper.showFormattedLabel(this, "socialnetworkscreen|socialNetworksSigningErrorMessage", getAppConfig().getStyleVersion(), new Object[] {((SocialMedia) ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia().get(this.pendingIndex)).getName()});
			}
		}
		// The base class sees every result, after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResponse(int requestCode, BaseResponse<? extends BasePayload> response) {
		super.onResponse(requestCode, response);
		// Only responses for request code 3523475 are processed here; all others go only to the
		// base class.
		if (requestCode == 3523475) {
			SocialMediaSignOutResponse socialMediaSignOutResponse = (SocialMediaSignOutResponse) response;
			if (socialMediaSignOutResponse != null) {
				// The returned payload lists the ids the server signed out; an empty list changes
				// nothing.
				List<Integer> signedOutSocialMediaList = ((SocialMediaSignOutPayload) socialMediaSignOutResponse.getPayload()).getSignedOutSocialMediaList();
				if (!ListUtils2.isEmptyList(signedOutSocialMediaList)) {
					List<SocialMedia> socialMediaList = ((InitPayload) this.application.getMessageState().initResponse.getPayload()).getSocialMedia();
					if (!ListUtils2.isEmptyList(socialMediaList)) {
						removeSignedOut(signedOutSocialMediaList, socialMediaList);
					}
				}
			}
		}
	}

	private void removeSignedOut(List<Integer> signedOutSocialMediaList, List<SocialMedia> socialMedia) {
		for (int i = 0; i < socialMedia.size(); i++) {
			// Each entry is compared only with the first returned id; a returned list of [4, 9]
			// marks only network 4.
			if (socialMedia.get(i).getId() == signedOutSocialMediaList.get(0).intValue()) {
				markLoggedOut(socialMedia, i);
			}
		}
		((InitPayload) this.application.getMessageState().initResponse.getPayload()).setSocialMedia(socialMedia);
	}

	private void markLoggedOut(List<SocialMedia> socialMedia, int i) {
		socialMedia.get(i).setLoggedIn(false);
		AppSettings appSettings = getAppSettings();
		if (appSettings != null) {
			// The network is deselected by name in the app settings; this step is skipped when
			// getAppSettings returns null.
			appSettings.setNetworkSelected(socialMedia.get(i).getName(), false);
		}
	}
}
