/*
 * Runs a check-in form that ties a comment, an optional photo and a set of social networks to one
 * station, then sends them as a check-in request. The station comes either from saved state or
 * from a spinner filled by an asynchronous station list request; the social networks come from the
 * init payload held in the application's message state. Three position-indexed structures
 * (socialMediaList, socialButtons with signinLabels, and the networkSelected and networkAssociated
 * arrays) must stay in step, and refreshSelectedStation redraws the buttons whenever the station
 * or network data changes. Server replies arrive through onResponse and onResponseError, and
 * results from the camera, the picker and the grant web view arrive through onActivityResult.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.support.SocialMediaStatusAdapter;
import com.solbetor.finder.support.SocialMediaUpdateListener;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.CheckInRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.CheckInPayload;
import com.solbetor.finder.entities.queries.responses.payloads.InitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationDetailsPayload;
import com.solbetor.finder.entities.queries.responses.payloads.StationListPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.CheckInResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.SocialMediaUpdateStatusResponse;
import com.solbetor.finder.entities.styledviewdata.ExternalCheckinObject;
import com.solbetor.finder.entities.unsorted.SocialMedia;
import com.solbetor.finder.f.checkin.CheckInCandidatesRequest;
import com.solbetor.finder.f.checkin.CheckInRequest2;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StationDetailsLayout;
import com.solbetor.finder.util.BitmapLoader;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.SocialMediaHelper;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewAnimations;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.ui.StandardTextView;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckInScreen extends CommentFormScreen implements BradeVik.SpinnerHost, SocialMediaUpdateListener, EventSink {
    private LinearLayout commentsLayout;
    private PropagatingLayout imageBackLayout;
    private PropagatingLayout imagesLayout;
    private StyledButtonView setImageButton;
    private BradeVik.StyledSpinner stationSpinner;
    private List<StandardTextView> signinLabels;
    private List<ImageButton> socialButtons;
    /**
     * Indexed by position in socialMediaList. It is sized once in loadSocialMedia and is not
     * resized when onStatusUpdated replaces the list.
     */
    private boolean[] networkSelected;
    /**
     * Per-position flags for whether the current station lists that network; rebuilt by
     * refreshSelectedStation each time a station is resolved, so it is null until then.
     */
    private boolean[] networkAssociated;
    private List<SocialMedia> socialMediaList;
    /**
     * Position in stationList's stations, mirrored by the spinner; it starts at 0, so the first
     * station counts as chosen once the list arrives.
     */
    private int selectedStationIndex;
    private StationListPayload stationList;
    /**
     * Station details when known up front or already resolved; while non-null it takes precedence
     * over the spinner selection in getStationDetails and buildCheckInRequest.
     */
    private StationDetailsPayload station;
    /**
     * Network ids in the same order as socialMediaList, filled by addSocialButtons and used to
     * index the AppStyleConfig drawable tables and the grant URL.
     */
    private List<Integer> socialNetworkIds;
    private CheckInPayload checkInPayload;
    /**
     * Position of the network whose grant web view is open, read back by onSigninSuccess and
     * showSigninError when the web view returns.
     */
    private int pendingNetworkIndex;
    /**
     * Base64 JPEG of the chosen photo, or null when there is none; it is also written to the
     * intent extra "saved_image" that onCreate reads.
     */
    private String savedImage;
    private View photoDivider;
    private Drawable placeholderDrawable;
    /**
     * Cleared after a successful check-in so hasUnsavedChanges reports false while the screen
     * finishes.
     */
    boolean promptOnExit = true;
    /**
     * Set when the station list request fails, which stops loadStationsIfNeeded from requesting it
     * again.
     */
    private boolean stationListError = false;
    /**
     * Keeps showNoStationsDialog to a single dialog for this screen instance, even when both the
     * empty-list and error paths reach it.
     */
    boolean noStationsDialogShown = false;
    private List<SocialMedia> updatedSocialMedia = Lists.newArrayList();


    /**
     * Only created by addStationDetails when a station is known; handleClick checks it for null
     * before comparing against its call button.
     */
    private StationDetailsLayout stationCallView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first; savedImage is then taken from the launching intent, where
        // compressToMaxSize stores the latest encoded photo.
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            savedImage = getIntent().getExtras().getString("saved_image");
        }
    }

    @Override
    protected void onResume() {
        // Both calls run before the base onResume; restoreSavedImage redraws the thumbnail from
        // savedImage on every resume.
        refreshSelectedStation();
        restoreSavedImage();

        super.onResume();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);

        if (savedInstanceState != null) {
            // Only the station is restored here; the station list and spinner selection are not
            // kept in the bundle and are requested again.
            station = (StationDetailsPayload) savedInstanceState.getSerializable("station");
        }
    }

    @Override
    protected void addTopFields(StyledLinearLayout layout) {
        // When the style has a background image it is set on screenLayout and drawn on a hardware
        // layer.
        applyBackground();

        // With a known station, only the details layout is shown. Otherwise the station list is
        // requested and the spinner is added by addStationPicker.
        if (hasStationSelected()) {
            LinearLayout linearLayout = (LinearLayout) layout;
            addStationDetails(linearLayout);
        } else {
            loadStationsIfNeeded();
        }

        // Runs in both branches; addStationPicker checks hasStationSelected itself and adds
        // nothing when the details layout was built.
        addStationPicker((LinearLayout) layout);
    }

    @Override
    protected void addBottomFields(StyledLinearLayout layout) {
        // Order matters here: loadSocialMedia creates the lists that the button, label and station
        // refresh steps below append to and index, and wrapCommentField must create
        // commentsLayout's content before the divider and photo strip are added beneath it.
        loadSocialMedia();
        createCommentsLayout(layout);
        addShareLabel(layout);

        addSocialButtons((LinearLayout) layout);
        // Run after the buttons exist so station-specific icons and sign-in labels can be applied
        // to them by position.
        refreshSelectedStation();

        wrapCommentField();
        addPhotoDivider();
        addImageSection(commentsLayout);
    }

    private void applyBackground() {
        if (getApp().getFeatureConfig().hasBackgroundImage()) {
            screenLayout.setBackgroundDrawable(getScreenBackground());
            screenLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void addStationDetails(LinearLayout linearLayout) {
        stationCallView = new StationDetailsLayout(this, linearLayout, station, this);
        stationCallView.buildLayout();
    }

    private void addStationPicker(LinearLayout linearLayout) {
        if (!hasStationSelected()) {
            addSpinnerLabel(linearLayout);
            addStationSpinner(linearLayout);
        }
    }

    private void addSpinnerLabel(LinearLayout linearLayout) {
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are converted from dp by the screen density; on a density of 2.0 each 5 dp
        // margin becomes 10 pixels.
        relParams.setMargins((int) (5 * displayMetrics.density),
                (int) (5 * displayMetrics.density),
                (int) (5 * displayMetrics.density), 0);

        StandardTextView counterView = new StandardTextView("spinnerlabel", brandId, this);
        // The label's text takes the configured singular station name in lower case as its
        // argument.
        counterView.setArgs(getApp().getFeatureConfig().stationSingularName.toLowerCase());
        linearLayout.addView(counterView, relParams);
    }

    private void addStationSpinner(LinearLayout linearLayout) {
        // The spinner starts empty and disabled. It is filled by fillStationSpinner once the station
        // list response arrives.
        stationSpinner = new BradeVik.StyledSpinner(this, "CheckInSpinner", Lists.newArrayList(), selectedStationIndex);
        LinearLayout.LayoutParams relParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        relParams.setMargins(0, StyleViewHelper.dpToPx(5), 0, StyleViewHelper.dpToPx(10));
        stationSpinner.setLayoutParams(relParams);
        // Disabled here and not re-enabled in this class; selection changes arrive through
        // onItemChosen.
        stationSpinner.setEnabled(false);
        linearLayout.addView(stationSpinner);
    }

    private void createCommentsLayout(StyledLinearLayout bottomLayout) {
        commentsLayout = StyleViewHelper.createFullLayout(true, "CommentsAndPhotoLayout", brandId, bottomLayout,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), Gravity.CENTER,
                this);
    }

    private void addShareLabel(StyledLinearLayout bottomLayout) {
        TextView shareTextView = StyleViewHelper.createPlainText("sharewith", brandId, bottomLayout, this);
        shareTextView.setPadding((int) (10 * displayMetrics.density), (int) (10 * displayMetrics.density), 0,
                (int) (5 * displayMetrics.density));

        // The "share with" label is hidden when no network lists location 1, so it is only shown
        // when there are check-in networks to pick.
        if (!hasCheckInSocialMedia()) {
            shareTextView.setVisibility(View.GONE);
        }
    }

    private void addImageButton(ViewGroup layout, LinearLayout.LayoutParams params) {
        setImageButton = new StyledButtonView("_SetImage", this);
        // The button starts with the placeholder image; setSelectedImage and restoreSavedImage
        // later swap in a thumbnail, and clearImage puts the placeholder back.
        setImageButton.setBackground(placeholderDrawable);
        setImageButton.setLayoutParams(params);
        setImageButton.setOnClickListener(this);
        layout.addView(setImageButton);
    }

    private void addSocialButtons(LinearLayout bottomLayout) {
        StyledLinearLayout socialButtonLayout = StyleViewHelper.createFullLayout(true, "horiz", brandId,
                bottomLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                Gravity.TOP, this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) socialButtonLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, (int) (5 * displayMetrics.density));

        // The loop count comes from the init payload's social media list, which is the same list
        // loadSocialMedia stored in socialMediaList, so index i refers to the same network in
        // both.
        InitPayload initPayload = (InitPayload) application.getMessageState().initResponse.getPayload();
        int numSocialNetworks = initPayload.getSocialMedia().size();

        for (int i = 0; i < numSocialNetworks; i++) {
            // Ids are appended in order, so socialNetworkIds.get(i) matches socialMediaList.get(i)
            // and the i-th button added next.
            socialNetworkIds.add(socialMediaList.get(i).getId());
            addSocialNetwork(i, socialButtonLayout);
        }

    }

    private void addSocialNetwork(int i, StyledLinearLayout layout) {
        // Each network gets its own vertical cell with weight 1, so visible cells share the row
        // width evenly.
        StyledLinearLayout outerLayout = StyleViewHelper.createParamLayout(false, "vert", brandId, layout,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1),
                this);
        outerLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The icon button and sign-in label are appended to socialButtons and signinLabels before
        // setSocialNetworkState and updateSignInLabel read them at index i.
        addSocialIconButton(outerLayout);
        addSignInLabel(outerLayout);

        // Logged-in networks start selected and logged-out ones unselected; setSocialNetworkState
        // also stores that choice in appSettings.
        setSocialNetworkState(i, socialMediaList.get(i).isLoggedIn());
        updateSignInLabel(i);

        // Cells whose network reports isAvailableInScreen(1) as false are hidden but keep their
        // slot in every list, so positions stay aligned.
        if (!isSocialMediaAvailable(i)) {
            outerLayout.setVisibility(View.GONE);
        }
    }

    private void addSocialIconButton(LinearLayout layout) {
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ImageButton socialButton = new ImageButton(this);
        socialButton.setOnClickListener(this);
        // Every icon shares the social_network_back background; the foreground image is set from
        // AppStyleConfig tables by setSocialNetworkState and updateSocialNetworkButton.
        socialButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.social_network_back));
        socialButtons.add(socialButton);

        layout.addView(socialButton, imgParams);
    }

    private void addSignInLabel(LinearLayout outerLayout) {
        // Labels start hidden; updateSignInLabel and updateSocialNetworkButton show them for
        // networks that are not logged in.
        StandardTextView textView = StyleViewHelper.createPlainText("signin", brandId, outerLayout, this);
        textView.setVisibility(View.GONE);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        signinLabels.add(textView);
    }

    private void wrapCommentField() {
        // The hint text is read from a hidden styled text view so it follows the brand's text
        // settings, with the feedback comments string as the fallback.
        StandardTextView hintView = new StandardTextView("commentHint", brandId, this);
        hintView.setDefaultText(getString(R.string.feedback_screen_comments));
        commentsLayout.addView(hintView);
        hintView.setVisibility(View.GONE);
        commentField.setHint(hintView.getText());

        // The comment field's background moves to commentsLayout so the frame surrounds both the
        // text and the photo strip, and the field itself is then drawn without one.
        commentsLayout.setBackground(commentField.getBackground());
        commentsLayout.setPadding((int) (2 * displayMetrics.density), StyleViewHelper.dpToPx(8),
                (int) (12 * displayMetrics.density), StyleViewHelper.dpToPx(2));

        commentField.setBackground(null);
        ViewGroup inputParent = (ViewGroup) commentField.getParent();
        // An Android view can have only one parent, so the field must leave its old container
        // before createTextInput places it in the new TextInputLayout.
        inputParent.removeView(commentField);
        // The field keeps the old input frame's FrameLayout params; the new TextInputLayout (a
        // LinearLayout) reads its child's params as LinearLayout params.
        commentField.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Weight 1 lets the input take the width left over next to the photo strip in
        // commentsLayout.
        LinearLayout.LayoutParams commentFieldParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);

        TextInputLayout inputLayout = StyleViewHelper.createTextInput(commentField, this, null);
        inputLayout.setBackground(null);
        commentsLayout.addView(inputLayout, commentFieldParams);
    }

    private void addPhotoDivider() {
        photoDivider = StyleViewHelper.createSizedView(false, "photodivider", 1, StyleViewHelper.dpToPx(8),
                commentsLayout, this);
        // The divider is drawn at 35 percent opacity.
        photoDivider.setAlpha(0.35f);
    }

    @SuppressWarnings({"deprecation"})
    private void addImageSection(LinearLayout bottomLayout) {
        imagesLayout = StyleViewHelper.createFullLayout(false, "Images", brandId, bottomLayout,
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), Gravity.CENTER, this);
        imagesLayout.setPadding(StyleViewHelper.dpToPx(12), 0, 0, 0);

        // Kept in a field so clearImage can restore the same placeholder later.
        placeholderDrawable = resources.getDrawable(R.drawable.signin_social_media_placeholder);

        // The photo button is a 50 dp square; at a density of 3.0 that is 150 by 150 pixels, the
        // same box scaleToThumbnail fits images into.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (50 * displayMetrics.density),
                (int) (50 * displayMetrics.density));

        imageBackLayout = StyleViewHelper.createFullLayout(true, "_ImageBack", brandId, imagesLayout, imageParams,
                Gravity.CENTER, this);

        // Sets the initial visibility of the photo strip. It needs photoDivider, which
        // addPhotoDivider creates earlier.
        updatePhotoStripVisibility();

        // The button must exist before restoreSavedImage, which sets its background to the
        // restored thumbnail.
        addImageButton(imageBackLayout, imageParams);

        restoreSavedImage();

        ViewAnimations.enableTransitionsWithoutAppear(imagesLayout, imageBackLayout);
    }

    @Override
    public boolean handleClick(View v) {

        boolean consumed = false;

        // The call button is checked only when the details layout exists, since stationCallView is
        // null when the spinner is shown.
        if (stationCallView != null && v == stationCallView.getCallStationButton()) {
            callStation();

            consumed = true;
        } else if (v == setImageButton) {
            // The image button opens the photo menu, but consumed stays false for it.
            showPhotoOptions();
        } else {
            for (int i = 0; i < socialButtons.size(); i++) {
                if (v == socialButtons.get(i)) {
                    // A social button click returns its own result directly, so the base class
                    // never sees these clicks.
                    return onSocialButtonClicked(i);
                }
            }

            // Any other view, such as the submit button, is left to the base class.
            consumed = super.handleClick(v);
        }

        return consumed;
    }

    @Override
    public void onResponse(int msgType, BaseResponse<? extends BasePayload> response) {
        // The base class handles the response first; this class then acts only on the two message
        // types it sends.
        super.onResponse(msgType, response);
        switch (msgType) {
            case 3466734: // check-in
                // The payload is stored before handling because handleCheckInResult and
                // getErrorMessage read it from the field.
                checkInPayload = ((CheckInResponse) response).getPayload();
                handleCheckInResponse(response);
                break;
            case 89889789: // station list
                stationList = (StationListPayload) response.getPayload();
                handleStationList();
                break;
            default:
        }
    }

    @Override
    public void onResponseError(int msgType, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(msgType, response);
        switch (msgType) {
            case 3466734: // check-in
                handleCheckInError(response);
                break;
            case 89889789: // station list
                // The flag stops loadStationsIfNeeded from retrying, and the user is told no
                // stations are available.
                stationListError = true;
                showNoStationsDialog();
                break;
            default:
        }
    }

    private void handleCheckInResponse(BaseResponse<? extends BasePayload> response) {
        // When the server reports that a network was not granted, the login status of all networks
        // is fetched again in the background while the result below is still shown.
        if (response.getErrorCode() == BaseResponse.ErrorCodes.SOCIAL_MEDIA_NOT_GRANTED.getValue()) {
            refreshSocialMediaStatus();
        }

        handleCheckInResult((CheckInResponse) response);
    }

    private void refreshSocialMediaStatus() {
        // This screen is both the context and the listener, so the result comes back through
        // onStatusUpdated or onStatusUpdateFailed.
        new SocialMediaStatusAdapter(this, this).execute();
    }

    private void handleCheckInResult(CheckInResponse response) {
        dismissDialog();

        // A null or empty server message is treated as no message, so the checks below choose
        // between three outcomes.
        String message = StringUtils2.isEmpty(response.getMessage()) ?
                "" : response.getMessage();

        // A server message wins; otherwise a list of failed networks gives a partial-success
        // message; only with neither is the check-in a full success and the screen closes.
        if (!StringUtils2.isEmpty(message)) {
            ToastHelper.showLabel(activity, message, 1, true);
        } else if (checkInPayload != null && checkInPayload.getErrorSocialMedias() != null &&
                checkInPayload.getErrorSocialMedias().size() > 0) {
            showPartialSuccess();
        } else {
            ToastHelper.showFormattedLabel(activity, "checkinscreen|successful_checkin",
                    application.getFeatureConfig().getStyleVersion());
            promptOnExit = false;
            finish();
        }
    }

    private void handleStationList() {
        // The spinner is filled only for a non-empty list; a null payload or an empty list both
        // lead to the no-stations dialog.
        if (stationList != null && ListUtils2.isNotEmptyList(stationList.getStations())) {
            fillStationSpinner();
        } else {
            showNoStationsDialog();
        }
    }

    private void handleCheckInError(BaseResponse<? extends BasePayload> response) {
        String message = "";

        // With a loaded station list the server message is used as is, even when empty; without
        // one it is used only when non-empty.
        if (stationList != null && ListUtils2.isNotEmptyList(stationList.getStations())) {
            message = response.getMessage();
        } else if (!StringUtils2.isEmpty(response.getMessage())) {
            message = response.getMessage();
        }

        // A check-in payload from an earlier response that lists failed networks takes precedence
        // over the error message.
        if (checkInPayload != null && ListUtils2.isNotEmptyList(checkInPayload.getErrorSocialMedias())) {
            showPartialSuccess();
        } else if (!StringUtils2.isEmpty(message)) {
            ToastHelper.showLabel(activity, message, 1, true);
        }
    }

    private void callStation() {
        try {
            // The number is read from the call button's own text; any failure while reading it or
            // starting the dialer is logged, and nothing is shown.
            final String number = stationCallView.getCallStationButton().getText().toString();
            Navigator.dialPhone(this, number);
        } catch (Exception e) {
            Logger.logException("Failed to invoke a phone call to station", e);
        }
    }

    private void showPhotoOptions() {
        List<String> labels = new ArrayList<>();
        List<Integer> actions = new ArrayList<>();

        // Labels and action codes are built side by side: with no photo the list is take and
        // choose (72, 73); with a photo it is remove, take new and choose (74, 72, 73), each label
        // at the same index as its code.
        if (savedImage == null) {
            labels.add(application.getFeatureConfig().getTakePhotoLabel());
        } else {
            labels.add(application.getFeatureConfig().getRemovePhotoLabel());
            labels.add(application.getFeatureConfig().getTakeNewPhotoLabel());
            actions.add(74);
        }
        labels.add(application.getFeatureConfig().getChoosePhotoLabel());
        actions.add(72);
        actions.add(73);

        showActionDialog(labels, actions);
    }

    private boolean onSocialButtonClicked(int i) {
        // The station is resolved on demand from the spinner if it is not yet set; without one the
        // tap does nothing and is reported as not consumed.
        if (station == null) {
            station = getStationDetails();

            if (station == null) {
                return false;
            }
        }

        // Networks the chosen station does not list cannot be toggled.
        if (!isNetworkAssociated(station, socialMediaList.get(i).getId())) {
            return false;
        }

        onSocialNetworkTapped(i);
        // A change in selection can change whether any selected network supports images, so the
        // photo strip is re-evaluated.
        updatePhotoStripVisibility();
        return true;
    }

    private void updatePhotoStripVisibility() {
        // The divider, the photo button's frame and the strip are shown or hidden together;
        // buildCheckInRequest checks the frame's visibility to decide whether to send the photo.
        if (isPhotoStripAllowed()) {
            ViewUtils.show(photoDivider);
            ViewUtils.show(imageBackLayout);
            ViewUtils.show(imagesLayout);
        } else {
            ViewUtils.hideGone(photoDivider);
            ViewUtils.hideGone(imageBackLayout);
            ViewUtils.hideGone(imagesLayout);
        }
    }

    /**
     * Photos are allowed only when upload is enabled, and then either for every check-in when the
     * open-store flag is set, or when at least one selected network supports check-in images.
     */
    private boolean isPhotoStripAllowed() {
        boolean styled = false;

        if (application.getFeatureConfig().isCheckInPhotoUploadEnabled()) {
            if (application.getFeatureConfig().isCheckinImageForOpenStoreLogin()) {
                styled = true;
            } else {
                for (int i = 0; i < socialMediaList.size(); i++) {
                    final SocialMedia socialMedia = socialMediaList.get(i);
                    if (socialMedia.supportsCheckinImage() && networkSelected[i]) {
                        styled = true;
                        break;
                    }
                }
            }
        }

        return styled;
    }

    private void fillStationSpinner() {
        List<String> stationAddresses = new ArrayList<>();
        // Addresses are added in list order, so a spinner position is also an index into
        // stationList's stations.
        for (StationDetailsPayload station : stationList.getStations()) {
            stationAddresses.add(station.getAddress());
        }

        stationSpinner.setItems(stationAddresses, com.google.common.base.Optional.absent());
        // Once stations exist canSubmitCheckIn can pass, so the station and button states are
        // refreshed with the current index.
        refreshSelectedStation();
    }

    private void loadStationsIfNeeded() {

        // A request is made only while the spinner or station data is missing; an earlier failure
        // suppresses it, and without a network the internet error is shown.
        if (stationSpinner == null || stationList == null || stationList.getStations() == null) {
            if (stationListError) {
                return;
            } else if (isNetworkAvailable()) {
                loadStations();
            } else {
                showInternetError();
            }
        }
    }

    private boolean submitIfOnline() {
        if (isNetworkAvailable()) {
            // The loading indicator is shown before sendCheckIn, whose failure paths call
            // unlockInteraction.
            showLoading();

            sendCheckIn();
            return true;
        } else {
            showInternetError();
            return false;
        }
    }

    private void loadStations() {
        showLoading();

        // The screen is passed twice, and the station list comes back through onResponse or
        // onResponseError.
        CheckInCandidatesRequest locationRequest = new CheckInCandidatesRequest(this, this);
        locationRequest.start();
    }

    private void sendCheckIn() {
        // Three guards run before sending: no usable station, no location, or fewer selected
        // networks than getMinCheckinTypes each refresh the station state after 300 ms and unlock
        // the form instead of sending.
        if (canSubmitCheckIn()) {
            CheckInRequest checkInRequest = buildCheckInRequest();
            // The request is built before the location check, so its network list is ready for the
            // minimum count test below.
            if (getLocation() == null) {
                scheduleStationRefresh();
                showGpsError();

                unlockInteraction();
            } else if (checkInRequest.getSocialMediaNetworks().size() < application.getFeatureConfig().getMinCheckinTypes()) {
                scheduleStationRefresh();
                unlockInteraction();

                scheduleMinTypesMessage();
            } else {
                new CheckInRequest2(this, this, checkInRequest).start();
            }
        } else {
            scheduleStationRefresh();
            unlockInteraction();
        }
    }

    private boolean isSocialMediaAvailable(int i) {
        // Reads the network at position i from the init payload's list, which is kept the same as
        // socialMediaList.
        return ((SocialMedia) ((InitPayload) getApp().getMessageState().initResponse.getPayload()).getSocialMedia().get(i)).isAvailableInScreen(1);
    }

    private void scheduleMinTypesMessage() {
        // The minimum-types message is posted with a 300 ms delay.
        handler.postDelayed(new CheckInMessageRunnable(this), 300);
    }

    private void showNoStationsDialog() {
        if (!noStationsDialogShown) {
            noStationsDialogShown = true;
            // The dialog carries a refresh dismiss listener, a positive button callback and a
            // dismiss listener, each given this screen.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .content(DialogHelper.getMessage("CheckIn.Label.NoNearbyStations"))
                    .positiveText(GBApplication.getInstance().getFeatureConfig().getOkString())
                    .dismissListener(new CheckInRefreshListener(this))
                    .onPositive(new CheckInDialogCallback(this))
                    .dismissListener(new CheckInDismissListener(this))
                    .show();
        }
    }

    private void showGpsError() {
        // The GPS error label appears after a 300 ms delay.
        ToastHelper.showDelayedLabel(this, "check_in|gps_error", getApp().getFeatureConfig().getStyleVersion(), 300);
    }

    private void showPartialSuccess() {
        ToastHelper.showLabel(this, getErrorMessage(), 1, true);
    }

    private CheckInRequest buildCheckInRequest() {
        CheckInRequest checkInRequest = new CheckInRequest();

        // Get Comment from comment field.
        checkInRequest.setComment(commentField.getText().toString());

        if (station == null) {
            // Without a resolved station the spinner index picks the station; canSubmitCheckIn has
            // already required a non-empty list in this case.
            checkInRequest.setStationID(stationList.getStations().get(selectedStationIndex).getId());
        } else {
            checkInRequest.setStationID(station.getId());
        }

        // Get selected social media networks
        List<Integer> favList = new ArrayList<>();
        // A network is sent only when it is both selected and listed by the station; selected {T,
        // T, F} with associated {T, F, T} sends just the id at position 0.
        for (int i = 0; i < networkSelected.length; i++) {
            if (networkSelected[i] && networkAssociated[i]) {
                favList.add(socialMediaList.get(i).getId());
            }
        }

        checkInRequest.setSocialMediaNetworks(favList);

        // The photo is sent only while the strip is visible, so a photo kept after deselecting
        // every image-capable network is left out.
        if (imageBackLayout.getVisibility() == View.VISIBLE) {
            checkInRequest.setImage(savedImage);
        }

        return checkInRequest;
    }

    private void loadSocialMedia() {

        // The lists are created only when an init payload exists; the button and refresh code that
        // follows indexes them.
        if (hasInitPayload()) {
            // Load the social media sources from the init payload.
            socialMediaList = ((InitPayload) application.getMessageState().initResponse.getPayload()).getSocialMedia();
            socialButtons = new ArrayList<>();
            socialNetworkIds = new ArrayList<>();
            // Sized once to the init list; onStatusUpdated accepts a new list only if it has this
            // same length.
            networkSelected = new boolean[socialMediaList.size()];
            signinLabels = new ArrayList<>();
        }
    }

    private void startSocialMediaGrant(int position) {
        // The grant page is opened with the device id, device type, network id from config and the
        // id of the network being granted as query parameters.
        String url = application.getMessageState().initResponse.getPayload().getGrantSocialMediaUrl()
                + "?device_id=" + application.getMessageState().getDeviceId(this)
                + "&device_type_id=" + getString(R.string.device_type)
                + "&gas_network_id=" + application.getFeatureConfig().getNetworkId()
                + "&social_network=" + String.valueOf(socialNetworkIds.get(position));
        // Stored before opening the web view so the result in onActivityResult applies to this
        // network.
        pendingNetworkIndex = position;
        WebViewConfig webViewConfig = new WebViewConfigBuilder(url)
                .setSubtitle(application.getMessageState().initResponse.getPayload().getGrantSocialMediaSuccessPageName())
                .setHeaderText(application.getMessageState().initResponse.getPayload().getGrantSocialMediaErrorPageName())
                .setShowTitleBar(false)
                .setStackViews(false)
                .build();
        Navigator navigator = new Navigator(this);
        navigator.openWebView(webViewConfig);
    }

    private void enableSocialNetwork(int position) {
        setSocialNetworkState(position, true);
        updateSignInLabel(position);
    }

    private void disableSocialNetwork(int position) {
        setSocialNetworkState(position, false);
        updateSignInLabel(position);
    }

    private void setSocialNetworkState(int position, boolean networkState) {
        SocialMedia socialMedia = socialMediaList.get(position);
        ImageButton button = socialButtons.get(position);

        // Select the correct color depending on the state of the selection.
        if (networkState) {
            // The drawable tables are indexed by network id, not by position, so each id must be a
            // valid index into checkinCheckmarkIds and checkinEnabledIds.
            button.setImageDrawable(resources.getDrawable(AppStyleConfig.checkinCheckmarkIds[socialNetworkIds.get(position)]));
            networkSelected[position] = true;
            AnalyticsTracker.tagView(button, "", socialMedia.getName() + " On");
        } else {
            button.setImageDrawable(resources.getDrawable(AppStyleConfig.checkinEnabledIds[socialNetworkIds.get(position)]));
            networkSelected[position] = false;
            AnalyticsTracker.tagView(button, "", socialMedia.getName() + " Off");
        }

        // Remember the selection state.
        appSettings.setNetworkSelected(socialMedia.getName(), networkSelected[position]);
    }

    private void updateSignInLabel(int position) {
        StandardTextView signInLabel = signinLabels.get(position);

        // The label prompts sign-in and is shown only for networks not logged in.
        if (!socialMediaList.get(position).isLoggedIn()) {
            signInLabel.setVisibility(View.VISIBLE);
        } else {
            signInLabel.setVisibility(View.GONE);
        }
    }

    private String getErrorMessage() {
        StringBuilder s = new StringBuilder();
        // Builds the prefix followed by the names of failed networks joined by ", " and a final
        // period; failed ids 2 and 5 named A and B give prefix plus "A, B.".
        s.append(getApp().getFeatureConfig().getCheckinPartialSuccess());

        for (int i = 0; i < checkInPayload.getErrorSocialMedias().size(); i++) {
            for (int j = 0; j < socialMediaList.size(); j++) {
                // Failed ids are matched against socialMediaList by id; an id with no match adds
                // no name but still gets a separator when it is not last.
                if (socialMediaList.get(j).getId() == checkInPayload.getErrorSocialMedias().get(i)) {
                    s.append(socialMediaList.get(j).getName());
                    break;
                }
            }

            if (i + 1 < checkInPayload.getErrorSocialMedias().size()) {
                s.append(", ");
            }
        }

        s.append(".");
        return s.toString();
    }

    protected void refreshSelectedStation() {
        // Nothing is redrawn until a station can be resolved, either directly or from a loaded
        // list and spinner.
        if (!canSubmitCheckIn()) {
            return;
        }

        StationDetailsPayload stationPayload = getStationDetails();

        // A resolved station is kept in the field, so later calls and buildCheckInRequest use it
        // directly.
        if (stationPayload != null) {
            station = stationPayload;
        }

        if (station != null && socialMediaList != null) {
            // The association flags are rebuilt from scratch for the current station, sized to the
            // current network list.
            networkAssociated = new boolean[socialMediaList.size()];
            for (int i = 0; i < socialMediaList.size(); i++) {
                updateSocialNetworkButton(stationPayload, i);
            }
        }
    }

    private void updateSocialNetworkButton(StationDetailsPayload stationPayload, int i) {
        SocialMedia socialMedia = socialMediaList.get(i);
        int id = socialMedia.getId();

        int[] lutArray;

        // Three icon tables are used by id: associated networks enabled in settings get the
        // checkmark, other associated ones the enabled icon, and networks the station does not
        // list the disabled icon.
        if (isNetworkAssociated(stationPayload, id)) {
            networkAssociated[i] = true;
            if (appSettings.isNetworkEnabled(socialMedia.getName())) {
                lutArray = AppStyleConfig.checkinCheckmarkIds;
                socialButtons.get(i).setImageDrawable(resources.getDrawable(AppStyleConfig.checkinCheckmarkIds[id]));
            } else {
                lutArray = AppStyleConfig.checkinEnabledIds;
            }

            if (isNetworkLoggedIn(i)) {
                // Sign-in labels show only for associated networks that are not logged in;
                // unlisted networks never show one.
                signinLabels.get(i).setVisibility(View.GONE);
            } else {
                signinLabels.get(i).setVisibility(View.VISIBLE);
            }
        } else {
            lutArray = AppStyleConfig.checkinDisabledIds;
            networkAssociated[i] = false;
            signinLabels.get(i).setVisibility(View.GONE);
        }

        // The final image comes from whichever table was chosen above.
        socialButtons.get(i).setImageDrawable(resources.getDrawable(lutArray[id]));
    }

    private void onSocialNetworkTapped(int position) {
        // A checked network is unchecked, a logged-in one is checked, and any other starts the
        // grant web view instead of changing state.
        if (isNetworkChecked(position)) {
            disableSocialNetwork(position);
            unlockInteraction();
        } else if (isNetworkLoggedIn(position)) {// Logged in
            enableSocialNetwork(position);
            unlockInteraction();
        } else {// Not logged in: start the social media grant.
            startSocialMediaGrant(position);
        }
    }

    private boolean hasCheckInSocialMedia() {
        if (getApp().getMessageState().initResponse == null) {
            return false;
        }
        if (socialMediaList == null) {
            return false;
        }
        for (SocialMedia socialMedia : socialMediaList) {
            // Networks whose locations include 1 count as check-in networks.
            if (socialMedia.getLocations().contains(1)) {
                return true;
            }
        }
        return false;
    }

    private StationDetailsPayload getStationDetails() {
        StationDetailsPayload stationPayload = null;
        // A resolved station wins; otherwise the spinner index selects from a loaded non-empty
        // list, and null is returned when neither is possible.
        if (station != null) {
            stationPayload = station;
        } else if (stationSpinner != null && stationList != null && stationList.getStations() != null
                && !stationList.getStations().isEmpty() && selectedStationIndex >= 0) {
            stationPayload = stationList.getStations().get(selectedStationIndex);
        }
        return stationPayload;
    }

    private boolean isNetworkAssociated(StationDetailsPayload stationPayload, int position) {
        if (stationPayload == null || stationPayload.getAssociatedSocialMedia() == null) {
            return false;
        }

        for (int id : stationPayload.getAssociatedSocialMedia()) {
            SocialMedia socialMedia = SocialMediaHelper.findSocialMediaById(id);
            if (socialMedia != null && socialMedia.getId() == position && socialMedia.isAvailableInScreen(1)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasStationSelected() {
        return station != null;
    }

    private boolean canSubmitCheckIn() {
        boolean hasStationId = station != null;
        boolean hasStations = stationList != null && stationList.getStations() != null && stationList.getStations().size() >= 1;
        // The index is compared to -1 only; the default of 0 counts as a selection.
        boolean hasStationSelected = stationSpinner != null && selectedStationIndex != -1;
        return hasStationId || (hasStations && hasStationSelected);
    }

    private boolean isNetworkChecked(int position) {
        return networkSelected[position];
    }

    private boolean isNetworkLoggedIn(int position) {
        return socialMediaList.get(position).isLoggedIn();
    }

    private void showSigninError() {
        ToastHelper.showFormattedLabel(this, "socialnetworkscreen|socialNetworksSigningErrorMessage",
                getApp().getFeatureConfig().getStyleVersion(), socialMediaList.get(pendingNetworkIndex).getName());
    }

    private void onSigninSuccess() {
        // The network is marked logged in and selected, its label text is cleared, and the photo
        // strip is re-evaluated because the selection changed.
        socialMediaList.get(pendingNetworkIndex).setLoggedIn(true);
        setSocialNetworkState(pendingNetworkIndex, true);
        if (signinLabels.get(pendingNetworkIndex) != null) {
            signinLabels.get(pendingNetworkIndex).setDefaultText("");
        }
        updatePhotoStripVisibility();
    }

    private void showActionDialog(List<String> labels, List<Integer> actions) {
        // The action codes list travels with the adapter so a tapped row can be mapped to its code
        // and passed to onActionSelected.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(CheckInScreen.this,
                                                       android.R.layout.simple_list_item_1,
                                                       labels);

        new com.afollestad.materialdialogs.MaterialDialog.Builder(CheckInScreen.this)
                .adapter(adapter, new CheckInOptionSelectListener(
                        CheckInScreen.this, actions))
                .show();
    }

    protected void onActionSelected(int action) {
        switch (action) {
            case 72: // take photo
                launchCamera();
                break;
            case 73: // choose photo
                pickImage();
                break;
            case 74: // remove photo
                clearImage();
                break;
            default:
        }
    }

    private void launchCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes its full image to tempcheckin.jpg on external storage, the same file
        // name handleCameraImage reads back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "tempcheckin.jpg")));
        // The request codes 72 and 73 match the action codes, which onActivityResult uses to pick
        // the handler.
        startActivityForResult(intent, 72);
    }

    private void pickImage() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 73);
    }

    private void clearImage() {
        // Clearing savedImage also means hasUnsavedChanges no longer counts a photo and
        // showPhotoOptions offers only take and choose.
        savedImage = null; 
        setImageButton.setBackground(placeholderDrawable);
    }

    @Override
    public String getStyleId() {
        return "checkin";
    }

    @Override
    public boolean isCommentRequired() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Successful results are routed by request code; the grant web view reports through its
        // own result code and a boolean extra, whatever the request code.
        if (resultCode == RESULT_OK) {
            // Set selected image based on request code.
            if (requestCode == 72) {
                handleCameraImage();
            } else if (requestCode == 73) {
                handlePickedImage(data);
            }
        } else if (resultCode == 45646511) {
            // Result of the social media grant web view.
            if (data.getBooleanExtra("webview_success", false)) {
                onSigninSuccess();
            } else {
                showSigninError();
            }
        }
        // Fallback to parent.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handlePickedImage(Intent data) {
        final ExternalCheckinObject checkinObject = application.getFeatureConfig().getCheckinObject();

        // The picked image is loaded within the configured width and height; a null result shows
        // the bad photo dialog.
        Bitmap bitmapFromIntent = BitmapLoader.loadFromIntent(data,
                checkinObject.getImageWidth(),
                checkinObject.getImageHeight(), this);

        if (bitmapFromIntent == null) {
            DialogHelper.showLocalizedDialog(DialogHelper.getMessage("badphotodialog"), this);
        } else {
            //Setup Image Path for the Button and encode the image.
            setSelectedImage(bitmapFromIntent);
        }
    }

    private void handleCameraImage() {
        final ExternalCheckinObject checkinObject = application.getFeatureConfig().getCheckinObject();

        // Reads the file the camera wrote in launchCamera, bounded by the configured width and
        // height.
        Bitmap cameraBitmap = BitmapLoader.loadFromExternalStorage("tempcheckin.jpg", checkinObject.getImageWidth(),
                checkinObject.getImageHeight());

        if (cameraBitmap == null) {
            DialogHelper.showLocalizedDialog(DialogHelper.getMessage("badphotodialog"), this);
        } else {
            setSelectedImage(cameraBitmap);
        }
    }

    private void setSelectedImage(Bitmap bitmap) {
        final ExternalCheckinObject checkinObject = application.getFeatureConfig().getCheckinObject();
        
        // The full image is encoded first because compressToMaxSize measures savedImage's length
        // to decide how far to shrink.
        savedImage = BitmapUtils.encodeJpegToBase64(bitmap);

        // The size-limited bitmap is then reduced to the 50 dp thumbnail shown on the photo
        // button.
        bitmap = scaleToThumbnail(compressToMaxSize(bitmap,
                checkinObject.getMaxFileSize()));

        application.getServiceHelper().registerContext(bitmap, this);

        setImageButton.setBackground(new BitmapDrawable(resources, bitmap));
    }

    private void restoreSavedImage() {
        if (!StringUtils2.isEmpty(savedImage)) {
            // Decodes the stored base64 and runs the same size limit and thumbnail steps as
            // setSelectedImage before showing it.
            Bitmap bitmap = scaleToThumbnail(compressToMaxSize(BitmapUtils.decodeBase64(savedImage),
                    application.getFeatureConfig().getCheckinObject().getMaxFileSize()));

            application.getServiceHelper().registerContext(bitmap, this);

            setImageButton.setBackground(new BitmapDrawable(resources, bitmap));
        }
    }

    private Bitmap compressToMaxSize(Bitmap bitmap, int maxFileSize) {
        double scale = 1;

        if (maxFileSize > 0) {
            // The scale is the configured maximum divided by the length of the base64 text; a
            // maximum of 100000 with 250000 bytes gives 0.4.
            scale = ((float) maxFileSize) / savedImage.getBytes().length;
        }
        
        // Only a scale strictly between 0 and 1 shrinks the image and re-encodes savedImage; with
        // no maximum the scale stays 1 and nothing changes.
        if (scale > 0 && scale < 1) {
            bitmap = BitmapUtils.downscale(bitmap, scale);
            savedImage = BitmapUtils.encodeJpegToBase64(bitmap);
        }

        // The current base64 image is written back to the intent, where onCreate reads it.
        getIntent().putExtra("saved_image", savedImage);
        return bitmap;
    }

    private Bitmap scaleToThumbnail(Bitmap bitmap) {
        // The factor fits the bitmap into a 50 dp square; at a density of 2.0 that is a 100 by 100
        // pixel box.
        float scaleX = BitmapUtils.getScaleFactor(bitmap,
                (int) (50 * displayMetrics.density),
                (int) (50 * displayMetrics.density));

        bitmap = BitmapUtils.downscale(bitmap, scaleX);
        return bitmap;
    }

    final String getHeaderText() {
        AppStyleConfig appStyleConfig = getApp().getFeatureConfig();

        // Exactly one required type uses the singular text; any other minimum, zero included, uses
        // the plural.
        if (appStyleConfig.getMinCheckinTypes() == 1) {
            return appStyleConfig.getMinimumCheckinTypesSingular();
        } else {
            return appStyleConfig.getMinimumCheckinTypesPlural();
        }
    }

    public void scheduleStationRefresh() {
        // Posts the station refresh after 300 ms on the screen's handler.
        handler.postDelayed(new CheckInUpdateRunnable(this), 300);
    }

    @Override
    protected int getMaxLength() {
        return 140;
    }

    @Override
    protected CharSequence getSubmitLabel() {
        return "Unstyled";
    }

    @Override
    public boolean hasUnsavedChanges() {
        // Unsaved changes are reported only while promptOnExit is true, counting either the base
        // form's changes or a chosen photo.
        return promptOnExit && (super.hasUnsavedChanges() || savedImage != null);
    }

    @Override
    protected boolean onSubmit() {
        if (!isCommentRequired()) {
            return false;
        }

        // The result is ignored and submit is always reported as handled. Error feedback is shown
        // inside submitIfOnline.
        submitIfOnline();

        return true;
    }

    @Override
    public int getOverrideNumber() {
        return 8;
    }

    @Override
    protected String getScreenName() {
        return "Check In";
    }

    @Override
    public void onItemChosen(int position, String item) {
        // Clearing the station makes getStationDetails use the new spinner index on the next
        // refresh.
        station = null;
        selectedStationIndex = position;
        stationSpinner.getDefaultSpinnerItemTextView().setText(item);
        stationSpinner.setSelectedIndex(selectedStationIndex);
        refreshSelectedStation();

    }

    @Override
    public void setSelectedIndex(int index) {
        // The index argument is not used; the station state is refreshed from
        // selectedStationIndex.
        refreshSelectedStation();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onStatusUpdated(SocialMediaUpdateStatusResponse response) {
        updatedSocialMedia = response.getPayload().getSocialMedias();
        // The update is taken only when its list is non-empty and has the same length as
        // networkSelected, because the position-indexed arrays and views were sized to the first
        // list.
        if (!ListUtils2.isEmptyList(updatedSocialMedia) && updatedSocialMedia.size() == networkSelected.length) {
            socialMediaList = updatedSocialMedia;
            // Login state becomes the stored selection and the in-memory selection for each
            // network, in that order.
            syncLoginStates(socialMediaList);
            restoreLoginStates(socialMediaList);

            ((InitPayload) application.getMessageState().initResponse.getPayload()).setSocialMedia(socialMediaList);

            refreshSelectedStation();
        }
    }

    @Override
    public void onStatusUpdateFailed(SocialMediaUpdateStatusResponse response) {
        // A failed status update is reported through the check-in error path, which shows partial
        // success or the response message.
        handleCheckInError(response);
    }

    private void restoreLoginStates(List<SocialMedia> medias) {
        for (int i = 0; i < medias.size(); i++) {
            SocialMedia socialMedia = medias.get(i);

            // After a status update a network counts as selected exactly when it is logged in.
            networkSelected[i] = socialMedia.isLoggedIn();
        }
    }

    private void syncLoginStates(List<SocialMedia> socialMediaList) {
        for (int i = 0; i < socialMediaList.size(); i++) {
            SocialMedia socialMedia = socialMediaList.get(i);

            // Remember the selection state.
            appSettings.setNetworkSelected(socialMedia.getName(), socialMedia.isLoggedIn());
        }
    }
}
