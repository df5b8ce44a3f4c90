/*
 * Shows game statistics and lets the user set a leaderboard name. readArguments prepares shared
 * layout params and padding. buildLayout either leaves for game setup or adds a fill-height
 * container, shows loading and requests statistics. When the statistics arrive, the payload is
 * stored and showStatistics builds an expandable list. Its header holds a name-entry row or a
 * nickname row, an optional signed-in social media row and a divider, and its rows come from
 * StatsRowAdapter. A successful name save updates the stored name, shows a dialog and swaps the
 * entry row for the nickname row.
 */
package com.solbetor.finder.screens.games;

import BradeVik.StyledEditTextView;
import BradeVik.StyledExpandableListView;
import BradeVik.StyledLinearLayout;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.entities.queries.requests.GamesSetLeaderBoardNameRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesUserStatisticsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.EmptyResponse;
import com.solbetor.finder.entities.unsorted.SocialMedia;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.games2.SetLeaderBoardNameTask;
import com.solbetor.finder.games2.UserStatisticsTask;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.adapters.StatsRowAdapter;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import java.util.List;

public class StatsScreen extends GamesBaseScreen {

    private PropagatingLayout scrollLayout;

    /**
     * Payload from the statistics response, null until it arrives. The name rows and
     * handleNameSaved check for null before reading it.
     */
    GamesUserStatisticsPayload statistics;

    /**
     * labelParams, wrapParams and rowParams are built once in readArguments and reused by several
     * views. readArguments must therefore run before any row is built.
     */
    private LayoutParams labelParams;

    private LayoutParams rowParams;

    private StandardButton nameButton;

    private StyledEditTextView nameInput;

    /**
     * Shared spacing for row padding, input margin and the nickname label. At density 3 it is
     * 30px.
     */
    private int padding;

    private StandardTextView nicknameLabelView;
    private StandardTextView nicknameValueView;

    private PropagatingLayout nameRow;

    private PropagatingLayout nicknameRow;

    private LayoutParams wrapParams;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);

        labelParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0);

        wrapParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);

        rowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);

        padding = (int) displayMetrics.density * 10;
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {

        // scrollView is taken out of screenLayout when it sits there, so the container built below
        // takes its place as the scrolling area.
        if(scrollView.getParent() == screenLayout) {
            screenLayout.removeView(scrollView);
        }

        // completeLayout runs before the setup check, and runs again on the statistics path once
        // scrollLayout has been added.
        completeLayout();

        // When games still need setting up, the screen opens the introduction with code 32 (back to
        // the statistics after sign-in) and closes without requesting statistics.
        if(GamesStateUtils.needsGameSetup(this)){
            finishWithCode(32);
            finish();
        }
        else {
            // MATCH_PARENT height with weight 1 lets the container fill the space left in
            // screenLayout. showStatistics later adds the list into it.
            scrollLayout = StyleViewHelper.createParamLayout(false, "scrollymore_super", brandId, screenLayout, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f), activity);
            scrollLayout.setWillNotDraw(false);
            showLoading();

            //Start step two, talking to the server
            requestStatistics();
            completeLayout();
        }
    }

    private void requestStatistics() {
        new UserStatisticsTask(this, this).start();
    }

    private void showStatistics() {

        // The header is added through addHeaderView, so the name rows, media row and divider
        // scroll together with the statistics rows.
        StyledLinearLayout header = new StyledLinearLayout("", this);
        header.setOrientation(LinearLayout.VERTICAL);
        addStatsSections(header);
        addSignedInMedia(header);
        addDivider(header);
        StyledExpandableListView listView= new StyledExpandableListView("List", this);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFadingEdgeLength(10);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.addHeaderView(header);
        View footer = new View(this);
        // A blank 20dp footer leaves space below the last row.
        footer.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(20* displayMetrics.density ) ));
        listView.addFooterView(footer);
        // Zero height with weight 1 lets the list take all of scrollLayout's height.
        scrollLayout.addView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1.0f));
        // statistics is non-null here, because onResponse assigns it just before calling this
        // method.
        listView.setAdapter(new StatsRowAdapter(statistics.getStatistics().getRows(),brandId, this));
        listView.setSelector(R.color.transparent);
    }


    private void addStatsSections(LinearLayout header){
        addNameSection(header);
        addNicknameSection(header);
        // Both rows are built before this call so it can show one and hide the other.
        showNameOrNicknameRow();
    }


    private void addNameSection(LinearLayout header) {
        nameRow = StyleViewHelper.createParamLayout(true, "horiz",
                brandId, header, rowParams, this);

        nameRow.setGravity(Gravity.LEFT);
        nameRow.setOrientation(LinearLayout.VERTICAL);
        nameRow.setPadding(0, padding, 0, 0);

        // Replaces the shared rowParams passed at creation with a fresh full-width, wrap-height
        // set for this row alone.
        nameRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        nameInput = new StyledEditTextView(
                "name", this);
        nameInput.setID("name");
        nameInput.setSingleLine();
        // Input is limited to 30 characters.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        nameInput.setTextSize(24);

        //No statistics, use an empty name
        if (statistics == null) {
            nameInput.setDefaultText("");
        }
        //else use existing name
        else {
            nameInput.setDefaultText(statistics.getLeaderBoardName());
        }

        LayoutParams inputParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);

        inputParams.setMargins(0, 0, 0, padding);

        nameRow.addView(StyleViewHelper.createTextInput(
                nameInput, this, "TextInputLayoutname"),
                inputParams);

        nameRow.setPadding((int) (7 * displayMetrics.density), 0, (int) (7 * displayMetrics.density), 0);

        nameButton = new StandardButton(
                "namebutton", this);
        // Clicks reach handleClick through this screen as the listener, which compares the view
        // with nameButton.
        nameButton.setOnClickListener(StatsScreen.this);
        nameButton.setTextSize(18);
        AnalyticsTracker.tagView(nameButton, "Set ", "Nickname");

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f);

        params.setMargins((int) (3 * displayMetrics.density), 0, (int) (3 * displayMetrics.density), 0);

        nameRow.addView(nameButton,params);
    }


    private void addNicknameSection(LinearLayout header) {
        nicknameRow = StyleViewHelper.createParamLayout(true, "horiz",
                brandId, header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), this);
        nicknameRow.setGravity(Gravity.CENTER);
        nicknameRow.setPadding(0, padding, 0, 0);

        // Passing true makes the label's left padding the shared padding instead of 3dp.
        addNicknameLabel(nicknameRow, true);

        nicknameValueView = StyleViewHelper.createNamedText( "",
                "nicknameValue", brandId, nicknameRow, this);
        nicknameValueView.setTextSize(18);
        nicknameValueView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nicknameValueView.setPadding(0, 0, padding, 0);
        nicknameValueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        if (statistics != null) {
            nicknameValueView.setDefaultText(statistics.getLeaderBoardName());
        }
    }

    private void addNicknameLabel(LinearLayout layoutToAdd, boolean showSetAction){

        int leftMargin = (int) (3 * displayMetrics.density);

        if (showSetAction) {
            leftMargin = padding;
        }

        nicknameLabelView = new StandardTextView("nicknameLabel",
                brandId, this);

        nicknameLabelView.setGravity(Gravity.CENTER_VERTICAL);
        nicknameLabelView.setPadding(leftMargin, 0, (int) (3 * displayMetrics.density), 0);
        nicknameLabelView.setTextSize(18);
        nicknameLabelView.setClickable(false);
        nicknameLabelView.setFocusableInTouchMode(true);

        layoutToAdd.addView(nicknameLabelView, labelParams);
    }

    private void addSignedInMedia(LinearLayout list){
        // A row is added only when the feature config reports game login type 4. The id comes from
        // GamesStateUtils.getSavedTimestamp, and values of 0 or less, or exactly 100, add no row.
        if(getApp().getFeatureConfig().getGameLoginType() == 4) {
            long socialMediaId = GamesStateUtils.getSavedTimestamp(this);

            if (socialMediaId > 0
                    && socialMediaId != 100L) {
                // A row also needs a matching entry in the init response. The icon is taken from
                // AppStyleConfig.checkinEnabledIds, using the id as the index.
                SocialMedia socialMedia = findSocialMediaById(socialMediaId);

                if (socialMedia != null) {
                    addSocialMediaRow(list, "socialhoriz", "Signed In With:",
                                      socialMedia.getName(),
                                      resources.getDrawable(AppStyleConfig.checkinEnabledIds[(int)socialMediaId]));
                }
            }
        }
    }


    private SocialMedia findSocialMediaById(long id){

        SocialMedia ret = null;

        // Returns null when there is no init response, no payload or no entry with the id. Null
        // entries are skipped and the first match wins.
        if(getApp().getMessageState().initResponse != null && getApp().getMessageState().initResponse.getPayload() != null) {

            List<SocialMedia> social = ((InitPayload)getApp().getMessageState().initResponse.getPayload()).getSocialMedia();

            for(int i = 0; i< social.size();i++){
                if(social.get(i) != null && social.get(i).getId() == id) {
                    ret = social.get(i);
                    break;
                }
            }
        }
        return ret;
    }

    private void addSocialMediaRow(LinearLayout list, String id, String labelText, String valueText, Drawable icon){

        PropagatingLayout row = StyleViewHelper.createParamLayout(true,
                id, brandId, list, rowParams, this);
        row.setPadding(padding, padding, padding, (int) (15 * displayMetrics.density));

        // Zero width with weight 1 lets the label column take the room left beside the icon.
        PropagatingLayout labels = StyleViewHelper.createParamLayout(
                false, "labels", brandId, row, new LayoutParams(
                        0,
                        LayoutParams.WRAP_CONTENT, 1.0f), this);

        StandardTextView label = new StandardTextView(
                "title", brandId, this);
        label.setTextSize(18);
        label.setDefaultText(labelText);
        label.setGravity(Gravity.CENTER_VERTICAL);
        labels.addView(label, labelParams);

        StandardTextView value = StyleViewHelper.createNamedText( valueText,
                "name", brandId, labels, this);
        value.setTextSize(12);
        value.setLayoutParams(wrapParams);

        ImageView icon2 = new ImageView(this);
        icon2.setImageDrawable(icon);
        row.addView(icon2);

    }


    private void sendLeaderBoardName() {
        // Without a network, the screen shows the error and closes instead of sending the name.
        if (!isNetworkAvailable()) {
            showInternetError();
            finish();
        } else {
            GamesSetLeaderBoardNameRequest request = new GamesSetLeaderBoardNameRequest(this);
            request.setNewName(nameInput.getText().toString());
            new SetLeaderBoardNameTask(this, this, request).start();
        }
    }

    private void addDivider(LinearLayout list){
        View sep = new View(this);
        sep.setLayoutParams(new LayoutParams(
                                    LayoutParams.MATCH_PARENT, (int) (1 * displayMetrics.density)));
        sep.setBackgroundColor(0xffe1e1e1);
        list.addView(sep);
    }

    @Override
    protected boolean handleClick(View theview) {

        boolean handled = true;

        if (theview == nameButton){

            // An empty name shows a localized dialog and sends nothing.
            if (StringUtils2.isEmpty(nameInput.getText().toString())){
                DialogHelper.showLocalizedDialog(DialogHelper.getMessage("statsscreeninvalidnamedialog"), this);
            }
            else{
                //Take in new leaderboard name
                sendLeaderBoardName();
            }
        }
        else{
            // Any view other than nameButton goes to the parent's click handling.
            handled = super.handleClick(theview);
        }

        return handled;
    }

    @Override
    public void onResponse(int requestId,
                           BaseResponse<? extends BasePayload> response) {
        // super.onResponse runs first for every response. The screen then handles the two ids it
        // knows and ignores any others here.
        super.onResponse(requestId,response);

        switch(requestId){
            case 38465:
                //Name was saved successfully
                handleNameSaved((EmptyResponse) response);

                // After the saved name is handled, the screen is set to Screen.Games and result
                // 13371337 is set.
                setScreen(Screen.Games);
                setResult(13371337);
                break;

            case 4848777:
                // The payload must be stored before showStatistics runs, since building the header
                // and the list reads it.
                statistics = (GamesUserStatisticsPayload) response.getPayload();
                showStatistics();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponseError(int requestId,
                                BaseResponse<? extends BasePayload> response) {
        super.onResponseError(requestId, response);

        switch(requestId){
            // A failed save shows a confirm dialog with the response's title and message and keeps
            // the screen open.
            case 38465:

                //Something went wrong
                showErrorDialog(response);
                break;

            case 4848777:
                //CLose if statistics errors
                ToastHelper.showToast(activity, response.getMessage());
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public String getStyleId() {
        return "StatsScreen";
    }

    // shows either the name input row or the nickname row
    private void showNameOrNicknameRow(){
        // The entry row shows when there are no statistics or the stored name is empty. Otherwise
        // the nickname row shows, holding the stored name as its value.
        if (statistics == null || StringUtils2.isEmpty(statistics.getLeaderBoardName())) {
            ViewUtils.show(nameRow);
            ViewUtils.hideGone(nicknameRow);
        }
        else {
            ViewUtils.show(nicknameRow);
            ViewUtils.hideGone(nameRow);
        }
    }

    private void handleNameSaved(EmptyResponse response){
        // Without statistics, neither the stored name nor the nickname view is updated.
        // showNameOrNicknameRow then still sees null, so the entry row stays visible after the
        // dialog.
        if (statistics != null) {
            //Save new name to leaderboard settings
            statistics.setLeaderBoardName(nameInput.getText().toString());
            nicknameValueView.setDefaultText(statistics.getLeaderBoardName());
        }

        //Show name saved dialog
        showNameSavedDialog(response);

        //Show the new item
        showNameOrNicknameRow();
    }

    private void showNameSavedDialog(EmptyResponse response) {

        // Builds a MaterialDialog whose title and content come from the save response, with one
        // positive button using the app's OK text. StatsFinishCallback and StatsDismissListener
        // each receive this screen.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).
        title(response.getMessageTitle()).
        content(response.getMessage()).
        positiveText(getAppConfig().getOkString()).
        onPositive(new StatsFinishCallback(this)).
        dismissListener(new StatsDismissListener(this)).
        show();
    }

    private void showErrorDialog(BaseResponse<? extends BasePayload> response){
        DialogHelper.showConfirmDialog(response.getMessageTitle(), response.getMessage(), this);
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Game Stats";
    }

    @Override
    public int getMenuResource() {
        return R.menu.empty_menu;
    }
}
