/*
 * Shows the loyalty card screen: a sign-in form with member number and an optional PIN, a discount
 * or points figure, and account, barcode, transaction and web view buttons drawn from the rewards
 * payload kept in the session state. readArguments loads the saved member number and clears any
 * previous payload. buildLayout then builds the views and starts an InitQuery or LoginQuery. Query
 * results arrive through onResponse or onResponseError and redraw the views from the new payload
 * and login flag. The session's rewards payload and rewardsActive flag, the credentials in
 * appSettings and the networkError flag are the state shared between these paths; the views read
 * memberNumber and loyaltyRegistrationUrl set in readArguments.
 */
package com.solbetor.finder.screens.rewards;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyleApplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.actions.ActionHandler;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.SessionState;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.support.PasswordHelper;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.loyalty.InitQuery;
import com.solbetor.finder.loyalty.LoginQuery;
import com.solbetor.finder.loyalty.LogoutQuery;
import com.solbetor.finder.loyalty.RewardsQuery;
import com.solbetor.finder.entities.queries.requests.RewardsRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.RewardsPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.RewardsResponse;
import com.solbetor.finder.entities.rewards.AccountDetails;
import com.solbetor.finder.entities.rewards.Row;
import com.solbetor.finder.entities.rewards.Transaction;
import com.solbetor.finder.entities.styledviewdata.ExternalRewardsObject;
import com.solbetor.finder.entities.unsorted.WebViewDescription;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.RewardsCardView;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.components.SwipeToRefreshLayout;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.KeyboardUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.text.NumberFormat;
import java.util.List;

/**
 * Acts as its own swipe-refresh listener and query event sink, so pull-to-refresh and query
 * callbacks both land in this class.
 */
public class RewardsScreen extends StandardActivity implements SwipeRefreshLayout.OnRefreshListener, EventSink {

	/**
	 * Null until buildSignInSection runs; onResume treats null as a sign that the views were never
	 * built.
	 */
	RewardsCardView loginForm;

    private StyledButtonView signInButton;
    private StyledButtonView registrationButton;
	StyledEditTextView memberNumberInput;
    private StyledEditTextView pinInput;
    private StyledButtonView accountDetailsButton;
    private StandardButton barcodeButton;
	private StandardTextView priceText;
	private TextView notifierText;
	private TextView modifierTitleText;
	private TextView modifierText;
    private StyledLinearLayout historyLayout;
    private StyledLinearLayout webviewsLayout;
	private SwipeToRefreshLayout refreshContainer;

	/**
	 * Local copy of the member number from appSettings, with the value "-1" turned into an empty
	 * string by loadMemberNumber.
	 */
	private String memberNumber;
	/**
	 * When empty, hideRegistrationWithoutUrl hides the registration button and its label.
	 */
	private String loyaltyRegistrationUrl;
	/**
	 * Negative values mean no forwarding. forwardToAppSection dispatches only values above zero.
	 */
	private int forwardingAppSection = -2000;

    /**
     * One-shot flag set by a sign-in click or a logout and consumed by the next updateLoginState
     * call.
     */
    private boolean pendingLoyaltyOpen = false;
    /**
     * Set by runWithConnectionCheck; while true, prices show placeholders and a saved member
     * number still counts as logged in for the card and menu.
     */
    private boolean networkError = false;
    /**
     * A non-empty value lets sign-in skip the second-password dialog; clearLoginState resets it to
     * null.
     */
    String pendingPassword;

	@Override
    protected void onResume() {
        super.onResume();
        // Without a form there is nothing to show, so a fresh rewards screen is opened and this
        // one finished; the return keeps the later loginForm call from running on null.
        if (loginForm == null) {
            new Navigator(this).openRewards();
            finish();
            return;
        }
        // The form still shows a signed-in card while the session flag is off, so the card and
        // payload views are redrawn to match the session.
        if (loginForm.isLoggedIn() && !isLoggedIn()) {
            updateLoginState();
            updateFromPayload();
        }
    }

	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        // Views come first because startRewardsLoad can call updateLoginState while offline, which
        // writes to loginForm and refreshContainer.
        buildViews();
        brightenScreenForBarcode();
        startRewardsLoad();
        // Runs only after the load has started; with the default -2000 nothing is dispatched.
        forwardToAppSection();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Without the init payload getInitPayload below has nothing to read, so the screen closes
        // and skips the rest.
        if (!hasInitPayload()) {
            finish();
            return;
        }

        // Restores a saved forwarding section when the key is present; otherwise the field keeps
        // its negative default.
        if (savedInstanceState != null && savedInstanceState.containsKey("fowarding_app_section"))
            forwardingAppSection = savedInstanceState.getInt("fowarding_app_section");

        loadMemberNumber();
        // Drops any payload left from an earlier visit, so updateFromPayload draws nothing
        // payload-driven until a new response arrives.
        getApp().getMessageState().rewards = null;
        loyaltyRegistrationUrl = getInitPayload().getLoyaltyRegistrationWebViewUrl();
    }

	private void buildViews() {
		setScrollBackground();
		// Gives focus to the scroll view rather than to the first input field.
		scrollView.requestFocus();
		addLayoutListener();
		addRefreshContainer();

		// buildContent creates memberNumberInput and the layouts that the two following calls
		// fill.
		buildContent();
        fillMemberNumberInput();
        updateFromPayload();
	}

    private void brightenScreenForBarcode() {
        if (getAppConfig().isShowCardBarcode()) {
            DisplayUtils.prepareWindow(this);
        }
    }

    private void startRewardsLoad() {
        // A completed login starts a flushing LoginQuery; otherwise an InitQuery runs, which is
        // also flushing.
        if(getAppConfig().isLoginComplete()) {
            loadRewards(true);
        } else {
            loadRewardsData();
        }
    }

    private void forwardToAppSection() {
        if(forwardingAppSection > 0) {
            ActionHandler handler = new ActionHandler(this);
            handler.dispatchAction(forwardingAppSection, null);
        }
    }

	private void addLayoutListener() {
		if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new RewardsLayoutListener(this));
		}
	}

    private void setScrollBackground() {
        Drawable background = null;
        try {
            // If decoding runs out of memory the error is logged and the screen simply keeps no
            // background.
            background = getImageCache().getResourceDrawable(R.drawable.rewards_bck, this);
        } catch (OutOfMemoryError err) {
            Logger.logException("Out Of Memory", err);
        }
        // The drawable is applied only if it loaded and is taller than 20 pixels;
        // setWillNotDraw(false) makes the scroll view draw it.
        if (background != null && background.getIntrinsicHeight() > 20) {
            scrollView.setWillNotDraw(false);
            scrollView.setBackgroundDrawable(background);
        }
    }

	private void addRefreshContainer() {
		refreshContainer = new SwipeToRefreshLayout(this);
		refreshContainer.setOnRefreshListener(this);
		// Weight 1 lets the refresh container take the space left in screenLayout.
		screenLayout.addView(refreshContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	private void buildContent() {
		// A view may have only one parent, so the scroll view is detached before it is put inside
		// the refresh container.
		ViewUtils.removeFromParent(scrollView);
		refreshContainer.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Root column inside the scroll view; each section below is appended to it top to bottom
        // in call order.
        StyledLinearLayout lay = StyleViewHelper.createParamLayout(false, "rewardsscreen_scrolly", brandId, scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT), this);
        lay.setGravity(Gravity.CENTER_HORIZONTAL);

        buildSignInSection(lay);
		addBarcodeButton(lay);
		// Attached here because memberNumberInput exists only after buildSignInSection has run.
		memberNumberInput.setOnTouchListener(new RewardsTouchListener(this));

		// Needs both the registration button from buildSignInSection and the URL read in
		// readArguments.
		hideRegistrationWithoutUrl();

		addPriceSection(lay);

        StyleViewHelper.createNamedText("", "spacer", -1, lay, this);

        addModifierViews(lay);
        addAccountDetailsButton(lay);
        addNotifier(lay);

        historyLayout = StyleViewHelper.createFullLayout(false, "HistoryLayout", -1, lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER, this);
        fillCardMemberNumber();
        webviewsLayout = StyleViewHelper.createFullLayout(false, "WebviewsLayout", -1, lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT), Gravity.CENTER, this);
	}

    private void buildSignInSection(LinearLayout lay) {
        loginForm = new RewardsCardView(this, false, true);
        loginForm.setGravity(Gravity.CENTER_HORIZONTAL);
        loginForm.setPadding(0, 20, 0, 20);

        signInButton = loginForm.getSignInButton();
        registrationButton = loginForm.getRegistrationButton();
        signInButton.setOnClickListener(this);
        registrationButton.setOnClickListener(this);
        signInButton.setID("SignInButton");

        AnalyticsTracker.tagView(signInButton, "", "Sign In");
        StyleApplier.applyStyle(signInButton, brandId);

        registrationButton.setID("GetPinButton");

        AnalyticsTracker.tagView(registrationButton, "Open ", "Register");
        StyleApplier.applyStyle(registrationButton, brandId);

        memberNumberInput = loginForm.getMemberNumber();
        pinInput = loginForm.getPinCode();
        lay.addView(loginForm);

        // Without a password the PIN field is hidden but keeps its space, and
        // hasCredentialsEntered then accepts an empty PIN.
        if(!getRewardsObject().isHasPassword()) {
            ViewUtils.hideInvisible(pinInput);
        }
    }

	private void addBarcodeButton(LinearLayout lay) {
		// The button exists only when the config enables it and starts hidden;
		// showBarcodeButtonIfLoggedIn reveals it, and barcodeButton stays null otherwise.
		if (getAppConfig().hasShowBarcode()) {
			barcodeButton = new StandardButton("barcode_button", this);
			barcodeButton.setOnClickListener(this);
			ViewUtils.hideGone(barcodeButton);
			AnalyticsTracker.tagView(barcodeButton, "Open ", "Barcode");
			lay.addView(barcodeButton);
		}
	}

    private void hideRegistrationWithoutUrl() {
        // The button is removed from layout while its label is only made invisible, so the label
        // keeps its space.
        if (StringUtils2.isEmpty(loyaltyRegistrationUrl)) {
            ViewUtils.hideGone(registrationButton);
            ViewUtils.hideInvisible(loginForm.getRegisterLabel());
        }
    }

	private void addPriceSection(LinearLayout lay) {
		// Discount wins over points when both are enabled; with neither, priceText is never
		// assigned, which is why every later write to it sits behind the same checks.
		if (hasExternalRewards() && hasDiscount()) {
			addDiscountViews(lay);
		} else if (hasExternalRewards() && hasPoints()) {
			addPointsViews(lay);
		}
	}

    private void addModifierViews(LinearLayout lay) {
        modifierTitleText = StyleViewHelper.createNamedText("", "loggedInModifierTitle", brandId, lay, this);
        modifierTitleText.setGravity(Gravity.CENTER_HORIZONTAL);
        modifierText = StyleViewHelper.createNamedText("", "loggedInModifierText", brandId, lay, this);
        modifierText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Both stay hidden until showLoggedInValues finds text in them.
        ViewUtils.hideGone(modifierTitleText);
        ViewUtils.hideGone(modifierText);
    }

    private void addAccountDetailsButton(LinearLayout lay) {
        accountDetailsButton = new StandardButton("AccountDetailsButton", this);
        accountDetailsButton.setOnClickListener(this);
        // Stays hidden until updateAccountDetailsButton finds account details in the payload.
        ViewUtils.hideGone(accountDetailsButton);
        AnalyticsTracker.tagView(accountDetailsButton, "Open ", "Account Details");
        lay.addView(accountDetailsButton);


        // Spacer 10 pixels wide and 10 dp tall between the button and the notifier.
        StyleViewHelper.createNamedText("", "spacer", -1, lay, this).setLayoutParams(new LinearLayout.LayoutParams(10, StyleViewHelper.dpToPx(10.0)));
    }

	private void addNotifier(LinearLayout lay) {
		// The notifier exists only when a label is configured; it is hidden once logged-in values
		// are shown and shown again on logout.
		if (getAppConfig().getRewardsNotifierLabel() != null) {
			notifierText = StyleViewHelper.createNamedText(getAppConfig().getRewardsNotifierLabel(), "rewardsnotifier", brandId, lay, this);

            // Converts 15 dp to pixels for side padding; at a density of 2.0 this gives 30 pixels
            // on each side.
            int pixelsSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            notifierText.setPadding(pixelsSize, 0, pixelsSize, 0);
            notifierText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		}
	}

	private void addDiscountViews(LinearLayout lay) {
		StandardTextView discountTitle = new StandardTextView("discounttitle", brandId, this);
		// Title, value and limit lines are all white, at 20, 50 and 12 dp; the value text is
		// filled later by updatePriceText.
		discountTitle.setDefaultText(getString(R.string.rewards_screen_discount));
		discountTitle.setGravity(Gravity.CENTER);
		discountTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
		discountTitle.setTextColor(Color.rgb(255, 255, 255));
		lay.addView(discountTitle);

		priceText = new StandardTextView("pricetext", brandId, this);
		priceText.setGravity(Gravity.CENTER);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f);
		priceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		priceText.setTextColor(Color.rgb(255, 255, 255));
		lay.addView(priceText);

		StandardTextView maxText = new StandardTextView("maxtext", brandId, this);
		maxText.setGravity(Gravity.CENTER);
		maxText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		maxText.setTextColor(Color.rgb(255, 255, 255));
		lay.addView(maxText);
	}

	private void addPointsViews(LinearLayout lay) {
		StandardTextView pointsText = StyleViewHelper.createPlainText("pointsbalance", brandId, lay, this);
		pointsText.setGravity(Gravity.CENTER);

		priceText = new StandardTextView("pricetext", brandId, this);
		priceText.setGravity(Gravity.CENTER);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f);
		priceText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// Placeholder shown until a points balance arrives.
		priceText.setDefaultText("---");
		lay.addView(priceText);
	}

    private void updateFromPayload() {
        // Every payload-driven view is left untouched when the session holds no payload.
        if (hasRewardsPayload()) {
            showBarcodeButtonIfLoggedIn();
            updatePriceText();
            updateAccountDetailsButton();
            scrollView.requestFocus();
            buildTransactionButtons();
            buildWebViewButtons();
        }
    }

	/**
	 * barcodeButton is checked for null because it is only created when the barcode option is
	 * enabled.
	 */
	private void showBarcodeButtonIfLoggedIn() {
		if (isLoggedIn() && getAppConfig().hasShowBarcode() && barcodeButton != null) {
			ViewUtils.show(barcodeButton);
		}
	}

	private void updateAccountDetailsButton() {
        if(shouldShowAccountDetails()) {
            ViewUtils.show(accountDetailsButton);
        } else {
            ViewUtils.hideGone(accountDetailsButton);
        }
	}

	private void buildTransactionButtons() {
        // Cleared first so repeated updates do not stack duplicate buttons, and cleared even when
        // the new payload has no transactions.
        historyLayout.removeAllViews();
        if(!hasRewardsPayload() || !hasTransactions()) {
            return;
        }

        List<Transaction> transactions = getTransactions2();
        for (Transaction transaction : transactions) {
            StandardButton transactionButton = new StandardButton("HistoryButton", this);
            transactionButton.setDefaultText(transaction.getTitle());
            // The tag carries the transaction; handleClick picks the action by the tag's type.
            transactionButton.setTag(transaction);
            transactionButton.setOnClickListener(this);
            historyLayout.addView(transactionButton);
            AnalyticsTracker.tagView(transactionButton, "Open ", transaction.getTitle());


            // Spacer height in pixels is 10 times the screen density, for example 30 pixels at
            // density 3.
            StyleViewHelper.createNamedText("", "spacer", -1, historyLayout, this).setLayoutParams(new LinearLayout.LayoutParams(10, (int) (10 * displayMetrics.density)));
        }
	}

	private void buildWebViewButtons() {
        // Same clear-then-rebuild rule as the transaction list, for the web view buttons.
        webviewsLayout.removeAllViews();
        if(!hasRewardsPayload() || !hasWebviews()) {
            return;
        }

        List<WebViewDescription> webviewDescriptions = getWebviewDescriptions2();
		for (WebViewDescription webviewDescription : webviewDescriptions) {
			StandardButton webViewButton = new StandardButton("WebButton", this);
			webViewButton.setDefaultText(webviewDescription.getTitle());
			// Tagged with its description so handleClick routes it to openWebView.
			webViewButton.setTag(webviewDescription);
			webViewButton.setOnClickListener(this);
            AnalyticsTracker.tagView(webViewButton, "Open ", webviewDescription.getTitle());
            webviewsLayout.addView(webViewButton);


			StyleViewHelper.createNamedText("", "spacer", -1, webviewsLayout, this).setLayoutParams(new LinearLayout.LayoutParams(10, StyleViewHelper.dpToPx(10.0)));
		}
	}

    private void updatePriceText() {
        // Without a location or zip, or after a network failure, only placeholders are shown: "---
        // /g" for discounts or "---" for points, and the logged-in values are skipped.
        if (!SessionState.hasLocationOrZip(this) || networkError) {
            if(hasExternalRewards() && hasDiscount()) {
                priceText.setDefaultText("---" + " /g");
            } else if(hasExternalRewards() && hasPoints()) {
                priceText.setDefaultText("---");
            }
            return;
        }
        showLoggedInValues();
	}

    /**
     * Hides the notifier, reveals modifier texts that hold text, then fills the price only when
     * the payload carries account details.
     */
    private void showLoggedInValues() {
        ViewUtils.hideGone(notifierText);
        if(!StringUtils2.isEmpty(modifierTitleText.getText())) {
            ViewUtils.show(modifierTitleText);
        }

        if(!StringUtils2.isEmpty(modifierText.getText())) {
            ViewUtils.show(modifierText);
        }

        if(!hasExternalRewards() || !hasRewardsPayload() || !hasAccountDetails()) {
            return;
        }

        // The per-gallon discount is checked first; a points balance is shown only when no
        // discount applies.
        if(hasDiscount() && hasPerGallonDiscount()) {
            showDiscountPrice();
        } else if(hasPoints() && hasPointsBalance()) {
            priceText.setDefaultText(appSettings.getPoints3());
        }
    }

    private void showDiscountPrice() {
        // The value shown is read from the session state's getRadius.
        float price = getApplicationState().getRadius(this);
        // Dollar format is used when isCentsDisplay is true or the value is at least 1, for
        // example 1.5 becomes "$ 1.50 /g"; otherwise 0.257 is truncated to 25 and shown as 25 with
        // a small raised cent sign and "/g".
        if(isCentsDisplay() || price >= 1.0f) {
            NumberFormat nf = NumberFormat.getInstance();
            // Fixes the value to exactly two fraction digits in the default locale's format.
            nf.setMinimumFractionDigits(2);
            nf.setMaximumFractionDigits(2);
            priceText.setDefaultText("$ " + nf.format(price) + " /g");
        } else {
            priceText.setDefaultText(Html.fromHtml(((int) (price * 100)) + "<sup><small><small>\u00a2</small></small></sup>/g"));
        }
    }

    private void fillCardMemberNumber() {
        // The card is cleared unless the user is logged in, or is offline with a saved member
        // number; an online, logged-out user always gets an empty card.
        if (!isLoggedIn() && (!networkError || StringUtils2.isEmpty(appSettings.getMemberNumber()))) {
            clearCard();
		} else {
			loginForm.setMemberNumber(memberNumber);
		}
        // The form's touch listener is set up in both branches.
        loginForm.setupTouchListener();
	}

	private void updateLoginState() {
		// Result code 11 is set on every login-state update, whatever the outcome.
		setResult(11);
		// Being offline with a saved member number counts as logged in here, so the card and
		// logout item stay usable without a server reply.
		if (isLoggedIn() || (networkError && !StringUtils2.isEmpty(appSettings.getMemberNumber()))) {
			loginForm.setLoggedIn(memberNumber);
			loginForm.setMemberNumber(memberNumber);
            updateMenuItems(true);
            // Swipe-to-refresh is enabled only for a signed-in card, since the refresh runs a
            // LoginQuery.
            refreshContainer.setSwipeToRefreshEnabled(true);
		} else {
            clearCard();
            loginForm.setupTouchListener();

            updateMenuItems(false);
            refreshContainer.setSwipeToRefreshEnabled(false);
		}
        // Consumed once: goes to the Loyalty screen, then to Games when PasswordHelper reports a
        // password is required.
        if(pendingLoyaltyOpen) {
            pendingLoyaltyOpen = false;
            setScreen(Screen.Loyalty);
            if(PasswordHelper.isPasswordRequired()) {
                setScreen(Screen.Games);
            }
        }
	}

    private void updateMenuItems(boolean forceShow) {
        // The menu may not exist yet; onPrepareOptionsMenu calls this again once it does.
        if(getOptionsMenu() == null) {
            return;
        }

        MenuItem logoutMenu = getOptionsMenu().findItem(R.id.menu_logout);
        MenuItem scanMenu = getOptionsMenu().findItem(R.id.menu_scan);

        // Logout shows for a signed-in or forced state; scan shows only in the opposite case and
        // only when rewards scanning is configured.
        boolean showMenuItems = isLoggedIn() || forceShow;
        if(logoutMenu != null) {
            logoutMenu.setVisible(showMenuItems);
        }
        if(scanMenu != null) {
            scanMenu.setVisible(!showMenuItems && getAppConfig().hasRewardsScan());
        }
    }

	private void fillMemberNumberInput() {
		if (StringUtils2.isEmpty(memberNumber) ||
                memberNumber.equals("-1")) {
			memberNumberInput.setDefaultText("");
		} else {
            memberNumberInput.setDefaultText(memberNumber);
        }
	}

	private void clearCard() {
		loginForm.setBarCode(null);
		loginForm.setMemberNumber("");
	}


    /**
     * Asks for a second password; the typed text and the OK press are handled by the listener and
     * callback objects given this screen.
     */
    private void showPassword2Dialog() {
        new MaterialDialog.Builder(this).title(getAppConfig().getLoyaltyLoginPassword2Title())
                                        .content(getAppConfig().getLoyaltyLoginPassword2Message())
                                        .inputType(getRewardsObject().getPassword2InputType())
                                        .positiveText(getAppConfig().getOkString())
                                        .input("", "", new RewardsTextChangeListener(this))
                                        .onPositive(new RewardsInputCallback(this)).show();
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// This result code comes with a webview_success extra; only a true value shows the
		// successful-registration toast.
		if (resultCode == 45646511) {
			boolean success = data.getBooleanExtra("webview_success", false);
			if (success) {
                ToastHelper.showLabel(this, "rewardscreen|rewardsScreenSuccessfulRegistrationMessage", getApp().getFeatureConfig().getStyleVersion(), true);
			}
		} else if (requestCode == 0 && resultCode == 1) {
			buildViews();
		} else if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras == null) {
				return;
			}
			String result = extras.getString("BARCODE_DATA");

			// handleBarcode returns true only after showing the invalid-barcode dialog, which ends
			// handling here; an accepted barcode still falls through to the superclass.
			if (result != null && handleBarcode(result)) return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected boolean handleClick(View view) {
		// Starts as true, so account details, barcode and tagged views count as handled even if
		// the tag is of another type.
		boolean handledClick = true;
		if (view == signInButton) {
            // Set before the attempt, so the next updateLoginState opens the loyalty screen
            // whatever the sign-in outcome.
            pendingLoyaltyOpen = true;
			handledClick = showStatusScreen();
		} else if (view == registrationButton) {
			handledClick = openRegistration();
		} else if (view == accountDetailsButton) {
			openAccountDetails();
		} else if (view == barcodeButton) {
			openBarcode();
		} else if (view.getTag() != null) {
			if (view.getTag() instanceof WebViewDescription) {
				openWebView(view);
			} else if (view.getTag() instanceof Transaction) {
				openTransaction(view);
			}
		} else {
			handledClick = super.handleClick(view);
		}
		return handledClick;
	}

    /**
     * Returns false when credentials are missing, when the second-password dialog is shown
     * instead, or when saving fails.
     */
    final boolean showStatusScreen() {
		boolean handledClick = false;

		if(hasCredentialsEntered()) {
            // A second password is required but none is pending, so the dialog is shown and
            // sign-in stops here for now.
            if (getRewardsObject().isHasPassword2() && StringUtils2.isEmpty(pendingPassword)) {
                showPassword2Dialog();
                return handledClick;
            }

			handledClick = saveCredentials();
			if (handledClick) {
				// Non-flushing load: if offline, the stored credentials are cleared instead of the
				// card being redrawn.
				loadRewards(false);
				KeyboardUtils.hideKeyboard(this);
			}
		}
		return handledClick;
	}

    /**
     * A NumberFormatException from any of the three calls shows the number-error toast and returns
     * false, skipping the login.
     */
    private boolean saveCredentials() {
        boolean success = false;
        try {
            PasswordHelper.storeHint(memberNumberInput.getText().toString(), this);
            PasswordHelper.storeHintIfPasswordEnabled(pinInput.getText().toString(), this);
            PasswordHelper.refreshPasswordSetting(this);

            success = true;
        } catch (NumberFormatException nfe) {
            ToastHelper.showLabel(this, "rewardscreen|dialog_message_rewards_number_error", brandId, true);
        }
        return success;
    }

    private boolean hasCredentialsEntered() {
        final String userInput = memberNumberInput.getText().toString();
        final String passInput = pinInput.getText().toString();

        // A member number is always required, the PIN only when the loyalty object has a password;
        // for example "123" with an empty PIN passes only without a password.
        return !StringUtils2.isEmpty(userInput) &&
                (!StringUtils2.isEmpty(passInput) || !getRewardsObject().isHasPassword());
    }

    private boolean openRegistration() {
        new Navigator(this).openLoyaltyRegistration();
        return true;
    }

	private void openAccountDetails() {
		new Navigator(this).openRewardDetails(getAccountFields2());
	}

	/**
	 * Clears stored credentials, marks the session inactive, restores the logged-out views, then
	 * runs a LogoutQuery.
	 */
	private void logout() {
		clearLoginState();

		getApplicationState().rewardsActive = false;
		ViewUtils.show(notifierText);
        ViewUtils.hideGone(modifierText);
        ViewUtils.hideGone(modifierTitleText);

        getOptionsMenu().findItem(R.id.menu_logout).setVisible(false);
		ViewUtils.hideGone(barcodeButton);
        if(pinInput != null) {
            pinInput.setText("");
        }

		// Non-flushing, so when offline this clears the login state again instead of redrawing the
		// card.
		refreshRewards();
	}

	private void openScanner() {
		clickHandler.openRewards();
	}

	private void openBarcode() {
		new Navigator(this).openFullBarcode(memberNumber);
	}

    private void openWebView(View view) {
        final WebViewDescription webviewDescription = (WebViewDescription) view.getTag();
        RewardsRequest request = null;

        // An HTTP method value of 1 attaches a RewardsRequest to the web view config; any other
        // value passes a null request.
        if(((WebViewDescription) view.getTag()).getHttpMethod() == 1) {
            request = new RewardsRequest(this);
        }

        final WebViewConfig webViewConfig = new WebViewConfigBuilder(webviewDescription).setRequest(request).build();
        new Navigator(this).openWebView(webViewConfig);
    }

	private void openTransaction(View view) {
		new Navigator(this).openTransactionList((Transaction) view.getTag());
	}

    /**
     * Resets the stored credentials; the discount goes to -1.0 and the points text to empty, and
     * games preferences are reset when the game login type is state one.
     */
    private void clearLoginState() {
        pendingPassword = null;
        appSettings.setMemberNumber("");
        appSettings.setPassword("");
        appSettings.setPinNumber("");
        appSettings.setDiscount(-1.0f);
        appSettings.setPoints3("");

        if (GamesStateUtils.isStateOne(getAppConfig().getGameLoginType())) {
            GamesStateUtils.resetPrefs((Context) this);
        }
    }

    @Override
    public void onResponse(int responseCode, BaseResponse<? extends BasePayload> response) {
        super.onResponse(responseCode, response);
        // Every successful response reaching this screen is cast to RewardsResponse.
        handleRewardsResponse((RewardsResponse) response);
    }

    @Override
    public void onResponseError(int requestCode, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(requestCode, response);
        ToastHelper.showLabel(this, response.getMessage(), Toast.LENGTH_LONG, true);

        // Response code 2 closes the screen; any other error resets the form's touch listener and
        // clears the stored credentials.
        if(response.getResponseCode() == 2) {
            finish();
        } else {
            loginForm.setupTouchListener();
            clearLoginState();
        }
    }

    private void handleRewardsResponse(RewardsResponse response) {
        // Interaction is unlocked first so the screen responds again even when a toast follows.
        unlockInteraction();

        if (!StringUtils2.isEmpty(response.getMessage())) {
            ToastHelper.showLabel(this, response.getMessage(), Toast.LENGTH_LONG, true);
        }

        // The member number is reloaded before the views are rebuilt, because updateFromPayload and
        // updateLoginState both read it.
        loadMemberNumber();
        updateFromPayload();
        updateLoginState();

        // Runs last, after the views reflect the new login state.
        PasswordHelper.refreshPasswordSetting(this);
    }

    private void loadMemberNumber() {
        memberNumber = appSettings.getMemberNumber();
        // "-1" becomes empty; a null value is left as is.
        if (memberNumber != null && memberNumber.equals("-1")) {
            memberNumber = "";
        }
    }

	/**
	 * Offline it shows a toast and sets networkError; a flushing load then redraws from saved
	 * state, while a non-flushing one clears credentials, which leaves no member number for the
	 * barcode check. Online it clears networkError, dismisses any dialog and starts the query,
	 * whose result arrives through onResponse or onResponseError.
	 */
	private void runWithConnectionCheck(RewardsQuery rewardsQuery, boolean shouldFlushScreen) {
		if (!isNetworkAvailable()) {
            ToastHelper.showLabel(this, "internet_error", brandId, true);
			networkError = true;
            if (shouldFlushScreen) {
				updateLoginState();
            } else {
                clearLoginState();
			}

			if (!StringUtils2.isEmpty(appSettings.getMemberNumber())) {
				showBarcodeButtonIfLoggedIn();
			}
		} else {
            networkError = false;
			dismissDialog();
			rewardsQuery.start();
		}
	}

    private void loadRewardsData() {
        // Initial load when login is not complete, always flushing.
        runWithConnectionCheck(new InitQuery(this, this), true);
    }

    private void loadRewards(boolean internalLoad) {
        // internalLoad picks the offline behavior: true redraws the card from saved state, false
        // clears the stored credentials.
        runWithConnectionCheck(new LoginQuery(this, this), internalLoad);
    }

    private void refreshRewards() {
        // Runs a LogoutQuery and clears credentials again if offline.
        runWithConnectionCheck(new LogoutQuery(this, this), false);
    }

    private SessionState getApplicationState() {
        return this.application.getMessageState();
    }

    private boolean isLoggedIn() {
        return getApplicationState().rewardsActive;
    }

    private boolean hasExternalRewards() {
        return getRewardsObject() != null;
    }

    private ExternalRewardsObject getRewardsObject() {
        return getAppConfig().getLoyaltyObject();
    }

    private boolean shouldShowAccountDetails() {
        // The order matters: getAccountFields2 reads through the payload and its account details,
        // so the two checks before it must pass first.
        return hasRewardsPayload() && getRewardsObject().isHasAdditionalAccountDetails() && hasAccountDetails() && getAccountFields2() != null;
    }

    private boolean hasDiscount() {
        return hasExternalRewards() && getRewardsObject().isHasDiscount();
    }

    private boolean hasPoints() {
        return hasExternalRewards() && getRewardsObject().isHasPoints();
    }

    /**
     * Checks both the response and its payload, since each accessor below reads through them
     * without checks.
     */
    private boolean hasRewardsPayload(){
        return getApplicationState().rewards != null && getApplicationState().rewards.getPayload() != null;
    }

    /**
     * Caller must first confirm hasRewardsPayload.
     */
    private RewardsPayload getRewardsPayload() {
        return getApplicationState().rewards.getPayload();
    }

    private boolean hasAccountDetails(){
        return getAccountDetails2() != null;
    }

    private AccountDetails getAccountDetails2() {
        return getRewardsPayload().getAccountDetails();
    }

    private Row getAccountFields2() {
        return getAccountDetails2().getAccountFields();
    }

    private boolean hasPerGallonDiscount() {
        return getAccountDetails2().isHasPerGallonDiscount();
    }

    private boolean hasPointsBalance() {
        return getAccountDetails2().isHasPointsBalance();
    }

    private boolean isCardNumberNumeric() {
        // Only an input type exactly equal to TYPE_CLASS_NUMBER counts; a number type combined
        // with extra flags does not.
        return getRewardsObject().getCardNumberInputType() == InputType.TYPE_CLASS_NUMBER;
    }

    private boolean isCentsDisplay() {
        return getAppConfig().hasDollarRewards();
    }

    private boolean hasWebviews() {
        // The collection is checked first because getWebviewDescriptions2 reads through it.
        return getRewardsPayload().getWebviewDescriptionsCollection() != null && !ListUtils2.isEmptyList(getWebviewDescriptions2());
    }

    private List<WebViewDescription> getWebviewDescriptions2() {
        return getRewardsPayload().getWebviewDescriptionsCollection().getWebviewDescriptions();
    }

    private boolean hasTransactions() {
        // Same null-then-empty check as hasWebviews, for transactions.
        return getRewardsPayload().getTransactionsCollection() != null && !ListUtils2.isEmptyList(getTransactions2());
    }

    private List<Transaction> getTransactions2() {
        return getRewardsPayload().getTransactionsCollection().getTransactions();
    }

	private boolean handleBarcode(final String barcode) {
		// Returns true when the invalid dialog is shown, so the caller stops; false after the scan
		// fills the member number.
		boolean completeUI = true;
		// Optionally drops the last scanned character before validating
		final String correctedBarcode = (!StringUtils2.isEmpty(barcode) && getAppConfig().isDropLastScannedDigit()) ?
                barcode.substring(0, barcode.length() - 1) : barcode;

		// The digits-only rule applies only when the card number field is numeric.
		boolean valid = (isCardNumberNumeric() ? StringUtils.isDigitsOnly(correctedBarcode) : true);

		int maxLength = memberNumberInput.getMaxLength();

		// A maximum of zero or less means no limit; with a maximum of 10, an 11-character code is
		// rejected.
		if (maxLength > 0 && correctedBarcode.length() > maxLength) {
			valid = false;
		}

		if (!valid) {
            final AppStyleConfig styleConfig = application.getFeatureConfig();
            new MaterialDialog.Builder(this).title(styleConfig.getInvalidBarcodeTitle())
                                            .content(styleConfig.getInvalidBarcodeMessage())
                                            .positiveText(styleConfig.getTryAgain())
                                            .negativeText(styleConfig.getCancelString())
                                            .onPositive(new RewardsConfirmCallback(this)).show();
		} else {
			memberNumberInput.setText(correctedBarcode);
			// Moves to the PIN field only when it is shown, so a password-free card does not focus
			// a hidden field.
			if (ViewUtils.isVisible(pinInput)) {
				pinInput.requestFocus();
			}
			completeUI = false;
		}

		return completeUI;
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped right away because the loading overlay replaces it. The load is
		// flushing, so a refresh while offline redraws the screen from saved state.
		refreshContainer.setRefreshing(false);
        loadRewards(true);
        // networkError has just been set by runWithConnectionCheck, so the loading overlay appears
        // only when a query actually started.
        if (!networkError) {
            showLoading("Loading...");
        }
        KeyboardUtils.hideKeyboard(this);
	}

	@Override
	public String getStyleId() {
		return "RewardScreen";
	}

	@Override
	public int getMenuResource() {
		return R.menu.rewards_menu;
	}

	@Override
	public int getOverrideNumber() {
		return 6;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.menu_logout) {
			// The flag is set after logout, so the next updateLoginState, such as after the logout
			// response, opens the loyalty screen.
			logout();
            pendingLoyaltyOpen = true;
		} else if (item.getItemId() == R.id.menu_scan) {
			openScanner();
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Visibility here depends only on the session flag, since forceShow is false.
		updateMenuItems(false);
		return true;
	}

	@Override
	protected String getScreenName() {
		return "Loyalty Home";
	}

    @Override
    public void finish() {
        // Closes any open dialog before the screen goes away.
        dismissDialog();
        super.finish();
    }

}
