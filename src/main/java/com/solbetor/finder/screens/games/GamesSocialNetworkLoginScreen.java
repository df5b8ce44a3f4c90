/*
 * Builds a games sign-in screen that lists the usable social networks from the init payload, then
 * a row for playing without signing in, then a sign-out button if a user is stored. Each row's tag
 * holds a SocialMediaOption, and each checkbox's tag points back at its row. Clicks on rows go
 * through handleClick to handleNetworkSelection, and unchecking a box goes through
 * onCheckedChanged to a sign-out dialog. Choosing a network stores it in selectedMedia. An already
 * signed-in network is saved at once; otherwise a sign-in page opens and onActivityResult
 * completes the flow, reading selectedMedia again.
 */
package com.solbetor.finder.screens.games;

import BradeVik.StyledCheckBox;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.entities.unsorted.SocialMedia;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StyleViewHelper;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

public class GamesSocialNetworkLoginScreen extends StandardActivity implements OnCheckedChangeListener{
	
	/**
	 * Root container for every view this screen adds; it is rebuilt on each layout pass.
	 */
	private StyledLinearLayout topLayout;
	@Override protected void readArguments(Bundle savedInstanceState) 
	{
		// Created here rather than per divider, so every divider shares the same full-width,
		// 1-pixel-high params.
		dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		networkRows = new ArrayList<LinearLayout>();
	}
	/**
	 * Order matters: topLayout must exist before the text, network rows and sign-out button are
	 * added to it, so createTopLayout runs before the other builders.
	 */
	@Override protected void buildLayout(Bundle savedInstanceState)
	{
		prepareLayout();
		createTopLayout();
		addInstructions();
		addSubtitle();
		addNetworkList();
		addSignOutButton();
		completeLayout();
	}	
	private void createTopLayout()
	{
		// Clears the scroll view first, so a rebuild replaces the old content instead of stacking
		// a second copy below it.
		scrollView.removeAllViews();
		this.topLayout = StyleViewHelper.createLayout(false, "topLayout", this.brandId, this.scrollView, this);
		this.topLayout.setBackgroundResource(R.drawable.game_bg);
		this.topLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// Padding is given in dp and scaled by density; at density 2.0 the 20dp top padding
		// becomes 40 pixels.
		this.topLayout.setPadding((int)(10*displayMetrics.density), (int)(20*displayMetrics.density),
					(int)(10*displayMetrics.density), (int)(5*displayMetrics.density));
	}
	private void addInstructions()
	{
		TextView title = StyleViewHelper.createNamedText("To play games, please sign in using one of the following popular services._Unstyled", 
			"vegasEffectSocialNetworksInstructions", brandId, topLayout, this);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		title.setPadding((int)(10*displayMetrics.density), 0, 0, 0);
	}
	private void addSubtitle()
	{
		TextView subtitle = StyleViewHelper.createNamedText("Pick a Social Network_Unstyled", "vegasEffectSocialNetworksSpinnerTitle", 
			brandId, topLayout, this);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		subtitle.setPadding((int)(10*displayMetrics.density), (int)(20*displayMetrics.density), 0, 0);
	}
	private void addNetworkList()
	{
		LinearLayout backgroundLayout = createNetworkListLayout();
		addAvailableNetworks(backgroundLayout);
		// The no-login row is added after the network rows, so it always sits at the bottom of the
		// list.
		addNoLoginRow(backgroundLayout);
	}	
	
	/**
	 * Every network row built in this pass; handleClick and onCheckedChanged use it to tell
	 * network rows apart from other views.
	 */
	private List<LinearLayout> networkRows;
	private LinearLayout.LayoutParams dividerParams;
	/**
	 * Row for playing without a network; its checkbox is created with a null SocialMediaOption
	 * network.
	 */
	private LinearLayout noLoginRow;
	private LinearLayout createNetworkListLayout()
	{
		LinearLayout.LayoutParams backgroundParam = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		backgroundParam.setMargins((int)(10*displayMetrics.density), 0, (int)(10*displayMetrics.density), 0);
		LinearLayout backgroundLayout = StyleViewHelper.createParamLayout(false, "SocialNetworkLayout", 
			-1, topLayout, backgroundParam, this);
		backgroundLayout.setBackgroundColor(-1);
		return backgroundLayout;
	}
	private void addNoLoginRow(LinearLayout backgroundLayout)
	{
		this.noLoginRow = StyleViewHelper.createLayout(true, "horiz", -1, backgroundLayout, this);
		this.noLoginRow.setPadding((int)(5*displayMetrics.density), (int)(5*displayMetrics.density), 
			(int)(5*displayMetrics.density), (int)(5*displayMetrics.density));
		// Clicks on this row reach handleClick, which matches it by identity against noLoginRow.
		this.noLoginRow.setOnClickListener(this);
		this.noLoginRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView noLogKey = StyleViewHelper.createPlainText("nologName", -1, this.noLoginRow, this);
		noLogKey.setTextSize(18);
		noLogKey.setTypeface(Typeface.DEFAULT_BOLD);
		// The row itself is passed as the checkbox tag, which is what onCheckedChanged compares
		// against noLoginRow.
		addNetworkCheckmark(this.noLoginRow, null, this.noLoginRow);
	}
	@Override public boolean onDrawerItemClicked(View view) 
	{
		return super.onDrawerItemClicked(view);
	}
	@Override public void onClick(View v) 
	{
		super.onClick(v);
	}
	private void addAvailableNetworks(LinearLayout backgroundLayout)
	{
		// Skips the loop when there is no payload or no list; null entries and networks that fail
		// isNetworkUsable get no row.
		if(hasInitPayload() && getApp().getMessageState().initResponse.getPayload().getSocialMedia()!=null)
			for(SocialMedia socialMedia : getApp().getMessageState().initResponse.getPayload().getSocialMedia())
				if(socialMedia!=null && isNetworkUsable(socialMedia))
					addNetworkRow(backgroundLayout, socialMedia);
	}
	private void addNetworkRow(LinearLayout backgroundLayout, SocialMedia socialMedia)
	{
		LinearLayout networkRow = StyleViewHelper.createGravityLayout(true, "horiz", -1, backgroundLayout, Gravity.CENTER_VERTICAL, this);
		networkRow.setPadding(0, (int)(5*displayMetrics.density), 0, (int)(5*displayMetrics.density));
		networkRow.setOnClickListener(this);
		// The row is registered before any children are added, so handleClick can match it by
		// identity.
		networkRows.add(networkRow);
		addNetworkIcon(networkRow, socialMedia);
		addNetworkName(networkRow, socialMedia);
		addNetworkCheckmark(networkRow, socialMedia, networkRow);
		// The divider goes into the list layout after each network row, not inside the row.
		addDivider(backgroundLayout);
	}
	private void addNetworkIcon(LinearLayout networkRow, SocialMedia socialMedia)
	{
		ImageView icon = new ImageView(this);
		// The network id is used directly as an index into the icon array.
		icon.setImageResource(AppStyleConfig.checkinEnabledIds[socialMedia.getId()]);
		icon.setPadding((int)(5*displayMetrics.density), 0, (int)(5*displayMetrics.density), 0);
		networkRow.addView(icon);
	}
	private void addNetworkName(LinearLayout networkRow, SocialMedia socialMedia)
	{
		PropagatingLayout nameLayout = StyleViewHelper.createLayout(false, "vert", -1, networkRow, this);
		StandardTextView name = StyleViewHelper.createNamedText(socialMedia.getName(), "socialName", -1, nameLayout, this);
		name.setTypeface(Typeface.DEFAULT_BOLD);
		name.setTextSize(18);
		// The status line below the name depends only on the isLoggedIn flag at build time.
		if(!socialMedia.isLoggedIn())
			StyleViewHelper.createNamedText("(Sign In Required)_Unstyled", "socialStatus", -1, nameLayout, this);
		else
			StyleViewHelper.createNamedText("(Signed In)_Unstyled", "socialStatussignedin", -1, nameLayout, this);
	}
	private void addNetworkCheckmark(LinearLayout networkRow, SocialMedia socialMedia, Object tag)
	{
		// The saved value selects which single row starts checked. With 100 saved, only the
		// no-login row is checked. With 3 saved, only the network whose id is 3 is checked.
		long savedTimestamp = GamesStateUtils.getSavedTimestamp(this);
		if(socialMedia == null && savedTimestamp!=100)
			addCheckBox(networkRow, false, tag, null);
		else if(socialMedia!=null && savedTimestamp!=socialMedia.getId())
			addCheckBox(networkRow, false, tag, socialMedia);
		else
			addCheckBox(networkRow, true, tag, socialMedia);
	}
	private void addCheckBox(LinearLayout networkRow, boolean checked, Object tag, SocialMedia socialMedia)
	{
		PropagatingLayout checkboxLayout = StyleViewHelper.createFullLayout(true, ".CheckmarkLayout", brandId, networkRow, 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1), Gravity.RIGHT, this);
		checkboxLayout.setPadding((int)(5*displayMetrics.density), 0, (int)(5*displayMetrics.density), 0);
		CheckBox networkCheckbox = new StyledCheckBox(this, "CheckBox");		
		// The checked state is set before the listener is attached, so building the row never
		// fires onCheckedChanged.
		networkCheckbox.setChecked(checked);
		// handleNetworkSelection reads this option back from the row's tag; isRemembered there
		// reflects this build-time checked state.
		networkRow.setTag(new SocialMediaOption(this, socialMedia, checked, networkCheckbox));
		if(!checked)
			networkCheckbox.setVisibility(View.INVISIBLE);
		networkCheckbox.setTag(tag);
		networkCheckbox.setOnCheckedChangeListener(this);
		checkboxLayout.addView(networkCheckbox);
	}
	
	/**
	 * Stays null when no user is stored; handleClick's identity check then never matches it.
	 */
	private StandardButton signOutButton;
	private void addSignOutButton()
	{
		if(GamesStateUtils.hasStoredUser(this))
		{
			this.signOutButton = new StandardButton("signOutButton", this);
			this.signOutButton.setDefaultText("Sign Out of Games_Unstyled");
			this.signOutButton.setOnClickListener(this);
			LinearLayout.LayoutParams signOutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			signOutParams.setMargins(0, (int)(20*displayMetrics.density), 0, 0);
			this.topLayout.addView(this.signOutButton, signOutParams);
		}	
	}
	private void addDivider(LinearLayout networkRow)
	{
		View divider = new View(this);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(resources.getColor(R.color.separator_color));
		networkRow.addView(divider);
	}
	@Override protected boolean hasOptionsMenu() { return false; }	
	@Override public String getStyleId() 
	{
		return "VegasEffectNetworkChooser";
	}
	@Override protected String getScreenName() 
	{
		return "Game Social Login";
	}
	
	private SocialMedia selectedMedia;
	@Override protected boolean handleClick(View v) 
	{
		// Each branch that handles the click returns true; unmatched views fall through to the
		// parent class.
		if(v == this.signOutButton)
		{
			showSignOutDialog(Optional.<CheckBox>absent());
			return true;
		} 
		else if(v == this.noLoginRow)
			return handleNetworkSelection(this.noLoginRow);
		else if(this.networkRows.contains(v))
			return handleNetworkSelection(v);
		else
			return super.handleClick(v);
	}
	@Override public int getMenuResource() {
		return R.menu.empty_menu;
	}
	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// The tag is always the row that was passed to addCheckBox, so the cast holds for every
		// checkbox built here.
		LinearLayout layout = (LinearLayout)buttonView.getTag();
		if(buttonView.getTag()==noLoginRow)
		{
			// Only unchecking opens the sign-out dialog; checking a box does nothing here. The box
			// is passed so the dialog's negative callback can receive it.
			if(!isChecked)
				showSignOutDialog(Optional.of((CheckBox)buttonView));
		}
		else if(this.networkRows.contains(layout))
		{
			if(!isChecked)
				showSignOutDialog(Optional.of((CheckBox)buttonView));
		}
	}	
	private boolean handleCheckBoxChecked(CheckBox buttonView)
	{
		//handle no internet
		if(!isNetworkAvailable())
		{
			showInternetError();
			return false;
		}		
		//setup variables, show dialog
		selectedMedia = null;
		showSignInDialog(buttonView);			
		
		return true;
	}
	private boolean useSelectedNetwork()
	{
		//handle no internet
		if(!isNetworkAvailable())
		{
			showInternetError();
			return false;
		}

		//if social logged in, handle as success
		if(selectedMedia.isLoggedIn())
		{
			styleToolbarColor();
			// The chosen network's id is saved, so on the next build addNetworkCheckmark checks
			// that network's row.
			GamesStateUtils.saveDeviceState(this, selectedMedia.getId());
			// Set before finish so the calling screen receives 1337 for a completed sign-in.
			setResult(1337);
			finish();
		}

		//otherwise, open the social sign-in page
		else 
			openSelectedSignIn();
		return true;
	}		
	@Override
	public void onBackPressed() 
	{
		// Set before the parent handles back, so the caller receives 1777 rather than 1337.
		setResult(1777);
		super.onBackPressed();
	}
	private boolean handleNetworkSelection(View v)
	{
		SocialMediaOption option = (SocialMediaOption)v.getTag();
		//row is already the selected one
		if(option.isRemembered())
			option.getCheckBox().setChecked(false);
		else if(v==this.noLoginRow)
			handleCheckBoxChecked(option.getCheckBox());
		else
		{
			selectedMedia = option.getSocialMedia();
			useSelectedNetwork();
		}
		return true;
	}
	
	private void showSignInDialog(CheckBox buttonView)
	{				
		new MaterialDialog.Builder(this)
			.title(getAppConfig().getVegasSocialNoLoginTitle())
			.content(getAppConfig().getVegasSocialNoLoginMessage())
			.positiveText(getAppConfig().getYes())
			.negativeText(getAppConfig().getNo())
			.onPositive(new LoginRememberCallback(this, buttonView))
			.dismissListener(new SocialLoginDismissListener(this))
			.show();
	}

	private void showSignOutDialog(Optional<CheckBox> buttonView)
	{
		new MaterialDialog.Builder(this)
			.content(DialogHelper.getMessage("SocialNetworkSignOutDialog"))
			.positiveText(getAppConfig().getYes())
			.negativeText(getAppConfig().getNo())
			.onPositive(new LoginSkipCallback(this))
			.onNegative(new LoginCheckCallback(this, buttonView))
			.dismissListener(new LoginCancelDismissListener(this))
			.show();
	}
	
	private void openSelectedSignIn()
	{
		if(hasInitPayload())
		{
			String socialUrl = getApp().getMessageState().initResponse.getPayload().getGrantSocialMediaUrl();
			// Passes the payload's grant URL and the network id; nothing happens when there is no
			// payload.
			new Navigator(this).openSocialSignIn(socialUrl, selectedMedia.getId());			
		}
	}
	
	final void styleToolbarColor()
	{
		// Clears the stored user and then switches the screen to Games through setupContentView.
		GamesStateUtils.clearSavedUser(this);
		setupContentView();		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only this result code with non-null data is handled here; every result still reaches the
		// parent class below.
		if (resultCode == 45646511 && data != null) 
		{
			if (data.getBooleanExtra("webview_success", false)) 
			{
				styleToolbarColor();
				// Relies on selectedMedia from the click that opened the sign-in page; it is also
				// used to name the network in the error toast.
				GamesStateUtils.saveDeviceState(this, selectedMedia.getId());
				// Updates the shared payload list so later builds show this network as signed in.
				markSelectedLoggedIn();
				setupContentView();
				setResult(1337);
				finish();
			}
			else {
				ToastHelper.showLabel(this,
					StyleViewHelper.formatString(getApp().getFeatureConfig().getSocialMediaSignInError(), new Object[]{selectedMedia.getName()}),
					Toast.LENGTH_LONG, true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private boolean isNetworkUsable(SocialMedia network)
	{
		boolean available = network.isAvailable();
		// A network passes only if its id is below the length of the checkmark array.
		boolean checkinDefined = AppStyleConfig.checkinCheckmarkIds.length > network.getId();
		// All three checks must pass for the network to get a row.
		boolean checkinAvailable = network.isAvailableInScreen(2);
		return available && checkinDefined && checkinAvailable;
	}
	final void setupContentView() 
	{
		setScreen(Screen.Games);
	}
	private void markSelectedLoggedIn()
	{
		selectedMedia.setLoggedIn(true);
		if(hasInitPayload() && getApp().getMessageState().initResponse.getPayload().getSocialMedia()!=null )
		{
			List<SocialMedia> socialList = getApp().getMessageState().initResponse.getPayload().getSocialMedia();
			// The loop does not stop at the first match, so every entry with the selected id is
			// replaced by selectedMedia.
			for(int i = 0; i < socialList.size(); i ++)
				if(socialList.get(i).getId()==selectedMedia.getId())
					getApp().getMessageState().initResponse.getPayload().getSocialMedia().set(i, selectedMedia);
		}
	}
	
}
