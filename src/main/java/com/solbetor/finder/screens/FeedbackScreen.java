/*
 * Runs a feedback form that sends a comment, contact details and a chosen department or nearby
 * station to the server, then saves the contact details and closes. When no station was restored
 * from saved state, addTopFields starts a nearby-station query and adds a selector. Its list is
 * filled in onResponse once the stations arrive. The list holds a placeholder, then the department
 * names from the init payload, then the stations. onItemChosen records the picked position, and
 * resolveDepartmentId and resolveStationId turn it back into ids. onSubmit runs the validators in
 * order and sends the request only when the network is available.
 */
package com.solbetor.finder.screens;

import BradeVik.SpinnerHost;
import BradeVik.StyledCheckBox;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledSpinner;
import BradeVik.StyledTableLayout;
import BradeVik.StyledTextRow;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.callbacks.ResponseListener;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.FeedbackRequest;
import com.solbetor.finder.entities.queries.requests.StationListRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.entities.unsorted.FeedbackDepartment;
import com.solbetor.finder.holders.markers.Anchor;
import com.solbetor.finder.holders.markers.Blank;
import com.solbetor.finder.requests.FeedbackCall;
import com.solbetor.finder.f.stores.StationListQuery;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.StationDetailsLayout;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.views.ViewTagger;
import com.google.common.collect.Lists;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FeedbackScreen extends CommentFormScreen implements SpinnerHost,
        EventSink, ResponseListener {

    /**
     * Built before the call button so addCallButton can attach to it; onClick compares the clicked
     * view against the button it holds.
     */
    private StationDetailsLayout callStationHelper;
    private StyledEditTextView nameField;
    private StyledEditTextView phoneField;
    private StyledEditTextView emailField;
    private StyledSpinner departmentSpinner;
    /**
     * Assigned only in readArguments from the saved-state bundle; when non-null the selector and
     * station query are skipped, and both ids are read from it.
     */
    private StationDetailsPayload station;
    /**
     * Replaced with an empty payload when the query starts, so getStationNames yields no stations
     * until the response overwrites it.
     */
    private StationListPayload stationListPayload;
    private StationListQuery stationLoader;
    /**
     * Position in the selector list, or -1 while nothing is chosen; positions count the
     * placeholder at 0, then departments, then stations.
     */
    private int selectedSpinnerIndex;
    CheckBox replyCheckBox;
    StyledLinearLayout feedbackRow;


    @Override
    protected void onStart() {
        super.onStart();
        ViewTagger.markScreen(new Anchor());
    }

    @Override
    public void finish() {
        // Stops a pending nearby-station query so it doesn't report back to a finishing screen.
        if (stationLoader != null) {
            stationLoader.cancel();
        }
        super.finish();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses the same "station" key a saved state must carry; if the bundle has no entry the
            // field stays null and the station-less form is built.
            station = (StationDetailsPayload) savedInstanceState.getSerializable("station");
        }
    }

    @Override
    protected void addTopFields(StyledLinearLayout fieldsLayout) {
        // The station layout is built first because addCallButton attaches its call button to
        // callStationHelper.
        applyBackground();
        addStationDetails((LinearLayout) fieldsLayout);
        addCallButton();
        // The query runs only without a known station, because only then is there a selector to
        // fill.
        if (station == null) {
            loadNearbyStations();
        }

        addOptionalFields(fieldsLayout);
        addContactFields(fieldsLayout);
    }

    @Override
    public void addBottomFields(StyledLinearLayout fieldsLayout) {
        addReplyRow(fieldsLayout);
    }

    private void addReplyRow(StyledLinearLayout fieldsLayout) {

        LinearLayout.LayoutParams paramsCheck = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are given in dp and scaled by density, so on a density of 2.0 this 5 becomes 10
        // pixels.
        paramsCheck.setMargins((int)(5*displayMetrics.density),0,0,0);
        LinearLayout.LayoutParams paramsHorizontal = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        feedbackRow = StyleViewHelper.createFullLayout(true,"feedback_screen_horiz",brandId,fieldsLayout,paramsHorizontal, Gravity.TOP,this);
        ((LinearLayout.LayoutParams)feedbackRow.getLayoutParams()).setMargins(0, 0, 0, (int) (5 * displayMetrics.density));

        replyCheckBox = new StyledCheckBox(this, "Checkbox");
        // The listener is attached before setChecked below, so on Lollipop and later a default of
        // true already reaches it as a change.
        addReplyToggleListener();
        replyCheckBox.setPadding(0, 0, 0, (int) (5 * displayMetrics.density));
        // The initial state comes from the feature config, not from anything the user chose
        // before.
        replyCheckBox.setChecked(getApp().getFeatureConfig().isFeedbackReplyDefaultOn());
        replyCheckBox.setGravity(Gravity.CENTER_VERTICAL);

        StandardTextView replyText = new StandardTextView("reply",brandId,this);
        replyText.setPadding(0,(int)(5*displayMetrics.density),0,(int)(5*displayMetrics.density));
        replyText.setGravity(Gravity.CENTER);

        feedbackRow.addView(replyCheckBox, paramsCheck);
        feedbackRow.addView(replyText,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));

        ViewTagger.tag(replyCheckBox, "FeedBackCheckbox");

    }

    private void addReplyToggleListener() {
        if (AppUtils.isLollipop()){
            replyCheckBox.setOnCheckedChangeListener(new FeedbackToggleListener(this));
        }
    }

    private void applyBackground() {
        // With a background image configured it wins; otherwise the colour depends on whether a
        // station is known.
        if (getApp().getFeatureConfig().hasBackgroundInFeedback()) {
            if (getApp().getFeatureConfig().hasBackgroundImage()) {
                this.screenLayout.setBackgroundDrawable(getScreenBackground());
                this.screenLayout.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            } else {
                if (station == null) {
                    this.screenLayout.setBackgroundColor(getResources().getColor(R.color.background_color));
                } else {
                    // The colour resource is found by field name, so brand id 4 reads the field
                    // background_color_4; if no such field exists the exception is logged and the
                    // background is left as it was.
                    try {
                        // brand colours are looked up by resource name
                        int id = R.color.class.getField("background_color_" + station.getBrandId()).getInt(null);

                        this.screenLayout.setBackgroundColor(getResources().getColor(id));
                    } catch (Exception e) {
                        Logger.logError(this.getClass().getSimpleName(), "Couldn't set background color: " + e.getMessage());
                    }
                }
            }
        }
    }

    private void addStationDetails(LinearLayout fieldsLayout) {
        callStationHelper = new StationDetailsLayout(this, fieldsLayout, station,this);
        callStationHelper.buildLayout();
    }

    private void addCallButton() {

        // The button is added only when a main feedback number is configured; with an empty number
        // the station layout gets no call button.
        if (!StringUtils2.isEmpty(getApp().getFeatureConfig().getMainFeedbackPhoneNumber())
                && callStationHelper != null) {
            StandardButton callButton = new StandardButton("phonebutton", this);
            callButton.setDefaultText(StyleViewHelper.getLabelText(
                    "FeedbackPhone", getApp().getFeatureConfig()
                            .getMainFeedbackPhoneNumber()));
            
            callButton.setOnClickListener(this);
            callButton.setGravity(Gravity.CENTER);
            // The button lives inside the station layout, not in fieldsLayout directly.
            callStationHelper.setCallStationButton(callButton);
        }

    }

    private void addRegardingLabel(LinearLayout fieldsLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins((int) (10 * displayMetrics.density),
                (int) (10 * displayMetrics.density), 0, 0);
        StandardTextView comment = new StandardTextView("regarding",brandId,this);
        comment.setFocusable(true);
        comment.setFocusableInTouchMode(true);
        fieldsLayout.addView(comment, params);
    }

    private void addDepartmentSpinner(LinearLayout fieldsLayout) {
        // Starts with a single item, the dropdown instructions from the app config;
        // fillDepartmentSpinner later replaces the list.
        departmentSpinner = new StyledSpinner(this,
                "FeedBackSpinner", Lists.newArrayList(new String[]{getAppConfig().getFeedbackDropdownInstructions()}
                ), selectedSpinnerIndex);


        // -1 means nothing chosen. validateSelection rejects submission until onItemChosen sets a
        // real index.
        departmentSpinner.setSelectedIndex(-1);
        selectedSpinnerIndex = -1;
        ViewTagger.tag(departmentSpinner, "FeedBackSpinner");
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        departmentSpinner.setLayoutParams(params3);
        ((LinearLayout.LayoutParams) departmentSpinner.getLayoutParams())
                .setMargins((int) (2 * displayMetrics.density), 0,
                        (int) (2 * displayMetrics.density), (int) (10 * displayMetrics.density)
                );

        fieldsLayout.addView(departmentSpinner);
        // Left disabled here because it has no real choices until the station list response
        // arrives.
        departmentSpinner.setViewEnabled(false);
    }

    private void addContactFields(LinearLayout fieldsLayout) {
        StyledTableLayout form = new StyledTableLayout("textfieldlayout", this);
        // Both columns stretch, so the table spreads its rows across the full width.
        form.setColumnStretchable(1, true);
        fieldsLayout.addView(form);
        form.setColumnStretchable(0, true);
        // Each contact row is 55dp high with 5dp side margins; all three rows share this params
        // object.
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StyleViewHelper.dpToPx(55D)
        );
        params.setMargins(
                (int) (5 * displayMetrics.density), 0, (int) (5 * displayMetrics.density), 0
        );
        addNameRow(form, params);
        addPhoneRow(form, params);
        addEmailRow(form, params);
    }

    private void addNameRow(LinearLayout form, TableRow.LayoutParams params) {
        StyledTextRow nameRow = new StyledTextRow("name_row", this);
        form.addView(nameRow);

        nameField = new StyledEditTextView(".NameField", this);
        ViewTagger.tag(nameField, "FeedBackName");
        nameField.setSingleLine();
        // Prefilled from the values saveContactDetails stored after the last successful send, so a
        // returning user doesn't retype them.
        nameField.setDefaultText(appSettings.getSavedName());
        
        LinearLayout defaultNameInput = StyleViewHelper
                .createTextInput(nameField, this,
                        "TextInputLayout.NameField");
        nameRow.addView(defaultNameInput, params);
    }

    private void addPhoneRow(LinearLayout form, TableRow.LayoutParams params) {
        StyledTextRow phoneRow = new StyledTextRow("phone_row", this);
        form.addView(phoneRow);

        phoneField = new StyledEditTextView(".PhoneField", this);
        ViewTagger.tag(phoneField, "FeedBackPhone");
        phoneField.setSingleLine();
        phoneField.setDefaultText(appSettings.getSavedPhone());
        // Phone input type brings up a numeric keypad; validatePhone still checks the format on
        // submit.
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);

        LinearLayout defaultPhoneInput = StyleViewHelper
                .createTextInput(phoneField, this,
                        "TextInputLayout.PhoneField");
        phoneRow.addView(defaultPhoneInput, params);
    }

    private void addEmailRow(LinearLayout form, TableRow.LayoutParams params) {
        StyledTextRow emailRow = new StyledTextRow("email_row", this);
        form.addView(emailRow);
        emailField = new StyledEditTextView("Feedback.EmailField", this);
        ViewTagger.tag(emailField, "FeedBackEmail");
        emailField.setInputType(
                InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        );
        emailField.setSingleLine();
        emailField.setDefaultText(appSettings.getSavedEmail());

        LinearLayout defaultEmailInput = StyleViewHelper
                .createTextInput(emailField, this,
                        "TextInputLayout.EmailField");
        emailRow.addView(defaultEmailInput, params);
    }

    private void addOptionalFields(LinearLayout fieldsLayout) {
        // The label and selector appear only without a known station; with one, the department and
        // station come from it.
        if (station == null) {
            addRegardingLabel(fieldsLayout);
            addDepartmentSpinner(fieldsLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other click falls through to the superclass handler below.
        if (v == callStationHelper.getCallStationButton()) {
            try {
                // Dials whatever text the call button shows, which is the label built from the
                // configured feedback number; a failure is only logged.
                Navigator.dialPhone(this,
                        callStationHelper.getCallStationButton().getText()
                                .toString());
            } catch (Exception e) {
                Logger.logErrorDetail("TAG", "Failed to invoke call", e);
            }
        }
        super.onClick(v);
    }




    @Override
    public void onResponse(int requestId,
                           BaseResponse<? extends BasePayload> response) {
        // The superclass sees every response first; this switch handles only the two request ids
        // this screen issues.
        super.onResponse(requestId, response);

        switch (requestId) {
            case 7489748: // feedback sent
                handleFeedbackSent();
                break;
            case 123423421: // nearby stations loaded
                // Stored for both filling the list and later mapping the chosen position back to a
                // station id.
                stationListPayload = (StationListPayload) response.getPayload();
                fillDepartmentSpinner();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseError(int requestId,
                                BaseResponse<? extends BasePayload> errorResponse) {
        super.onResponseError(requestId, errorResponse);

        switch (requestId) {
            case 7489748: // feedback sent
                // A failed send shows the server message in a dialog and leaves the screen open so
                // the user can retry.
                showMessage(errorResponse.getMessage());
                break;
            default:
                break;
        }
    }

    private void sendFeedback() {
        FeedbackRequest request = buildFeedbackRequest();

        FeedbackCall feedbackLoader = new FeedbackCall(this, this,
                request);
        // The result comes back through onResponse or onResponseError with the feedback request
        // id.
        feedbackLoader.start();
    }

    private boolean sendFeedbackIfOnline() {
        boolean isThereInternet;
        isThereInternet = isNetworkAvailable();
        // Offline returns false without showing anything here and without starting the request.
        if (!isThereInternet) {
            return false;
        }
        // The loading indicator is skipped in Espresso builds.
        if (!StyleViewHelper.isEspressoBuild()) {
            showLoading();
        }
        sendFeedback();
        return true;
    }

    private void loadNearbyStations() {
        if (isNetworkAvailable()) {
            // An offline device shows an error and closes the screen, since the selector can't be
            // filled without the station list.
            stationListPayload = new StationListPayload();
            stationLoader = new StationListQuery(this,this,
                    buildStationListRequest());
            stationLoader.start();
        } else {
            showInternetError();
            finish();
        }
    }

    private void handleFeedbackSent() {
        closeAfterSend();
    }

    private void closeAfterSend() {
        // Saved first so the next feedback screen prefills name, phone and email.
        saveContactDetails();
        clearComment();
        postEspressoSignal();
        showSuccessMessage();
        // Set just before finish so the closing after a successful send is marked.
        this.skipFinishCheck = true;
        finish();
    }

    private void postEspressoSignal() {
        if (StyleViewHelper.isEspressoBuild()) {
            // In Espresso builds a Blank event signals that sending completed.
            EventBus.getDefault().post(new Blank());
        }
    }

    private void showMessage(String message) {
        showToast(message);
    }

    private void showToast(String message) {
        DialogHelper.showAlertDialog(message, this);
    }

    private void showSuccessMessage() {

        ToastHelper.showLabel(
                this, "internet_error|feedback_succesful",
                getApp().getFeatureConfig().getStyleVersion()
        , true);

    }

    private void fillDepartmentSpinner() {
        // Without the init response or its department list the selector keeps its placeholder and
        // stays as built.
        if (getApp().getMessageState().initResponse == null
               || ((InitPayload)
                getApp().getMessageState().initResponse.getPayload()).getFeedbackDepartments()
                == null) {
            return;
        }
        // Order matters: placeholder, departments, then stations, which is the layout
        // resolveDepartmentId and resolveStationId assume.
        List<String> spinnerStrings = mergeOptions(getDepartmentNames(), getStationNames());
        departmentSpinner.setItems(
                spinnerStrings,
                com.google.common.base.Optional.of(true)
        );
        departmentSpinner.setDialogTitle(com.google.common.base.Optional
                .of(getApp().getFeatureConfig().getFeedbackSelectionDialogMessage()));
    }

    private void clearComment() {
        commentField.setDefaultText("");
    }

    private StationListRequest buildStationListRequest() {
        StationListRequest request = new StationListRequest();
        request.setRequestListType(3);
        Location currentLocation = getLocation();
        // Without a location fix the request is sent with latitude and longitude of 0.
        if (currentLocation == null) {
            request.setLongitude(0);
            request.setLatitude(0);
        } else {
            request.setLongitude(
                    currentLocation.getLongitude());
            request.setLatitude(currentLocation.getLatitude());
        }
        return request;
    }

    private FeedbackRequest buildFeedbackRequest() {
        FeedbackRequest request = new FeedbackRequest();
        List<FeedbackDepartment> departments = new ArrayList<FeedbackDepartment>();
        // With no init payload the department list stays empty, so every chosen position above 0
        // maps to a station.
        if (hasInitPayload()) {
            departments = getInitPayload().getFeedbackDepartments();
        }
        request.setComment(commentField.getText().toString());
        // With a known station the ids come from it; otherwise they are derived from
        // selectedSpinnerIndex.
        request.setDepartmentId(resolveDepartmentId(departments));

        request.setEmail(emailField.getText().toString());
        request.setFirstName(
                getFirstName()
        );
        request.setLastName(
                getLastName()
        );
        request.setPhoneNumber(
                phoneField.getText().toString()
        );
        // The reply flag is sent as is; validateReplyContact already made sure a phone or email
        // exists when it is set.
        request.setReplyRequested(replyCheckBox.isChecked());
        request.setStationId(resolveStationId(departments));
        return request;
    }

    /**
     * Stations follow the placeholder and the departments, so with 3 departments a position of 4
     * gives station index 4 - 1 - 3 = 0, and position 5 gives index 1; with a known station its
     * own id is used, and if nothing matches the id stays 0.
     */
    private int resolveStationId(List<FeedbackDepartment> departments) {
        int stationId = 0;
        if (station != null) {
            stationId = station.getId();
        } else if (stationListPayload != null
                && !ListUtils2.isEmptyList(stationListPayload.getStations())) {
            if (selectedSpinnerIndex == 0) {
                stationId = stationListPayload.getStations().get(0).getId();
            } else if (selectedSpinnerIndex >= departments.size() + 1) {
                stationId = stationListPayload.getStations()
                                              .get(selectedSpinnerIndex - 1
                                                      - departments.size()
                                              )
                                              .getId();
            }
        }
        return stationId;
    }

    /**
     * Positions 1 to departments.size() map to departments.get(position - 1), so with 3
     * departments position 2 gives index 1; station positions fall to the final branch and get 0.
     */
    private int resolveDepartmentId(List<FeedbackDepartment> departments) {
        int departmentId;
        if (station != null) {
            departmentId = station.getDepartment();
        } else if (selectedSpinnerIndex == 0) {
            departmentId = ((InitPayload) getApp().getMessageState().initResponse.getPayload())
                    .getFeedbackDepartments().get(0)
                    .getId();
        } else if (selectedSpinnerIndex < departments.size() + 1) {
            departmentId = departments.get(selectedSpinnerIndex - 1)
                                      .getId();
        } else {
            departmentId = 0;
        }
        return departmentId;
    }

    /**
     * Splits on the first space of the trimmed name, so "Ana Maria Lopez" gives "Ana" and a single
     * word gives the whole word.
     */
    private String getFirstName() {
        String fullName = nameField.getText().toString().trim();
        if (fullName.contains(" ")) {
            fullName = fullName.substring(0, fullName.indexOf(' '));
        }
        return fullName;
    }

    /**
     * Everything after the first space, so "Ana Maria Lopez" gives "Maria Lopez"; a single word
     * gives an empty last name.
     */
    private String getLastName() {
        String fullName = nameField.getText().toString().trim();
        if (fullName.contains(" ")) {
            fullName = fullName.substring(fullName.indexOf(' ') + 1);
        } else {
            fullName = "";
        }
        return fullName;
    }

    private boolean validateSelection() {
        // Without a known station a choice is required; -1 is the unchosen value set when the
        // selector is built.
        if (station == null
                && (departmentSpinner == null
                || selectedSpinnerIndex == -1)) {
            showSelectionError();
            return false;
        }
        return true;
    }

    private boolean validateComment() {
        // The comment is checked untrimmed, so whether spaces alone pass depends on
        // StringUtils2.isEmpty.
        if (StringUtils2.isEmpty(commentField.getText().toString())) {
            showCommentError();
            return false;
        }
        return true;
    }

    private void saveContactDetails() {
        appSettings.saveName(nameField.getText()
                                  .toString()
        );
        appSettings.saveEmail(emailField.getText()
                                   .toString()
        );
        appSettings.savePhone(phoneField.getText()
                                   .toString()
        );
    }

    private boolean validateEmail() {
        // An empty email is allowed; only a non-empty one is validated, after trimming.
        if (!StringUtils2.isEmpty(emailField.getText().toString())
                && !StringUtils2.isValidEmail(emailField.getText().toString().trim())) {
            showEmailError();
            return false;
        }
        return true;
    }

    private boolean validatePhone() {
        // Like the email check, an empty phone passes; a non-empty one is validated untrimmed.
        if (!StringUtils2.isEmpty(phoneField.getText().toString())
                && !StringUtils2.isValidPhone(phoneField.getText().toString())) {
            showPhoneError();
            return false;
        }
        return true;
    }

    private boolean validateReplyContact() {
        // Asking for a reply needs at least one way to reach the user, phone or email.
        if (replyCheckBox.isChecked()
            && StringUtils2.isEmpty(phoneField.getText().toString())
                && StringUtils2.isEmpty(emailField.getText().toString())) {
            showReplyError();
            return false;
        }
        return true;
    }

    private void showSelectionError() {
        showValidationError(this.getAppConfig().getFeedbackSelectionDialogMessage());
    }

    private void showCommentError() {
        showValidationError(this.getAppConfig().getFeedbackNoCommentError());
    }

    private void showEmailError() {
        showValidationError(this.getAppConfig().getFeedbackBadEmailError());
    }

    private void showPhoneError() {
        showValidationError(this.getAppConfig().getFeedbackInvalidPhoneNumberError());
    }

    private void showReplyError() {
        showValidationError(this.getAppConfig().getFeedbackNoEmailError());
    }

    /**
     * Each validator shows its own message in an alert dialog, so one failure shows one dialog.
     */
    private void showValidationError(String message) {
        DialogHelper.showAlertDialog(message, this);
    }

    private List<String> getDepartmentNames() {
        List<FeedbackDepartment> departments = ((InitPayload) getApp()
                .getMessageState().initResponse.getPayload())
                .getFeedbackDepartments();
        List<String> departmentNames = new ArrayList<String>();
        // Keeps the payload's department order, which resolveDepartmentId relies on when indexing
        // by position.
        for (FeedbackDepartment department : departments) {
            departmentNames.add(department.getName());
        }
        return departmentNames;
    }

    private List<String> getStationNames() {
        List<String> stationNames;
        if (stationListPayload == null
                || ListUtils2.isEmptyList(stationListPayload.getStations())) {
            stationNames = new ArrayList<String>();
        } else {
            stationNames = new ArrayList<String>();
            for (StationDetailsPayload station : stationListPayload
                    .getStations()) {
                // Each station is listed as "name - address", in the order of the payload.
                stationNames.add(station.getName() + " - "
                        + station.getAddress());
            }
        }
        return stationNames;
    }


    private List<String> mergeOptions(List<String> givenDepartments,
                                      List<String> givenStations
    ) {
        // The placeholder goes first, which shifts every department and station position up by
        // one.
        return ListUtils2
                .concatLists(Lists.newArrayList(new String[]{
                                getApp().getFeatureConfig()
                                        .getFeedbackSelectionDialogMessage()}
                        ),
                        givenDepartments,
                        givenStations
                );
    }

    @Override
    protected boolean onSubmit() {
        // Sending happens only after every validator passes; offline returns false from
        // sendFeedbackIfOnline.
        return isCommentRequired()
                && sendFeedbackIfOnline();
    }

    @Override
    protected boolean isCommentRequired() {
        // The && chain stops at the first failing check, so the user sees one error at a time in
        // this order.
        return validateSelection()
                && validateComment()
                && validateEmail()
                && validatePhone()
                && validateReplyContact();
    }

    @Override
    protected CharSequence getSubmitLabel() {
        return getString(R.string.feedback_screen_submit);
    }

    @Override
    public String getStyleId() {
        return "Feedback";
    }

    @Override
    public int getOverrideNumber() {
        return station == null ? 2 : -1000;
    }

    @Override
    protected String getScreenName() {
        return "Feedback";
    }

    @Override
    public void onItemChosen(int position, String selection) {
        // Stored raw; resolveDepartmentId and resolveStationId decode it when the request is
        // built.
        this.selectedSpinnerIndex = position;
        departmentSpinner.setSelectedIndex(selectedSpinnerIndex);
        departmentSpinner.getDefaultSpinnerItemTextView().setText(
            selection
        );
    }

    @Override
    public void setSelectedIndex(int index) {
        // Only -1 is handled, restoring the placeholder text; other indices leave the shown text
        // as onItemChosen set it.
        if (index == -1) {
            departmentSpinner.getDefaultSpinnerItemTextView().setText(
                getApp().getFeatureConfig()
                        .getFeedbackSelectionDialogMessage()
            );
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
