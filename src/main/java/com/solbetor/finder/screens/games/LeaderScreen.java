/*
 * Shows a paged leaderboard for one game schedule, fetched from a service a page at a time.
 * buildLayout checks the network and game setup, then requests page 1. The first response that
 * carries paging builds the board spinner, the monthly/all-time tabs, the header row and the
 * paging bar, and every such response refills the rows. Tab clicks, paging buttons and spinner
 * choices all go through requestLeaderboardPage or requestMyRankPage, which read the shared fields
 * monthlySelected, gameScheduleId and returnToCurrentUser while building the request. onResponse
 * routes either of two request ids to handleLeaderboardResponse.
 */
package com.solbetor.finder.screens.games;

import BradeVik.SpinnerHost;
import BradeVik.StyleApplier;
import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledSpinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.entities.games.LeaderBoardItem;
import com.solbetor.finder.entities.promotions.Paging;
import com.solbetor.finder.entities.queries.requests.GamesLeaderBoardRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesLeaderBoardPayload;
import com.solbetor.finder.entities.queries.responses.payloads.LeaderboardData;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.games2.AltLeaderBoardsTask;
import com.solbetor.finder.games2.LeaderBoardsTask;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.PropagatingLayout;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for viewing the leaderboard of a game.
 */
public class LeaderScreen extends GamesBaseScreen implements SpinnerHost {

    // Int value of game schedule id we want the leaderboard for. Zero if not specified.
    private int gameScheduleId;

    /**
     * Set true only by requestMyRankPage and cleared by requestLeaderboardPage. It is copied into
     * each request, and when rows are rendered it chooses between scrolling to the current user's
     * row and scrolling to the top.
     */
    private boolean returnToCurrentUser;
    /**
     * Holds the rows. It is created on the first response with paging and emptied on each later
     * one.
     */
    private PropagatingLayout leaderboardLayout;
    /**
     * Stays null unless a payload listed at least two boards, which is why onResponse checks it
     * before use.
     */
    private StyledSpinner boardSpinner;
    private StyledLinearLayout tabLayout;
    private StyledButtonView allTimeButton;
    private StyledButtonView monthlyButton;
    /**
     * Each of the first, previous, next and last slots has an active layout here and a disabled
     * twin below; updatePagingButtons keeps exactly one of each pair visible.
     */
    private PropagatingLayout firstPageButton;
    private PropagatingLayout prevPageButton;
    private PropagatingLayout nextPageButton;
    private PropagatingLayout lastPageButton;
    private PropagatingLayout myRankButton;
    private PropagatingLayout firstPageDisabled;
    private PropagatingLayout prevPageDisabled;
    private PropagatingLayout nextPageDisabled;
    private PropagatingLayout lastPageDisabled;

    private StyledLinearLayout rankLayout;
    /**
     * Paging from the latest response that had paging; null until then. handleClick reads it, but
     * the paging buttons only exist once it is set.
     */
    private Paging paging;
    /**
     * One remembered page per tab. For example, if monthly reached page 4, switching to all-time
     * and back requests page 4 again.
     */
    private int allTimePageNumber = 1;
    private int monthlyPageNumber = 1;
    /**
     * Board list from the latest paged response, in the same order as boardNames, so a spinner
     * position indexes it directly.
     */
    private List<LeaderboardData> leaderBoards;
    private String[] boardNames;
    private int selectedBoardIndex = 0;
    /**
     * Guards the one-time view setup in handleLeaderboardResponse.
     */
    private boolean initialized = false;
    /**
     * Starts on monthly. leaderboardType sends 1 while this is true and 2 otherwise.
     */
    private boolean monthlySelected = true;

    @Override
    protected void readArguments(Bundle extras) {
        // Without extras the screen finishes. Extras without the key leave gameScheduleId at 0.
        if (extras == null) {
            finish();
        } else if (extras.containsKey("game_schedule_id")) {
            gameScheduleId = extras.getInt("game_schedule_id");
        }
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        // Checked before any request is sent; with no connection the screen shows a toast and
        // closes.
        if (!isNetworkAvailable()) {
            ToastHelper.showLabel(this, "internet_error", getApp().getFeatureConfig().getStyleVersion(), true);
            finish();
            return;
        }

        // Closes with result code 34 when GamesStateUtils reports that game setup is still needed.
        if (GamesStateUtils.needsGameSetup(this)) {
            finishWithCode(34);
            finish();
            return;
        }
        // No leaderboard views exist yet; handleLeaderboardResponse builds them when this page 1
        // response arrives.
        requestLeaderboardPage(1);
        completeLayout();
    }

    /**
     * Called once, from the first paged response; later responses reuse the layout and only clear
     * it.
     */
    private void createLeaderboardLayout() {
        screenLayout.setBackgroundColor(Color.WHITE);
        screenLayout.setWillNotDraw(false);

        // Main Content
        leaderboardLayout = StyleViewHelper.createLayout(false, "stationscreen_super", brandId, scrollView, this);
    }

    /**
     * With zero or one board no spinner is added, and boardSpinner stays null. The default is the
     * first board flagged selected, so for boards A, B, C with only C flagged the index becomes 2.
     * If none is flagged, the index keeps its previous value, which starts at 0.
     */
    private void setupBoardSelector(GamesLeaderBoardPayload payload) {
        List<LeaderboardData> boards = payload.getAvailableLeaderBoards();

        // Only add spinner if more than one board.
        int len = boards.size();
        if (len >= 2) {
            storeBoardNames(boards);

            // Which item does the service want us to default to?
            for (int i = 0; i < len; i++) {
                LeaderboardData d = boards.get(i);
                if (d.isSelected()) {
                    selectedBoardIndex = i;
                    break;
                }
            }

            addBoardSpinner();

        }
    }

    /**
     * Names are copied in list order, so spinner position i names boards.get(i).
     */
    private void storeBoardNames(List<LeaderboardData> boards) {
        this.boardNames = new String[boards.size()];

        for (int i = 0; i < boardNames.length; i++) {
            boardNames[i] = boards.get(i).getName();
        }
    }

    /**
     * Runs before addTabs and addRankHeader during setup, so extraTopLayout holds the spinner,
     * then the tabs, then the header.
     */
    private void addBoardSpinner() {
        // Construct spinner
        boardSpinner = new StyledSpinner(this, "theSpinner", Lists.newArrayList(boardNames), selectedBoardIndex);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        boardSpinner.setLayoutParams(lp);
        boardSpinner.setSelectedIndex(selectedBoardIndex);

        // Add the spinner
        extraTopLayout.addView(boardSpinner);
    }

    /**
     * The monthly button is added before all-time. Each has weight 1 inside a weight 0 row, so
     * they split the width equally.
     */
    private void addTabs() {
        tabLayout = StyleViewHelper.createParamLayout(true, "tabs", brandId, extraTopLayout,
                new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0), this);

        addMonthlyTab();
        addAllTimeTab();
        updateTabStyles();
    }

    private void addMonthlyTab() {
        monthlyButton = createTabButton("monthly");

        AnalyticsTracker.tagView(monthlyButton, "Open ", "Monthly");

        tabLayout.addView(monthlyButton, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TableLayout.LayoutParams monthlyParamLayout = (TableLayout.LayoutParams) monthlyButton.getLayoutParams();
        // Outer edges get 8dp and the shared edge 4dp, so the two buttons sit 8dp apart. At
        // density 2 that is 16px outside and 8px inside.
        monthlyParamLayout.setMargins((int) (8 * displayMetrics.density), (int) (8 * displayMetrics.density), (int) (4 * displayMetrics.density), (int) (8 * displayMetrics.density));
    }

    private void addAllTimeTab() {
        allTimeButton = createTabButton("alltime");
        AnalyticsTracker.tagView(allTimeButton, "Open ", "All Time");
        tabLayout.addView(allTimeButton, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        TableLayout.LayoutParams allTimeParamLayout = (TableLayout.LayoutParams) allTimeButton.getLayoutParams();
        allTimeParamLayout.setMargins((int) (4 * displayMetrics.density), (int) (8 * displayMetrics.density), (int) (8 * displayMetrics.density), (int) (8 * displayMetrics.density));
    }

    /**
     * The screen itself is the click listener; handleClick tells the buttons apart by reference.
     */
    private StyledButtonView createTabButton(String s) {
        StyledButtonView button = new StyledButtonView(s, this);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Runs at setup and on every paged response, so the highlight follows monthlySelected only
     * once a response has arrived, not at the moment of the click.
     */
    private void updateTabStyles() {
        if (monthlySelected) {
            monthlyButton.setID(".Selected");
            allTimeButton.setID(".NotSelected");
        } else {
            monthlyButton.setID(".NotSelected");
            allTimeButton.setID(".Selected");
        }

        StyleApplier.applyStyle(monthlyButton);
        StyleApplier.applyStyle(allTimeButton);
    }

    /**
     * Column weights 1:2:1 give the name column half the width; createEntryRow uses the same
     * weights.
     */
    private void addRankHeader() {
        rankLayout = StyleViewHelper.createParamLayout(true, "rank", brandId, extraTopLayout,
                new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0), this);

        addRankHeading();
        addNameHeading();
        addCreditsHeading();
    }

    private void addRankHeading() {
        addHeaderText(rankLayout, "ranktext", 1);
    }

    private void addNameHeading() {
        addHeaderText(rankLayout, "name", 2);
    }

    private void addCreditsHeading() {
        addHeaderText(rankLayout, "credits", 1);
    }

    private void addHeaderText(StyledLinearLayout layout, String style, int weight) {
        StandardTextView textView = new StandardTextView(style, brandId, this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(-4338991);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        layout.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
    }

    private void addDefaultTextView(StyledLinearLayout layout, String style, String defaultText, int weight) {
        StandardTextView tv = new StandardTextView(style, brandId, this);
        tv.setDefaultText(defaultText);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        layout.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
    }

    /**
     * Height is in dp and scaled by density, then truncated by the int cast; 1dp at density 2.625
     * becomes 2px.
     */
    private void addSpacer(StyledLinearLayout layout, int height) {
        View spacer = new View(this);
        spacer.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, (int) (((float) height) * displayMetrics.density)));
        spacer.setBackgroundColor(Color.BLACK);
        layout.addView(spacer);
    }

    /**
     * An empty list shows the placeholder and returns early, with no scroll and no bottom spacer.
     * Otherwise rows are separated by 1dp spacers. With the spacer handleLeaderboardResponse adds
     * first and the one added at the end, 3 rows get 4 spacers.
     */
    private void populateLeaderboard(GamesLeaderBoardPayload payload) {
        List<LeaderBoardItem> items = payload.getInitialLeaderBoard().getItems();

        int length = items.size();
        if (length <= 0) {
            showEmptyPlaceholder();
            return;
        }

        int minCreditsScale = items.get(0).getCredits();
        List<PropagatingLayout> uiItems = new ArrayList<PropagatingLayout>();
        for (int i = 0; i < length; i++) {
            // Add spacer in-between items
            if (i > 0) {
                addSpacer(leaderboardLayout, 1);
            }

            // Add item
            LeaderBoardItem item = items.get(i);
            int curCredits = item.getCredits();
            if (curCredits < minCreditsScale) {
                minCreditsScale = curCredits;
            }

            uiItems.add(createEntryRow(item));
        }

        // Scroll to current user if possible.
        if (returnToCurrentUser) {
            // uiItems lines up index for index with items. The scroll is posted through a Handler
            // to run 10 ms later, after this method has added every row, rather than during it.
            new Handler().postDelayed(new ScrollToSelfTask(this, items, uiItems), 10);
        } else {
            // Scroll back to the top of the activity.
            this.scrollView.scrollTo(0, 0);
        }

        // Add a spacer at the bottom
        addSpacer(leaderboardLayout, 1);

    }

    /**
     * Padding is 2dp on the left, top and right and none at the bottom.
     */
    private void showEmptyPlaceholder() {
        int pad = StyleViewHelper.dpToPx(2.0);

        StandardTextView notice = StyleViewHelper.createNamedText("Unstyled", "EmptyLeaderboardPlaceholder", Color.WHITE, leaderboardLayout, this);
        notice.setPadding(pad, pad, pad, 0);

        StyleApplier.applyStyle(notice);
    }

    /**
     * The current user's row uses the "rankCurrent" style and others use "rank". The row is
     * attached to leaderboardLayout when it is created, and it is returned only so the scroll task
     * can find it.
     */
    private PropagatingLayout createEntryRow(LeaderBoardItem item) {

        PropagatingLayout behemoth = StyleViewHelper.createParamLayout(true, "rank" + (item.isCurrentUser() ? "Current" : ""), brandId,
                leaderboardLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 0), this);
        behemoth.setGravity(Gravity.CENTER);
        behemoth.setWillNotDraw(false);

        // Weights 1:2:1 match the header columns from addRankHeading, addNameHeading and
        // addCreditsHeading, so the cells line up under their headings.
        addDefaultTextView(behemoth, "rank", Integer.toString(item.getRank()), 1);
        addDefaultTextView(behemoth, "nameEntry", item.getName(), 2);
        addDefaultTextView(behemoth, "creditsEntry", Integer.toString(item.getCredits()), 1);

        return behemoth;
    }

    /**
     * The bar goes into screenLayout, not extraTopLayout. Disabled variants get a null listener,
     * so they take no clicks. The my-rank button has no disabled twin and is always visible.
     */
    private void addPagingControls() {

        PropagatingLayout control = StyleViewHelper.createLayout(true, ".Control", brandId, screenLayout, this);
        control.setPadding((int) (10 * displayMetrics.density), (int) (5 * displayMetrics.density), (int) (10 * displayMetrics.density), (int) (5 * displayMetrics.density));
        control.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        firstPageButton = StyleViewHelper.createClickableLayout(control, ".First", AppStyleConfig.leaderboardFirstIds, AppStyleConfig.leaderboardFirstIds[0], brandId, backgroundParams, this, this);
        firstPageDisabled = StyleViewHelper.createClickableLayout(control, ".FirstDisabled", AppStyleConfig.leaderboardFirstIds, AppStyleConfig.leaderboardFirstIds[0], brandId, backgroundParams, null, this);

        prevPageButton = StyleViewHelper.createClickableLayout(control, ".Prev", AppStyleConfig.leaderboardPreviousIds, AppStyleConfig.leaderboardPreviousIds[0], brandId, backgroundParams, this, this);
        prevPageDisabled = StyleViewHelper.createClickableLayout(control, ".PrevDisabled", AppStyleConfig.leaderboardPreviousIds, AppStyleConfig.leaderboardPreviousIds[0], brandId, backgroundParams, null, this);

        myRankButton = StyleViewHelper.createClickableLayout(control, ".Self", AppStyleConfig.leaderboardFindSelfIds, AppStyleConfig.leaderboardFindSelfIds[0], brandId, backgroundParams, this, this);

        nextPageButton = StyleViewHelper.createClickableLayout(control, ".Next", AppStyleConfig.leaderboardNextIds, AppStyleConfig.leaderboardNextIds[0], brandId, backgroundParams, this, this);
        nextPageDisabled = StyleViewHelper.createClickableLayout(control, ".NextDisabled", AppStyleConfig.leaderboardNextIds, AppStyleConfig.leaderboardNextIds[0], brandId, backgroundParams, null, this);

        lastPageButton = StyleViewHelper.createClickableLayout(control, ".Last", AppStyleConfig.leaderboardLastIds, AppStyleConfig.leaderboardLastIds[0], brandId, backgroundParams, this, this);
        lastPageDisabled = StyleViewHelper.createClickableLayout(control, ".LastDisabled", AppStyleConfig.leaderboardLastIds, AppStyleConfig.leaderboardLastIds[0], brandId, backgroundParams, null, this);

        AnalyticsTracker.tagView(firstPageButton, "Go To ", "First Page");
        AnalyticsTracker.tagView(prevPageButton, "Go To ", "Previous Page");
        AnalyticsTracker.tagView(myRankButton, "Go To ", "My Rank");
        AnalyticsTracker.tagView(nextPageButton, "Go To ", "Next Page");
        AnalyticsTracker.tagView(lastPageButton, "Go To ", "Last Page");
    }

    /**
     * All four slots are first reset to active, then disabled by rule. Page 1 of 1 disables all
     * four, page 3 of 5 disables none, and a page count of 0 disables next and last.
     */
    private void updatePagingButtons() {
        firstPageButton.setVisibility(View.VISIBLE);
        prevPageButton.setVisibility(View.VISIBLE);
        nextPageButton.setVisibility(View.VISIBLE);
        lastPageButton.setVisibility(View.VISIBLE);

        firstPageDisabled.setVisibility(View.GONE);
        prevPageDisabled.setVisibility(View.GONE);
        nextPageDisabled.setVisibility(View.GONE);
        lastPageDisabled.setVisibility(View.GONE);

        if (paging.getPageNumber() == 1) {
            firstPageButton.setVisibility(View.GONE);
            prevPageButton.setVisibility(View.GONE);
            firstPageDisabled.setVisibility(View.VISIBLE);
            prevPageDisabled.setVisibility(View.VISIBLE);
        }
        if (paging.getPageNumber() == paging.getPageCount() || paging.getPageCount() == 0) {
            nextPageButton.setVisibility(View.GONE);
            lastPageButton.setVisibility(View.GONE);
            nextPageDisabled.setVisibility(View.VISIBLE);
            lastPageDisabled.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(int requestId, BaseResponse<? extends BasePayload> baseResponse) {
        super.onResponse(requestId, baseResponse);

        // Both request ids carry a leaderboard payload and are handled the same way.
        switch (requestId) {
            case 1888812:
            case 456234567:
                handleLeaderboardResponse((GamesLeaderBoardPayload) baseResponse.getPayload());
                break;
        }

        // Re-enables the spinner when a response has been received.
        if (boardSpinner != null) {
            boardSpinner.setClickable(true);
        }

        // Pairs with lockInteraction in requestLeaderboardPage, and runs after any response,
        // whatever its id.
        unlockInteraction();
    }

    @Override
    public void onResponseError(int requestId, BaseResponse<? extends BasePayload> errorResponse) {
        super.onResponseError(requestId, errorResponse);

        // An error on the first id only shows a toast and leaves the screen open; an error on the
        // second also closes it.
        switch (requestId) {
            case 1888812:
                ToastHelper.showLabel(this, errorResponse.getMessage(), 1, true);
                break;
            case 456234567:
                ToastHelper.showLabel(this, errorResponse.getMessage(), 1, true);
                finish();
                break;

        }
    }

    /**
     * Clicking the tab that is already selected falls through to super.handleClick without a
     * request. A real tab switch flips monthlySelected before the request, so
     * buildLeaderboardRequest sends the new type, and it returns true without calling super.
     * Paging buttons request relative to the current page, so previous from page 3 asks for page
     * 2.
     */
    @Override
    protected boolean handleClick(View v) {
        if (v == monthlyButton) {
            if (!monthlySelected) {
                monthlySelected = true;
                requestLeaderboardPage(monthlyPageNumber);
                return true;
            }
        } else if (v == allTimeButton) {
            if (monthlySelected) {
                monthlySelected = false;
                requestLeaderboardPage(allTimePageNumber);
                return true;
            }
        } else if (v == firstPageButton) {
            requestLeaderboardPage(1);
        } else if (v == prevPageButton) {
            requestLeaderboardPage(paging.getPageNumber() - 1);
        } else if (v == myRankButton) {
            requestMyRankPage();
        } else if (v == nextPageButton) {
            requestLeaderboardPage(paging.getPageNumber() + 1);
        } else if (v == lastPageButton) {
            requestLeaderboardPage(paging.getPageCount());
        } else {
            return super.handleClick(v);
        }
        return super.handleClick(v);
    }

    private void handleLeaderboardResponse(GamesLeaderBoardPayload payload) {
        if (payload.getPaging() != null) {
            // Grab values from LeaderBoardPayload that are relevant
            updatePagingState(payload);

            // The one-time setup runs on the first response that carries paging, not in
            // buildLayout; later responses only clear and refill the rows. A response without
            // paging changes nothing, not even the tab styling.
            if (initialized) {
                // Reset UI
                this.leaderboardLayout.removeAllViews();
            } else {
                // Setup UI
                createLeaderboardLayout();
                setupBoardSelector(payload);
                addTabs();
                addRankHeader();
                addPagingControls();
                initialized = true;
            }

            // Runs on every paged response, so a tab switch is only shown once its data has
            // arrived.
            updateTabStyles();
            addSpacer(this.leaderboardLayout, 1);
            populateLeaderboard(payload);
            updatePagingButtons();
        }
    }

    /**
     * With no connection the screen closes instead of keeping stale rows.
     */
    private void requestLeaderboardPage(int pageNumber) {
        if (!isNetworkAvailable()) {
            showInternetError();
            finish();
            return;
        }

        // Interaction stays locked until onResponse calls unlockInteraction.
        lockInteraction();

        // Cleared before the request is built so an ordinary page request never asks for the
        // current user's page; requestMyRankPage sets it to true instead.
        returnToCurrentUser = false;

        // Request leaderboard page.
        GamesLeaderBoardRequest request = buildLeaderboardRequest(pageNumber);

        new LeaderBoardsTask(this, this, request).start();
    }

    /**
     * Asks for page 0 with returnToCurrentUser set, so the service picks the page holding the
     * current user. It goes through AltLeaderBoardsTask instead of LeaderBoardsTask.
     */
    private void requestMyRankPage() {
        if (!isNetworkAvailable()) {
            showInternetError();
            finish();
        } else {
            this.returnToCurrentUser = true;
            GamesLeaderBoardRequest request = buildLeaderboardRequest(0);
            AltLeaderBoardsTask task = new AltLeaderBoardsTask(this, this, request);
            task.start();
        }
    }

    /**
     * Reads gameScheduleId, returnToCurrentUser and the selected tab at call time, so callers must
     * set those fields before calling.
     */
    private GamesLeaderBoardRequest buildLeaderboardRequest(int pageNumber) {
        GamesLeaderBoardRequest request = new GamesLeaderBoardRequest(this);
        request.setPageNumber(pageNumber);
        request.setGameScheduleId(gameScheduleId);
        request.setReturnCurrentUsersPage(returnToCurrentUser);
        request.setTypeOfLeaderBoard(leaderboardType());
        return request;
    }

    private int leaderboardType() {
        return (monthlySelected) ? 1 : 2;
    }

    /**
     * The returned page number is stored for whichever tab is selected. A monthly response for
     * page 4 sets monthlyPageNumber to 4, and all-time keeps its own value.
     */
    private void updatePagingState(GamesLeaderBoardPayload payload) {
        this.leaderBoards = payload.getAvailableLeaderBoards();
        this.paging = payload.getPaging();

        int pageNumber = paging.getPageNumber();
        if (monthlySelected) {
            monthlyPageNumber = pageNumber;
        } else {
            allTimePageNumber = pageNumber;
        }
    }

    @Override
    public String getStyleId() {
        return "LeaderScreen";
    }

    @Override
    protected String getScreenName() {
        return "Game Leaderboard";
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    public int getMenuResource() {
        return R.menu.empty_menu;
    }

    /**
     * Picking the board already shown sends no request. Another board reloads from page 1 in the
     * current tab. The spinner text and index are updated in both cases.
     */
    @Override
    public void onItemChosen(int position, String choice) {
        this.selectedBoardIndex = position;
        LeaderboardData data = leaderBoards.get(position);
        int boardId = data.getGameScheduleId();

        if (boardId != this.gameScheduleId) {
            // Switch boards
            this.gameScheduleId = boardId;
            requestLeaderboardPage(1);
        }

        // Update UI to selected
        boardSpinner.getDefaultSpinnerItemTextView().setText(choice);
        boardSpinner.setSelectedIndex(position);

    }

    @Override
    public void setSelectedIndex(int index) {
    }

    /**
     * Lets SpinnerHost callers use this activity as their Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
