/*
 * Games home activity with a games carousel, a strip showing the user name and credits, and an
 * information pager, all filled from the data HomeScreenInitTask returns under request id 9569843.
 * The first response, or one with unchanged games, saves the data and fills or refreshes the
 * views; changed games relaunch the home instead, as do queued Spacer or ToggleState events. Each
 * pager gets one PagerSyncListener on the other, and swiping is enabled only while resumed. A user
 * neither signed in locally nor mid-login is sent to the games introduction and this screen
 * closes.
 */
package com.solbetor.finder.screens.games;

import BradeVik.OffsetViewPager;
import BradeVik.StyledTextView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.StatusListener;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.support.SocialMediaStatusAdapter;
import com.solbetor.finder.support.SocialMediaUpdateListener;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.games.GamesFlow;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.entities.games.GamesHomeScreenData;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesMainPayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.SocialMediaUpdateStatusPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaUpdateStatusResponse;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.holders.Spacer;
import com.solbetor.finder.holders.ToggleState;
import com.solbetor.finder.games2.HomeScreenInitTask;
import com.solbetor.finder.ui.FixedDurationScroller;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.adapters.GameDetailPagerAdapter;
import com.solbetor.finder.ui.adapters.GameSummaryPagerAdapter;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.lang.reflect.Field;

public class GamesHomeScreen extends GamesBaseScreen implements DialogInterface.OnCancelListener, SocialMediaUpdateListener, StatusListener {
    /**
     * Page restored into both pagers; any negative value, including -1, means page 0. It is filled
     * from the saved-state key game_home_screen_position.
     */
    int savedPosition;
    float scrollOffset;
    float scaleFactor;
    boolean hasLoaded;
    StandardTextView userNameView;
    private MaxWidthLayoutListener maxWidthListener;
    /**
     * True while the login flow started from an activity result runs, so onResume does not send
     * the user to the introduction before the flow reports back.
     */
    private boolean awaitingLogin;
    /**
     * Set by events and consumed in onResume by relaunching the home, but only for users who pass
     * the sign-in check there.
     */
    private boolean pendingRefresh;
    private PropagatingLayout generalInfoLayout;
    private GamesHomeScreenData homeScreenData;
    private StyledTextView getCreditsButton;
    private GameDetailPagerAdapter gamesAdapter;
    private GameSummaryPagerAdapter informationAdapter;
    private OffsetViewPager informationPager;
    private PropagatingLayout contentLayout;
    private int carouselPadding;
    private OffsetViewPager gamesPager;
    private Navigator navigator;
    private SocialMediaStatusAdapter socialMediaUpdater;
    /**
     * Guards linkPagers so repeated home responses never add a second pair of page change
     * listeners.
     */
    private boolean pagesSynced;

    public GamesHomeScreen() {
        this.hasLoaded = false;
        this.awaitingLogin = false;
        this.savedPosition = -1;
        this.pendingRefresh = false;
        // 0.01 is only a placeholder; readArguments replaces it with 0.01 dp in pixels.
        this.scaleFactor = 0.01f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 means there is no saved page, so restorePagerPosition starts both pagers at the first
        // item.
        savedPosition = -1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Swipe is turned on here and off in onPause, so the pagers only react while the screen is
        // in front.
        enablePagerSwipe();
        // Signed-in users, or users mid-login, stay, and a queued refresh then relaunches the
        // screen; anyone else is sent to the introduction and this screen closes.
        if (this.awaitingLogin || GamesStateUtils.isSignedInLocally(this)) {
            if (this.pendingRefresh) {
                this.pendingRefresh = false;
                restartHome();
                return;
            }
            return;
        }
        this.navigator.openGamesIntroduction(51, -1);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        disablePagerSwipe();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // A quarter of the screen width goes on each side. For example, 1080 px gives 270 px per
        // side and a 540 px centred page, and neighbouring pages show in the padding because
        // clipping to padding is turned off.
        this.carouselPadding = (int) ((((double) DisplayUtils.getScreenWidth(this)) * 0.5d) / 2.0d);
        this.navigator = new Navigator(this);
        this.scaleFactor = StyleViewHelper.dpToPx(0.01);
        this.socialMediaUpdater = new SocialMediaStatusAdapter(this, this);
        // Only a recreated activity carries a saved pager position.
        if (savedInstanceState != null) {
            this.savedPosition = savedInstanceState.getInt("game_home_screen_position");
        }
    }

    @Override
    protected void buildLayout(Bundle b) {
        // The request starts before the views are created; its result is only used in onResponse,
        // which fills these views.
        prepareLayout();
        requestHomeScreenData();
        // Clears screenLayout so only the content layout built next remains in it.
        this.screenLayout.removeAllViews();
        this.contentLayout = StyleViewHelper.createParamLayout(false, "", -1, this.screenLayout, new LinearLayout.LayoutParams(-1, -1, 1.0f), this);
        setGamesBackground();
        // Children are added as carousel, user and credit strip, then information pager; only the
        // last has weight 1 and takes the remaining space.
        addGamesPager();
        addGeneralInfoLayout();
        addInformationPager();
        setFixedDurationScroller();
    }

    private void setGamesBackground() {
        Bitmap bm = getApp().getServiceHelper().getResourceBitmapWithConfig(R.drawable.background_image_games, Bitmap.Config.RGB_565, this);
        // A decoded bitmap narrower than 11 px is recycled and discarded, and the background stays
        // unchanged.
        if (bm.getWidth() < 11) {
            BitmapUtils.recycleIfValid(bm);
            return;
        }
        this.screenLayout.setBackground(new BitmapDrawable(getResources(), bm));
        this.screenLayout.setLayerType(2, null);
    }

    private void addGamesPager() {
        this.gamesPager = new OffsetViewPager(this, ".Carousel");
        this.gamesPager.setId(R.id.games_header_pager_id);
        this.gamesPager.setPadding(this.carouselPadding, 0, this.carouselPadding, 0);
        this.gamesPager.setClipToPadding(false);
        this.contentLayout.addView(this.gamesPager, new LinearLayout.LayoutParams(-1, -2, 0.0f));
    }

    private void addInformationPager() {
        this.informationPager = new OffsetViewPager(this, ".Information");
        this.informationPager.setId(R.id.games_information_pager_id);
        this.contentLayout.addView(this.informationPager, new LinearLayout.LayoutParams(-1, -1, 1.0f));
    }

    private void addGeneralInfoLayout() {
        this.generalInfoLayout = StyleViewHelper.createParamLayout(true, ".GeneralInformation", -1, this.contentLayout, new LinearLayout.LayoutParams(-1, -2, 0.0f), this);
        this.generalInfoLayout.setGravity(16);
    }

    // Swaps in a custom scroller through ViewPager's private field.
    private void setFixedDurationScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(this.gamesPager.getContext());
            // Only the games pager gets the fixed-duration scroller; the information pager keeps
            // its default one.
            mScroller.set(this.gamesPager, scroller);
        } catch (NoSuchFieldException e) {
            // A missing or unsettable field is only logged, and the pager keeps its default
            // scroller.
            Logger.logErrorDetail(getClass().getSimpleName(), e.getMessage(), e);
        } catch (IllegalArgumentException e2) {
            Logger.logErrorDetail(getClass().getSimpleName(), e2.getMessage(), e2);
        } catch (IllegalAccessException e3) {
            Logger.logErrorDetail(getClass().getSimpleName(), e3.getMessage(), e3);
        }
    }

    @Override
    protected boolean handleClick(View v) {
        // The credits button opens the QR scanner and the user name opens stats; both count as
        // handled, and any other view is left to the superclass.
        if (v == this.getCreditsButton) {
            this.navigator.openQRScannerForGames();
        } else if (v == this.userNameView) {
            this.navigator.openGameStats();
        } else if (!super.handleClick(v)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is examined. 1337 starts the login flow, 1338 and 2000 open the
        // introduction and close, and 13371337 rebuilds this screen in place; any other code keeps
        // the screen only while the user is signed in locally.
        switch (resultCode) {
            case 1337:
                startLoginFlow();
                return;
            case 1338:
            case 2000:
                this.navigator.openGamesIntroduction(51, -1);
                finish();
                return;
            case 13371337:
                initFields();
                setScreen(Screen.Games);
                return;
        }
        if (!GamesStateUtils.isSignedInLocally(this)) {
            this.navigator.openGamesIntroduction(51, -1);
            finish();
        }
    }

    @Override
    public void onResponse(int id, BaseResponse<? extends BasePayload> response) {
        if (!isFinishing()) {
            // Once the screen is finishing, responses are ignored, including the superclass's
            // handling.
            if (id == 9569843) {
                GamesHomeScreenData data = ((GamesMainPayload) response.getPayload()).getHomeScreen();
                // With no earlier data nothing counts as changed, so the first response always
                // fills the screen; later ones relaunch when haveGamesChanged reports a
                // difference.
                if (hasGamesChanged(data)) {
                    restartHome();
                } else {
                    // Order matters: the data must be stored before the fill and pager steps read
                    // homeScreenData, and the adapters must exist before positions are restored
                    // and the pagers linked.
                    saveHomeScreenData(data);
                    fillGeneralInfo();
                    updateGamesPager();
                    updateInformationPager();
                    restorePagerPosition();
                    linkPagers();
                    setPageLimits();
                }
            }
            super.onResponse(id, response);
        }
    }

    @Override
    public void onResponseError(int id, BaseResponse<? extends BasePayload> response) {
        if (id == 9569843) {
            // Social media handling runs for every response code except 2; in all cases the
            // message is toasted and the screen closes.
            if (response.getResponseCode() != 2) {
                handleSocialMediaError(response);
            }
            ToastHelper.showLabel(this, response.getMessage(), 1, true);
            finish();
        }
        super.onResponseError(id, response);
    }

    private void handleSocialMediaError(BaseResponse<? extends BasePayload> response) {
        // The status update runs only for the not-granted error, while the games prefs are reset
        // and the introduction opened for every error that reaches here.
        if (response.getErrorCode() == BaseResponse.ErrorCodes.SOCIAL_MEDIA_NOT_GRANTED.getValue()) {
            this.activity.showLoading();
            this.socialMediaUpdater.execute();
        }
        GamesStateUtils.resetPrefs((Context) this);
        this.navigator.openGamesIntroduction(51, -1);
    }

    private void fillGeneralInfo() {
        // The strip is rebuilt on each response, so views from an earlier fill are removed first.
        this.generalInfoLayout.removeAllViews();
        ViewUtils.show(this.generalInfoLayout);
        ViewUtils.measureHeight(this.generalInfoLayout);
        addCreditInformation(this.generalInfoLayout);
        // The get-credits button is left out when there is no config or when the config hides
        // adding credits.
        if (getAppConfig() != null && !getAppConfig().isHideAddCredits()) {
            addGetCreditsButton(this.generalInfoLayout);
        }
    }

    private void addCreditInformation(PropagatingLayout layout) {
        StandardTextView dash;
        PropagatingLayout userNameLayout = StyleViewHelper.createParamLayout(true, ".CreditInformation", -1, layout, new LinearLayout.LayoutParams(-1, -2, 1.0f), this);
        userNameLayout.setGravity(19);
        String userName = this.homeScreenData.getUserName();
        // An empty user name leaves out both the clickable name and the dash; dash stays null and
        // is passed to sumWidths that way.
        if (StringUtils2.isEmpty(userName)) {
            dash = null;
        } else {
            this.userNameView = StyleViewHelper.createParamText(userName, ".UserName", -1, userNameLayout, new LinearLayout.LayoutParams(-2, -2, 0.0f), this);
            this.userNameView.setOnClickListener(this);
            dash = StyleViewHelper.createNamedText(" - ", ".Dash", -1, userNameLayout, this);
        }
        LinearLayout.LayoutParams paramTypes = new LinearLayout.LayoutParams(-2, -2, 0.0f);
        // Credits show as the number plus a space, so 5 becomes "5 ", followed by the label.
        StandardTextView credits = StyleViewHelper.createParamText(Integer.toString(this.homeScreenData.getCredits()) + " ", ".Credits", -1, userNameLayout, paramTypes, this);
        // The combined width of dash, number and label goes to a fresh MaxWidthLayoutListener on
        // the strip.
        addLayoutListener(userNameLayout, ViewUtils.sumWidths(dash, credits, createCreditsLabel(userNameLayout, paramTypes)));
    }

    private StandardTextView createCreditsLabel(PropagatingLayout userNameLayout, LinearLayout.LayoutParams paramTypes) {
        // Exactly one credit picks the singular style, and 0, 2 or more use the plural one; both
        // pass the same default text.
        if (this.homeScreenData.getCredits() == 1) {
            return StyleViewHelper.createParamText("Credits ", ".YourCreditsSingular", -1, userNameLayout, paramTypes, this);
        }
        return StyleViewHelper.createParamText("Credits ", ".YourCredits", -1, userNameLayout, paramTypes, this);
    }

    private void addLayoutListener(PropagatingLayout userNameLayout, int itemWidths) {
        ViewTreeObserver observer = userNameLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            // The previous listener is removed first so refills do not stack several listeners on
            // the observer; nothing is attached if the observer is no longer alive.
            observer.removeOnGlobalLayoutListener(this.maxWidthListener);
            this.maxWidthListener = new MaxWidthLayoutListener(this, userNameLayout, itemWidths);
            observer.addOnGlobalLayoutListener(this.maxWidthListener);
        }
    }

    private void addGetCreditsButton(PropagatingLayout layout) {
        this.getCreditsButton = new StyledTextView(".GetCredits", this.brandId, this);
        this.getCreditsButton.setDefaultText("Get More");
        this.getCreditsButton.setOnClickListener(this);
        layout.addView(this.getCreditsButton, new LinearLayout.LayoutParams(-2, -2, 0.0f));
    }

    private void updateGamesPager() {
        // The first response creates the adapter and sets the limit from its count; later ones
        // swap the game list into the existing adapter and refresh its fragments.
        if (this.gamesAdapter == null) {
            this.gamesAdapter = new GameDetailPagerAdapter(this.homeScreenData.getGames(), getSupportFragmentManager());
            this.gamesPager.setAdapter(this.gamesAdapter);
            this.gamesPager.setOffscreenPageLimit(this.gamesAdapter.getCount());
        } else {
            this.gamesAdapter.setGames(this.homeScreenData.getGames());
            this.gamesAdapter.refreshFragments();
        }
        ViewUtils.show(this.gamesPager);
    }

    private void updateInformationPager() {
        if (this.informationAdapter == null) {
            this.informationAdapter = new GameSummaryPagerAdapter(this.homeScreenData.getGames(), getSupportFragmentManager());
            this.informationPager.setAdapter(this.informationAdapter);
            // getChildCount is read right after setAdapter; setPageLimits then sets the
            // limit to the game count.
            this.informationPager.setOffscreenPageLimit(this.informationPager.getChildCount());
        } else {
            this.informationAdapter.setGames(this.homeScreenData.getGames());
            this.informationAdapter.refreshFragments();
        }
        ViewUtils.show(this.informationPager);
    }

    private void restorePagerPosition() {
        // A negative saved position, including the -1 default, shows the first page in both
        // pagers.
        if (this.savedPosition < 0) {
            this.gamesPager.setCurrentItem(0);
            this.informationPager.setCurrentItem(0);
            return;
        }
        this.gamesPager.setCurrentItem(this.savedPosition);
        this.informationPager.setCurrentItem(this.savedPosition);
    }

    private void linkPagers() {
        if (this.pagesSynced) {
            return;
        }
        this.pagesSynced = true;
        // Each pager listens to the other: games drives information with factor 2, and information
        // drives games with the reciprocal 0.5.
        syncPages(this.gamesPager, this.informationPager, 2.0d);
        syncPages(this.informationPager, this.gamesPager, 0.5d);
    }

    private void setPageLimits() {
        // Both pagers keep as many pages on each side as there are games, so with 6 games every
        // page stays attached.
        this.gamesPager.setOffscreenPageLimit(this.homeScreenData.getGames().size());
        this.informationPager.setOffscreenPageLimit(this.homeScreenData.getGames().size());
    }

    private void saveHomeScreenData(GamesHomeScreenData data) {
        // The user id is stored as a string, together with the configured login type, before the
        // new data replaces the old.
        GamesStateUtils.saveUserAndState(this, Integer.toString(data.getUserID()), getApp().getFeatureConfig().getGameLoginType().intValue());
        this.homeScreenData = data;
    }

    public void onEvent(Spacer event) {
        // Only queues the refresh; it takes effect at the next onResume.
        this.pendingRefresh = true;
    }

    public void onEvent(ToggleState event) {
        // Queues the refresh and, if the screen is already in front, relaunches at once instead of
        // waiting for onResume.
        this.pendingRefresh = true;
        if (isResumed()) {
            restartHome();
        }
    }

    private void requestHomeScreenData() {
        new HomeScreenInitTask(this, this).start();
    }

    private void syncPages(OffsetViewPager onpager, OffsetViewPager inPageLayout, double factor) {
        onpager.addOnPageChangeListener(new PagerSyncListener(this, onpager, inPageLayout, factor));
    }

    private void startLoginFlow() {
        // Set first so a resume during the flow does not bounce to the introduction; onComplete
        // and onError clear it and close the screen.
        this.awaitingLogin = true;
        lockInteraction();
        this.screenLayout.removeAllViews();
        new GamesFlow(51, this, this).onRetry();
    }

    public void initFields() {
        // Hides the old content while new data loads; the response then takes the refresh path
        // because the adapters already exist.
        ViewUtils.hideInvisible(this.gamesPager);
        ViewUtils.hideInvisible(this.informationPager);
        ViewUtils.hideGone(this.generalInfoLayout);
        ViewUtils.measureHeight(this.generalInfoLayout);
        prepareLayout();
        requestHomeScreenData();
    }

    private void restartHome() {
        // Skipped when already finishing, so two triggers cannot open two new home screens.
        if (!isFinishing()) {
            this.navigator.openGamesHome(-1);
            finish();
        }
    }

    private void enablePagerSwipe() {
        // The null checks cover a resume or pause before buildLayout has created the pagers.
        if (this.gamesPager != null) {
            this.gamesPager.enableSwipe();
        }
        if (this.informationPager != null) {
            this.informationPager.enableSwipe();
        }
    }

    private void disablePagerSwipe() {
        if (this.gamesPager != null) {
            this.gamesPager.disableSwipe();
        }
        if (this.informationPager != null) {
            this.informationPager.disableSwipe();
        }
    }

    private boolean hasGamesChanged(GamesHomeScreenData newData) {
        return this.homeScreenData != null && this.homeScreenData.haveGamesChanged(newData);
    }

    @Override
    protected String getScreenName() {
        return "Games Home";
    }

    @Override
    public String getStyleId() {
        // The home's styles and settings are named GameMain.*; "Games" is the key of the games settings object.
        return "GameMain";
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public int getMenuResource() {
        return R.menu.games_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_games_settings) {
            this.navigator.openGamesSocialLogin();
        } else if (item.getItemId() == R.id.menu_games_credits) {
            this.navigator.openQRScannerForGames();
        } else if (item.getItemId() == R.id.menu_games_leaderboard) {
            this.navigator.openLeaderboard(0);
        } else if (item.getItemId() == R.id.menu_games_stats) {
            this.navigator.openGameStats();
        } else if (!super.onOptionsItemSelected(item)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Any exception while adjusting items is swallowed, and the menu is still shown.
        try {
            if (getOptionsMenu() != null) {
                MenuItem setting = getOptionsMenu().findItem(R.id.menu_games_settings);
                if (setting != null) {
                    // Settings shows only when GamesStateUtils.isStateFour accepts the configured
                    // login type.
                    setting.setVisible(GamesStateUtils.isStateFour(getApp().getFeatureConfig().getGameLoginType().intValue()));
                }
                if (getAppConfig().isHideAddCredits()) {
                    getOptionsMenu().findItem(R.id.menu_games_credits).setVisible(false);
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public int getOverrideNumber() {
        return 4;
    }

    @Override
    public void onComplete() {
        // Both flow callbacks clear awaitingLogin and close this screen; onError also toasts the
        // message.
        this.awaitingLogin = false;
        finish();
    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, 1).show();
        this.awaitingLogin = false;
        finish();
    }

    @Override
    public void onStatusUpdated(SocialMediaUpdateStatusResponse response) {
        // Dismisses the dialog opened before the update ran and stores the returned social media
        // list in the cached init payload.
        this.activity.dismissDialog();
        ((InitPayload) getApp().getMessageState().initResponse.getPayload()).setSocialMedia(((SocialMediaUpdateStatusPayload) response.getPayload()).getSocialMedias());
    }

    @Override
    public void onStatusUpdateFailed(SocialMediaUpdateStatusResponse response) {
        this.activity.dismissDialog();
        // A failed update only toasts when a non-empty message came back, and a null response is
        // tolerated.
        if (response != null && StringUtils2.isNotEmpty((CharSequence) response.getMessage())) {
            ToastHelper.showToast(this, response.getMessage());
        }
    }
}
