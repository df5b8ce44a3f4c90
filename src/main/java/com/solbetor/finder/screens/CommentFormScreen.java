/*
 * Abstract base for a form screen built around one multi-line comment box with a live
 * remaining-characters counter and a submit button. buildLayout stacks the subclass's top fields,
 * the counter and comment field, the subclass's bottom fields and the submit button into a padded
 * vertical layout, then sets the counter. Each later edit reaches afterTextChanged, which
 * refreshes the counter. Submit clicks go through handleClick to the subclass's onSubmit, and
 * typed text counts as unsaved work until the subclass sets submitting.
 */
package com.solbetor.finder.screens;

import BradeVik.StyledButtonView;
import BradeVik.StyledEditTextView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.views.ViewTagger;

public abstract class CommentFormScreen
    extends StandardActivity
    implements TextWatcher
{

    private StandardTextView counterView;
    private StyledButtonView submitButton;
    protected StyledEditTextView commentField;
    /**
     * Subclasses set this while a submission is under way; while it is true hasUnsentComment
     * returns false, so leaving the screen is not treated as losing text.
     */
    protected boolean submitting;
    private StyledLinearLayout scrollLayout;

    public CommentFormScreen()
    {
        submitting = false;
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState)
    {
        // A color of -1 is opaque white in Android's ARGB int format.
        screenLayout.setBackgroundColor(-1);
        screenLayout.setWillNotDraw(false);
        scrollView.removeAllViews();
        // The style id is the subclass's getStyleId plus "scrolly", for example "X" becomes
        // "Xscrolly".
        scrollLayout = StyleViewHelper.createLayout(false, (new StringBuilder()).append(getStyleId()).append("scrolly").toString(), brandId, scrollView, this);
        // Converts 10 dp to pixels for the side padding; at a density of 2.0 this is 20 px on each
        // side.
        scrollLayout.setPadding((int)((float)10D * displayMetrics.density), 0, (int)((float)10D * displayMetrics.density), 0);
        // The order of these calls is the top-to-bottom order on screen; createSubmitButton must
        // precede addSubmitButton or a null button would be added.
        addTopFields(scrollLayout);
        addCommentSection(scrollLayout);
        addBottomFields(scrollLayout);
        createSubmitButton();
        addSubmitButton(scrollLayout);
        // Needed once here because text restored in addCommentField is set before the TextWatcher
        // is attached, so no afterTextChanged fires for it.
        updateCounter();
    }

    protected abstract void addTopFields(StyledLinearLayout styledlinearlayout);

    protected abstract void addBottomFields(StyledLinearLayout styledlinearlayout);

    @Override
    protected void readArguments(Bundle savedInstanceState)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the screen started with request code 1 returns result 1 does this screen hand
        // that result to its own caller and close.
        if(requestCode == 1 && resultCode == 1)
        {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The comment goes into the activity's Intent extras rather than outState, and
        // addCommentField reads it back from the Intent when the layout is rebuilt.
        if(commentField != null && commentField.getText() != null)
            getIntent().putExtra("Comment String", commentField.getText().toString());
    }

    protected abstract boolean isCommentRequired();

    private void createSubmitButton()
    {
        submitButton = new StandardButton("Submit", this);
        ViewTagger.tag(submitButton, "FeedBackSubmit");
        submitButton.setDefaultTextAndRefresh(getSubmitLabel(), brandId);
        submitButton.setOnClickListener(this);
        AnalyticsTracker.tagView(submitButton, "", "Submit");
    }

    private void addSubmitButton(LinearLayout scrollLayout)
    {
        android.widget.LinearLayout.LayoutParams submitLayout = new android.widget.LinearLayout.LayoutParams(-1, -2);
        // Margins are 5 dp left, 10 dp top, 5 dp right and 5 dp bottom, each scaled by screen
        // density.
        submitLayout.setMargins((int)((float)5D * displayMetrics.density), (int)((float)10D * displayMetrics.density), (int)((float)5D * displayMetrics.density), (int)((float)5D * displayMetrics.density));
        // Gravity 1 centers the button horizontally.
        submitLayout.gravity = 1;
        scrollLayout.addView(submitButton, submitLayout);
    }

    protected abstract CharSequence getSubmitLabel();

    /**
     * Reads commentField, so it must run only after addCommentField; with a max of 140 and 30
     * typed characters the text is "110 characters left (max)".
     */
    private void updateCounter()
    {
        String counterText = "";
        // A negative max length means no limit, so the counter is hidden instead of showing a
        // count.
        if(getMaxLength() > -1)
            counterText = (new StringBuilder()).append(getMaxLength() - commentField.getText().length()).append(" characters left (max)").toString();
        else
            counterView.setVisibility(8);
        counterView.setDefaultText(counterText);
    }

    @Override
    public boolean hasUnsavedChanges()
    {
        return hasUnsentComment();
    }

    private boolean hasUnsentComment()
    {
        // The null checks come before the length test so a missing field or text yields false
        // rather than an exception; Espresso builds and in-progress submissions also return false.
        return !StyleViewHelper.isEspressoBuild() && commentField != null && commentField.getText() != null && commentField.getText().length() > 0 && !submitting;
    }

    /**
     * The counter is added before the comment field so it sits above the text box.
     */
    private void addCommentSection(LinearLayout scrollLayout)
    {
        StyledLinearLayout commentSectionLayout = new PropagatingLayout("vert", brandId, this);
        commentSectionLayout.setOrientation(1);
        android.widget.LinearLayout.LayoutParams commentLayout = new android.widget.LinearLayout.LayoutParams(-1, -2, 0.0F);
        commentLayout.setMargins((int)((float)5D * displayMetrics.density), 0, (int)((float)5D * displayMetrics.density), (int)((float)5D * displayMetrics.density));
        scrollLayout.addView(commentSectionLayout, commentLayout);
        addCounterView(commentSectionLayout);
        addCommentField(commentSectionLayout);
    }

    private void addCounterView(LinearLayout commentSectionLayout)
    {
        counterView = new StandardTextView("spacer", brandId, this);
        // Gravity 5 right-aligns the counter text.
        counterView.setGravity(5);
        counterView.setDefaultText("");
        counterView.setTextSize(10F);
        // Making the counter focusable lets it take focus in touch mode instead of the comment
        // field.
        counterView.setFocusable(true);
        counterView.setFocusableInTouchMode(true);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2, 0.0F);
        params.setMargins(0, 0, (int)((float)5D * displayMetrics.density), 0);
        commentSectionLayout.addView(counterView, params);
    }

    private void addCommentField(LinearLayout commentSectionLayout)
    {
        int maxLength = getMaxLength();
        StandardTextView commentHintTextView = new StandardTextView("commentHint", brandId, this);
        commentHintTextView.setDefaultText(getString(com.BillsSuperette.finder.R.string.feedback_screen_comments));
        commentSectionLayout.addView(commentHintTextView);
        // This text view is hidden (GONE) and serves only as the source of the comment field's
        // hint text.
        commentHintTextView.setVisibility(8);
        commentField = new StyledEditTextView("comment", this);
        ViewTagger.tag(commentField, "FeedBackComments");
        commentField.setHint(commentHintTextView.getText());
        commentField.setID("comment");
        // 655360 combines the multi-line and no-suggestions text input flags.
        commentField.setInputType(655360);
        commentField.setSingleLine(false);
        commentField.setLines(4);
        // Gravity 51 is top plus left, so text starts at the top-left corner of the four-line box.
        commentField.setGravity(51);
        // Restores a comment saved by onSaveInstanceState, if the Intent carries a non-empty one.
        if(getIntent().getExtras() != null && !StringUtils2.isEmpty(getIntent().getExtras().getString("Comment String")))
            commentField.setText(getIntent().getExtras().getString("Comment String"));
        // The length filter is added only when a limit exists, blocking input beyond maxLength
        // characters.
        if(maxLength > -1)
            commentField.setFilters(new InputFilter[] {
                new android.text.InputFilter.LengthFilter(maxLength)
            });
        // The watcher is attached after any restored text is set, so restoring does not trigger a
        // counter update.
        commentField.addTextChangedListener(this);
        commentSectionLayout.addView(StyleViewHelper.createTextInput(commentField, this, null));
    }

    /**
     * Subclasses override this to cap the comment; the default -1 means unlimited and hides the
     * counter.
     */
    protected int getMaxLength()
    {
        return -1;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        updateCounter();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    protected boolean handleClick(View v)
    {
        boolean consumed = false;
        // A submit tap is consumed exactly when onSubmit returns true; every other view goes to
        // the parent handler.
        if(v == submitButton)
            consumed = onSubmit();
        else
            consumed = super.handleClick(v);
        return consumed;
    }

    protected abstract boolean onSubmit();

    @Override
    public abstract String getStyleId();
}
