/*
 * Hosts the home screen. readArguments creates the helpers and records the home type, then
 * buildLayout assembles the content layout, the home fragment, an optional search bar in the
 * action bar, and a possible warning dialog. The home fragment is a grid or a slides fragment,
 * chosen by the feature config's home screen type. Menu refresh, slide clicks, screen name and
 * data-change events are forwarded to that one current fragment. Each resume posts a LoadingState,
 * which starts a message-count query whose response comes back through onResponse. finish and
 * onDestroy each consume a one-shot flag kept in the app's message state.
 */
package com.solbetor.finder.screens.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.callbacks.Closeable;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.MessagesCountPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.MessagesCountResponse;
import com.solbetor.finder.holders.LoadingState;
import com.solbetor.finder.holders.MessageBadgeHolder;
import com.solbetor.finder.home.BaseScreenFragment;
import com.solbetor.finder.home.HomeGridFragment;
import com.solbetor.finder.home.HomeSlidesFragment;
import com.solbetor.finder.messages.MessagesCountQuery;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.AppRatingPrompt;
import com.solbetor.finder.support.AppTrackerHelper;
import com.solbetor.finder.ui.SearchBarLayout;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.KeyboardUtils;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import BradeVik.StyleApplier;

/**
 * Home activity. The static flags are shared across instances: isRunning is set in readArguments
 * and cleared in finish, and isInitializing turns false only after buildLayout completes.
 */
public class MainScreen extends StandardActivity implements EventSink, Closeable {
    public static boolean isRunning = false;
    public static boolean isInitializing = true;
    /**
     * Both helpers stay null until readArguments assigns them, and onCreate, onResume and
     * buildLayout call them without a null check.
     */
    private AppRatingPrompt analyticsTracker;
    private AppTrackerHelper homeController;
    /**
     * Starts at -1 so it cannot match a real home type until readArguments reads one from
     * DisplayUtils.
     */
    private int homeType = -1;
    /**
     * Set only by showFragment, after it commits its transaction. It stays null when screenLayout
     * was null, so onStart retries addHomeFragment and the menu, click and screen-name paths fall
     * back to their defaults.
     */
    private BaseScreenFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on readArguments having run inside super.onCreate; homeController is null until
        // then.
        homeController.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records a session, unlocks interaction and refreshes the screen manager if
        // one exists.
        homeController.trackSession();
        unlockInteraction();
        if (screenManager != null) {
            screenManager.refresh();
        }
        // LoadingState is the event type handled by onEvent(LoadingState) below, so every resume
        // leads to a fresh message-count query.
        eventBus.post(new LoadingState());
    }

    @Override
    public void onPause() {
        // The keyboard is hidden through the search bar's text view window token, and only when a
        // search bar was created, since getSidebar is null otherwise.
        if (getSidebar() != null) {
            KeyboardUtils.hideKeyboardFromWindow(this, getSidebar().getAutoCompleteTextView().getApplicationWindowToken());
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent is forwarded only when the home type has changed since readArguments;
        // otherwise it is ignored.
        if (DisplayUtils.getHomeType(this) != homeType) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no fragment shown yet, addHomeFragment adds one; otherwise the existing fragment is
        // told it is ready.
        if (currentFragment != null)
            currentFragment.onReady();
        else
            addHomeFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event delivery stops here, so badge and loading events no longer reach a destroyed
        // activity.
        unregisterEventBus();

        // The flag is cleared before scheduling, so one pending request yields exactly one
        // scheduled restart.
        if (getApp().getMessageState().restartPending) {
            getApp().getMessageState().restartPending = false;
            Navigator.scheduleRestart(1000, this);
        }
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Static, so it reports whether any MainScreen instance has started and not yet finished.
        isRunning = true;
        homeController = new AppTrackerHelper(this);
        // This snapshot is what onNewIntent compares the current home type against.
        homeType = DisplayUtils.getHomeType(this);
        analyticsTracker = new AppRatingPrompt(this);
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        // The steps run in order: the layout and fragment must exist before focus moves to them,
        // and isInitializing flips to false only after the warning and the rating check have run.
        buildHomeLayout();
        ViewUtils.focusView(getToolbar());
        ViewUtils.focusView(screenLayout);
        // Only non-empty popup text from the app config produces a dialog.
        showWarning(getAppConfig().getPopupMessage());
        analyticsTracker.checkRatingPrompt();
        isInitializing = false;
    }


    private void buildHomeLayout() {
        // createScreenLayout must run first, because attachScreenLayout adds screenLayout and
        // showFragment needs its id as the fragment container.
        createScreenLayout();
        attachScreenLayout();
        addHomeFragment();
        // The search bar is created before configureActionBar enables custom display and before
        // styleSearchBar, which does nothing while getSidebar is null.
        addSearchBar();
        configureActionBar();
        styleSearchBar();
    }


    private void createScreenLayout() {
        LayoutParams tParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        screenLayout = StyleViewHelper.createParamLayout(false, getStyleId(), brandId, contentLayout, tParams, this);
        // This fixed id is the container id that showFragment passes to the fragment transaction.
        screenLayout.setId(R.id.top_layout_id);
    }

    private void attachScreenLayout() {
        // Clearing contentLayout first leaves screenLayout as its only child before the screen
        // manager's view becomes the content view.
        contentLayout.removeAllViews();
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(screenLayout);
        setContentView(screenManager.getView());
    }

    private void addHomeFragment() {
        // Type 1 gives the grid and type 2 the slides. Any other value, for example 0, also shows
        // the grid, along with an error toast.
        if (getApp().getFeatureConfig().getHomeScreenType() == 1)
            showHomeGrid();
        else if (getApp().getFeatureConfig().getHomeScreenType() == 2)
            showHomeSlides();
        else {
            showHomeGrid();
            ToastHelper.showToast(this, "Error: This home page is not supported");
        }
    }

    private void showHomeGrid() {
        showFragment(new HomeGridFragment(), "HomeGridFragment");
    }

    private void showHomeSlides() {
        showFragment(new HomeSlidesFragment(), "HomeSlidesFragment");
    }

    private void showFragment(BaseScreenFragment fragment, String tag) {
        // Without screenLayout there is no container id, so nothing is added and currentFragment
        // keeps its previous value.
        if (screenLayout != null) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();

            transaction.add(screenLayout.getId(), fragment, tag);
            transaction.commit();
            currentFragment = fragment;
        }
    }

    private void addSearchBar() {
        ActionBar tActionBar = getSupportActionBar();
        // The search bar is placed only when the feature flag is on and an action bar exists. It
        // spans the full width with an 8dp right margin.
        if (application.getFeatureConfig().isHomeScreenSearchBar()) {
            if (tActionBar != null) {
                setSidebar(SearchBarLayout.create(null, brandId, this, this));
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = StyleViewHelper.dpToPx(8.0);
                tActionBar.setCustomView(getSidebar(), params);
            }
        }
    }

    private void configureActionBar() {
        ActionBar tActionBar = getSupportActionBar();
        if (tActionBar != null) {
            // Example: with the search bar and a drawer both enabled, the options become
            // SHOW_CUSTOM, SHOW_HOME, SHOW_TITLE and HOME_AS_UP. With neither, only SHOW_HOME and
            // SHOW_TITLE are set.
            int display = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
            if (application.getFeatureConfig().isHomeScreenSearchBar()) {
                // The title is emptied so that only the custom search view shows text in the bar.
                tActionBar.setTitle("");
                display = ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
            }
            if (application.getFeatureConfig().hasDrawer())
                display |= ActionBar.DISPLAY_HOME_AS_UP;
            else
                tActionBar.setDisplayHomeAsUpEnabled(false);
            if (getSupportActionBar() != null) {
                tActionBar.setDisplayOptions(display);
                tActionBar.show();
            }

        }
    }

    private void styleSearchBar() {
        // When present, the search bar gets the "searchback" style, and its near-me button is
        // removed from the layout.
        if (getSidebar() != null) {
            getSidebar().setStyleId("searchback");
            StyleApplier.applyStyle(getSidebar());
            ViewUtils.hideGone(getSidebar().getNearMeButton());
        }
    }

    @Override
    public void onResponse(int id, BaseResponse<? extends BasePayload> response) {
        switch (id) {
            // Handles the message-count query result. The count is kept, which posts a badge
            // holder when it changed, and every response still reaches the superclass.
            case 8797881: {
                MessagesCountPayload tPayload = ((MessagesCountResponse) response).getPayload();
                showMessageCount(tPayload.getMessageCount());
            }
        }
        super.onResponse(id, response);
    }

    @Override
    protected boolean handleClick(View v) {
        // Clicks on the slide view are decided by the current fragment's isTouchAllowed, and every
        // other click goes to the superclass.
        if (v.getId() == R.id.slide_view_id && currentFragment != null)
            return currentFragment.isTouchAllowed(v);
        else
            return super.handleClick(v);
    }

    private void showWarning(String text) {
        if (!StringUtils2.isEmpty(text)) {
            // Posting defers the dialog to a later pass of the handler's queue instead of opening
            // it in the middle of buildLayout.
            getHandler().post(new WarningRunnable(this, text));
        }
    }

    public void initFields() {
        // An uninitialised feature config shows a system-error label and closes the screen.
        if (!getApp().getFeatureConfig().initialized) {
            ToastHelper.showLabel(this, "mainscreen|system_error", getApp().getFeatureConfig().getStyleVersion(), true);
            this.finish();
        }
    }

    @Override
    public void onEvent(MessageBadgeHolder holder) {
        // The superclass handles the badge first, then the fragment is told to refresh its data.
        super.onEvent(holder);
        if (currentFragment != null)
            currentFragment.onDataChanged();
    }

    public void onEvent(LoadingState state) {
        // Each LoadingState builds and starts a new query that reports back to this activity.
        this.requestMessageCount();
    }

    private void requestMessageCount() {
        MessagesCountQuery tQuery = new MessagesCountQuery(this, this);
        tQuery.start();
    }

    @Override
    public String getStyleId() {
        return "MainScreen";

    }

    @Override
    public int getMenuResource() {
        // Home type 2 (slides) gets its own menu, and every other type uses the main menu.
        if (getApp().getFeatureConfig().getHomeScreenType() == 2)
            return R.menu.main_screen_menu_slides;
        else
            return R.menu.main_screen_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (currentFragment != null) {
            // Only the refresh item is forwarded, and only while a fragment exists. Other items go
            // to the superclass.
            switch (item.getItemId()) {
                case R.id.menu_refresh:
                    return currentFragment.onOptionsItemSelected(item);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // When resetOnFinish is set, the last init date is zeroed. The flag is cleared either way
        // so it applies to one finish only.
        if (getApp().getMessageState().resetOnFinish) {
            appSettings.setLastInitDate(0L);
        }
        getApp().getMessageState().resetOnFinish = false;
        isRunning = false;
        super.finish();
    }

    @Override
    public int getOverrideNumber() {
        return 18;
    }

    @Override
    protected String getScreenName() {
        // Espresso builds report a fixed name. Otherwise the fragment's name is used, with "Home
        // Slides" when no fragment exists.
        if (StyleViewHelper.isEspressoBuild()) {
            return "ESPRESSO_TESTABLE_BUILD_TYPE";
        }
        return currentFragment != null ? currentFragment.getScreenName() : "Home Slides";
    }
}
