/*
 * Technical-support form with an email field, a comments field and a submit button. A submit tap
 * is validated in order (comment present, email present, email well-formed) and, when the network
 * is available, a SupportRequestTask sends the trimmed values plus status sections. The screen
 * receives the outcome through onResponse or onResponseError: success shows a toast and finishes,
 * and failure shows the response message. isSubmitting decides whether hasUnsavedChanges reports
 * the typed text as unsaved.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.entities.queries.requests.SupportRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.unsorted.StatusSections;
import com.solbetor.finder.requests.SupportRequestTask;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.ui.StandardButton;

public class SupportScreen
    extends StandardActivity
    implements EventSink
{

    /**
     * Set to true once a support response arrives, so hasUnsavedChanges stops reporting the filled
     * fields when the screen finishes; reset to false on an error response.
     */
    private boolean isSubmitting;
    private StyledLinearLayout formLayout;
    private StyledEditTextView emailField;
    private StyledEditTextView commentsField;
    private StyledButtonView submitButton;

    public SupportScreen()
    {
        isSubmitting = false;
    }

    @Override
    protected boolean handleClick(View v)
    {
        boolean consumed = false;
        // Failed validation or no network leave consumed false without calling the parent handler;
        // only a sent request consumes the click.
        if(v == submitButton)
        {
            if(validateForm())
                if(!isNetworkAvailable())
                {
                    showInternetError();
                } else
                {
                    hideKeyboard();
                    sendSupportRequest();
                    consumed = true;
                }
        } else
        {
            consumed = super.handleClick(v);
        }
        return consumed;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public void onResponse(int requestType, BaseResponse<? extends BasePayload> response)
    {
        // The parent handles every response first; this screen reacts only to its own support
        // request type.
        super.onResponse(requestType, response);
        if(requestType == SupportRequestTask.requestType)
        {
            // Marked before finishing so the filled form is not reported as unsaved during the
            // close.
            isSubmitting = true;
            handleSupportSent();
        }
    }

    @Override
    public void onResponseError(int requestType, BaseResponse<? extends BasePayload> response)
    {
        super.onResponseError(requestType, response);
        if(requestType == SupportRequestTask.requestType)
        {
            // Clearing the flag makes the typed text count as unsaved again, so the user can fix
            // it and resubmit.
            isSubmitting = false;
            showResponseError(response);
        }
    }

    @Override
    protected void readArguments(Bundle savedInstanceState)
    {
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState)
    {
        screenLayout.setWillNotDraw(false);
        screenLayout.setBackgroundColor(-1);
        scrollView.removeAllViews();
        // The form layout must exist before the rows and button, which are all added into it.
        createFormLayout();
        addEmailRow();
        addCommentsRow();
        addSubmitButton();
        completeLayout();
    }

    @Override
    public boolean hasUnsavedChanges()
    {
        // Unsaved means not yet submitted and at least one of email or comments holds text; null
        // fields or null text count as empty.
        boolean unsavedChanges = !isSubmitting && ((emailField != null && emailField.getText() != null && emailField.getText().length() > 0) || (commentsField != null && commentsField.getText() != null && commentsField.getText().length() > 0));

        return unsavedChanges;
    }

    private void createFormLayout()
    {
        formLayout = StyleViewHelper.createLayout(false, "support_super", brandId, scrollView, this);
        formLayout.setGravity(1);
        // 10 dp padding on left, top and right and none at the bottom; at density 3.0 each is 30
        // px.
        formLayout.setPadding((int)((float)10D * displayMetrics.density), (int)((float)10D * displayMetrics.density), (int)((float)10D * displayMetrics.density), 0);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
    }

    private void addEmailRow()
    {
        StyledLinearLayout emailLayout = StyleViewHelper.createParamLayout(false, "email", brandId, formLayout, buildRowLayoutParams(), this);
        // Gravity 16 centers the row's children vertically.
        emailLayout.setGravity(16);
        addEmailField(emailLayout);
    }

    private void addCommentsRow()
    {
        StyledLinearLayout commentLayout = StyleViewHelper.createParamLayout(false, "comments", brandId, formLayout, buildRowLayoutParams(), this);
        commentLayout.setGravity(16);
        addCommentsField(commentLayout);
    }

    private void addEmailField(LinearLayout parent)
    {
        emailField = new StyledEditTextView(".EmailField", this);
        emailField.setSingleLine(true);
        // Input type 33 is text with the email-address variation, which selects an email keyboard.
        emailField.setInputType(33);
        parent.addView(StyleViewHelper.createTextInput(emailField, this, "TextInputLayout.EmailField"));

    }

    private void addCommentsField(LinearLayout parent)
    {
        commentsField = new StyledEditTextView(".CommentsField", this);
        commentsField.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        commentsField.setLines(4);
        commentsField.setGravity(51);
        ((android.widget.LinearLayout.LayoutParams)commentsField.getLayoutParams()).setMargins(0, 0, 0, (int)((float)5D * displayMetrics.density));
        parent.addView(StyleViewHelper.createTextInput(commentsField, this, "TextInputLayout.CommentsField"));
    }

    private void addSubmitButton()
    {
        android.widget.LinearLayout.LayoutParams submitLayout = new android.widget.LinearLayout.LayoutParams(-1, -2);
        // Side margins come from getSideMarginPx, 5 dp each; top is 10 dp, bottom 5 dp.
        submitLayout.setMargins(getSideMarginPx(), (int)((float)10D * displayMetrics.density), getSideMarginPx(), (int)((float)5D * displayMetrics.density));
        submitLayout.gravity = 1;
        submitButton = new StandardButton("Submit", this);
        submitButton.setOnClickListener(this);
        formLayout.addView(submitButton, submitLayout);
    }

    private void sendSupportRequest()
    {
        // The screen is passed as both context and response sink, so the result comes back through
        // onResponse or onResponseError.
        SupportRequestTask requestTask = new SupportRequestTask(this, this, buildSupportRequest());
        requestTask.start();
    }

    private SupportRequest buildSupportRequest()
    {
        SupportRequest request = new SupportRequest(this);
        // Both values are trimmed before sending, matching the trimmed email that validateForm
        // checked.
        request.setComment(commentsField.getText().toString().trim());
        request.setEmailAddress(emailField.getText().toString().trim());
        request.setSections(new StatusSections(this));
        return request;
    }

    private void handleSupportSent()
    {
        showSuccessAndFinish();
    }

    private void showSuccessAndFinish()
    {
        // The toast is shown before finish so it outlives the closing screen.
        ToastHelper.showLabel(this, "supportscreen|feedback_succesful", getApp().getFeatureConfig().getStyleVersion(), true);
        finish();
    }

    private void showResponseError(BaseResponse<? extends BasePayload> response)
    {
        // Writes a default text into the response itself when its message is empty, so the toast
        // never shows a blank message.
        if(StringUtils2.isEmpty(response.getMessage()))
            response.setMessage("Connection error.");
        ToastHelper.showLabel(this, response.getMessage(), 1, true);
    }

    private boolean validateForm()
    {
        boolean result = false;
        AppStyleConfig config;
        config = getApp().getFeatureConfig();
        // Checks run in a fixed order and stop at the first failure, so only one error dialog
        // appears; comments are checked before the email.
        if(StringUtils2.isEmpty(commentsField.getText().toString()))
            showErrorDialog(config.getFeedbackNoCommentError());
        else
        if(StringUtils2.isEmpty(emailField.getText().toString()))
            showErrorDialog(config.getFeedbackNoEmailError());
        else
        if(!StringUtils2.isValidEmail(emailField.getText().toString().trim()))
            showErrorDialog(config.getFeedbackBadEmailError());
        else
            result = true;
        return result;
    }

    private void showErrorDialog(String messageCategory)
    {
        // The error dialog cannot be dismissed by back or an outside tap.
        DialogHelper.showLocalizedDialog(messageCategory, this).setCancelable(false);
    }

    private int getSideMarginPx()
    {
        return (int)((float)5D * displayMetrics.density);
    }

    private android.widget.LinearLayout.LayoutParams buildRowLayoutParams()
    {
        // A new params object is built per call because each row view needs its own; this local
        // name hides the inherited screenLayout field only within this method.
        android.widget.LinearLayout.LayoutParams screenLayout = new android.widget.LinearLayout.LayoutParams(-1, -2);
        // 5 dp on each side and 5 dp on top, so rows line up with the submit button's side
        // margins.
        screenLayout.setMargins(getSideMarginPx(), (int)((float)5D * displayMetrics.density), getSideMarginPx(), 0);
        // Gravity 3 left-aligns the row in the form.
        screenLayout.gravity = 3;
        return screenLayout;
    }

    @Override
    protected boolean showsTitle(Bundle savedInstanceState)
    {
        return false;
    }

    @Override
    protected String getScreenName()
    {
        return "Technical Support";
    }

    @Override
    public String getStyleId()
    {
        return "SupportScreen";
    }

    @Override
    protected boolean hasActionBar()
    {
        return false;
    }

    @Override
    protected boolean needsConfiguration()
    {
        return false;
    }


}
