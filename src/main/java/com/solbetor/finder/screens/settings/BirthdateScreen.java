/*
 * Asks for a birth date with a date picker and saves it to app settings. If the feature config
 * turns birthdates off, the screen sets result -1 (OK) and closes without building anything.
 * Otherwise it builds a logo bar, an instruction label and a picker, then outside the scroll
 * content a divider, an OK button and, in initial mode, a Cancel button. The is_init flag sets
 * that mode: initial mode hides the toolbar, turns off the drawer and saves -2 on cancel, while a
 * later visit just closes with result 0. OK clamps the picked date between the minimum-age limit
 * and 150 years ago, saves it and finishes with result -1.
 */
package com.solbetor.finder.screens.settings;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyleApplier;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.slides.DividerView;
import com.solbetor.finder.util.AppUtils;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;
import com.solbetor.finder.util.views.ViewTagger;

import java.util.Calendar;

public class BirthdateScreen extends StandardActivity implements DatePicker.OnDateChangedListener {
    /**
     * Set in addPicker, either inflated from a layout or built in code, and read by every date
     * method below.
     */
    private DatePicker datePicker;
    /**
     * Set in readArguments; true when there is no bundle or no is_init key.
     */
    private boolean initial;
    /**
     * Only created in initial mode and stays null otherwise, so handleClick never matches it then.
     */
    private StyledButtonView cancelButton;
    private StyledButtonView okButton;
    /**
     * -1 until the first onDateChanged; that call records the date, and later changes are clamped
     * instead.
     */
    private long selectedDate = -1;

    @Override
    protected void onResume() {
        // Each resume resets the pending birthdate to -1 before the base class resumes.
        getApp().getMessageState().pendingBirthdate = -1;
        super.onResume();
    }

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        if (getApp().getFeatureConfig().isShowBirthdate()) {
            if (this.initial) clearState();
            StyledLinearLayout mainLayout = StyleViewHelper.createLayout(false, "birthday_screen_top", this.brandId, this.scrollView, this);
            mainLayout.setGravity(1);
            completeLayout();
            addLogo(mainLayout);
            addPickerSection(mainLayout);
            addButtonDivider();
            addButtons();
            hideToolbarIfInitial();
            return;
        }
        // The screen closes as OK without saving any date.
        setResult(-1);
        finish();
    }

    private void hideToolbarIfInitial() {
        if (this.initial) ViewUtils.hideGone(getToolbar());
    }

    @Override
    protected void readArguments(Bundle b) {
        if (b != null) {
            // A bundle without the key also counts as initial.
            this.initial = b.getBoolean("is_init", true);
        } else {
            this.initial = true;
        }
    }

    @Override
    public String getStyleId() {
        return "BirthdateScreen";
    }

    @Override
    protected String getScreenName() {
        return "Birthdate";
    }

    private void addLogo(StyledLinearLayout logoForm) {
        StyledLinearLayout imageBarLayout = StyleViewHelper.createLayout(true, "logo", this.brandId, logoForm, this);
        imageBarLayout.setGravity(17);
        imageBarLayout.setStyleId("logolayout");
        StyleApplier.applyStyle(imageBarLayout, this.brandId);
        ImageView logoView = new ImageView(this);
        // Top padding is the density times the configured logo padding; density 2 and padding 10
        // give 20 px.
        logoView.setPadding(0, (int) (((double) this.displayMetrics.density) * getApp().getFeatureConfig().getHomeLogoYPadding()), 0, 0);
        logoView.setImageResource(R.drawable.logo_big);
        imageBarLayout.addView(logoView);
        if (getApp().getFeatureConfig().isMainScreenRepeatLogoBackground()) {
            // In this mode a tiled bitmap replaces the normal background colours of the logo bar.
            Bitmap bitmap = decodeResource(getResources(), R.drawable.home_logo_bck, false);
            BitmapDrawable bmp = new BitmapDrawable(getResources(), bitmap);
            bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            imageBarLayout.clearNormalColours();
            imageBarLayout.setBackgroundDrawable(bmp);
            StyleViewHelper.tileBothAxes(imageBarLayout);
            // The bar height is the larger of the tile height and the logo height plus its
            // padding; a 120 px tile with an 80 px logo and 20 px padding gives 120 px.
            imageBarLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) Math.max((double) bmp.getIntrinsicHeight(), ((double) logoView.getDrawable().getIntrinsicHeight()) + (((double) this.displayMetrics.density) * getApp().getFeatureConfig().getHomeLogoYPadding()))));
        }
    }

    private void addPickerSection(StyledLinearLayout logoForm) {
        // MATCH_PARENT with weight 1 lets the picker section take the remaining height.
        LinearLayout.LayoutParams pickerFormParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
        StyledLinearLayout layout = StyleViewHelper.createParamLayout(false, "", this.brandId, logoForm, pickerFormParams, this);
        layout.setPadding(0, StyleViewHelper.dpToPx(5.0d), 0, StyleViewHelper.dpToPx(5.0d));
        layout.setGravity(17);
        addInstructionLabel(layout);
        addDatePicker(layout);
    }

    private void addInstructionLabel(StyledLinearLayout layout) {
        LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(-1, -2, 0.0f);
        StandardTextView label = new StandardTextView(".Label.Instructions", this.brandId, this);
        label.setIsTextAlignmentEnabled(true);
        StyleViewHelper.addTextToGroupWithParams(label, "Please enter your birth date", pickerParams, layout);
    }

    private void addDatePicker(LinearLayout layout) {
        addPicker(layout);
        // The upper limit is set before the start date so the picker cannot open past it;
        // initFields gives today minus the minimum age.
        this.datePicker.setMaxDate(initFields().getTime().getTime());
        initPickerDate();
    }

    private void addButtonDivider() {
        // The divider and buttons go into screenLayout rather than the scroll content layout built
        // above.
        DividerView statusBar = new DividerView(".ButtonDivider", -1, this, 1);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-1, -2, 0.0f);
        this.screenLayout.addView(statusBar, statusParams);
    }

    private void addButtons() {
        LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(-1, -2, 0.0f);
        StyledLinearLayout mainLayout = StyleViewHelper.createParamLayout(true, ".ButtonsLayout", this.brandId, this.screenLayout, backgroundParams, this);
        mainLayout.setGravity(1);
        // 5 dp of padding on each side around the button row.
        int sidePadding = StyleViewHelper.dpToPx(5.0d);
        int topPadding = StyleViewHelper.dpToPx(5.0d);
        mainLayout.setPadding(sidePadding, topPadding, sidePadding, topPadding);
        addCancelButton(mainLayout);
        addOkButton(mainLayout);
    }

    private void addCancelButton(StyledLinearLayout layout) {
        if (this.initial) {
            LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
            // With weight 1 each, the two buttons share the width, and their 2 dp inner margins
            // add up to a 4 dp gap.
            cancelButtonParams.rightMargin = StyleViewHelper.dpToPx(2.0d);
            this.cancelButton = new StandardButton(".Button.Cancel", this);
            this.cancelButton.setSingleLine();
            this.cancelButton.setOnClickListener(this);
            this.cancelButton.setAllCaps(true);
            layout.addView(this.cancelButton, cancelButtonParams);
            ViewTagger.tag(this.cancelButton, "BirthDateCancelButton");
        }
    }

    private void addOkButton(StyledLinearLayout layout) {
        LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        okButtonParams.leftMargin = StyleViewHelper.dpToPx(2.0d);
        this.okButton = new StandardButton(".Button.Ok", this);
        this.okButton.setSingleLine();
        this.okButton.setOnClickListener(this);
        this.okButton.setAllCaps(true);
        layout.addView(this.okButton, okButtonParams);
        ViewTagger.tag(this.okButton, "BirthDateOkButton");
    }

    private void initPickerDate() {
        // Calendar fields 1, 2 and 5 are year, month and day of month. This activity becomes the
        // change listener, and clamping then moves a saved date that is out of range back into
        // range.
        this.datePicker.init(getDatePart(1), getDatePart(2), getDatePart(5), this);
        clampPickerDate();
    }

    private int getDatePart(int part) {
        // -2 means nothing saved. handleCancel writes that same value, so a cancelled first run
        // reads back as no date. Settings are read once for each part.
        long date = this.appSettings.getBirthdateWithDefault(-2);
        Calendar cal = Calendar.getInstance();
        if (date == -2) {
            // With nothing saved, only the year moves back, by the minimum age plus one; e.g. 2024
            // with minimum age 18 gives 2005, on today's month and day.
            cal.add(1, -getApp().getFeatureConfig().getMinBirthdayYear() - 1);
            return cal.get(part);
        }
        cal.setTimeInMillis(date);
        return cal.get(part);
    }

    @Override
    protected boolean usesDrawer() {
        // The drawer is only offered after the initial step.
        return !this.initial;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 4 is Back: result 0 is set, then the base class handles the key as usual.
            case 4:
                setResult(0);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean handleClick(View view) {
        if (view == this.okButton) {
            // handleClick returns whether a date was saved.
            return submitDate();
        }
        if (view == this.cancelButton) {
            handleCancel();
            return false;
        }
        return super.handleClick(view);
    }

    private boolean submitDate() {
        // If clamping moved the date, a toast is shown and the screen stays open with the picker
        // on the nearest allowed date, so a second tap on OK can accept it.
        if (!clampPickerDate()) {
            ToastHelper.showLabel(this, "birthdatescreen|birthdate_not_valid_date_toast", getApp().getFeatureConfig().getStyleVersion(), true);
            return false;
        }
        long birthdate = getPickerDate();
        if (birthdate == -1) {
            ToastHelper.showLabel(this, "birthdatescreen|birthdate_not_valid_date_toast", getApp().getFeatureConfig().getStyleVersion(), true);
            return false;
        }
        saveBirthdate(birthdate);
        return true;
    }

    private void handleCancel() {
        if (this.initial) {
            // In initial mode, Cancel stores the -2 sentinel and still finishes as OK through
            // saveBirthdate.
            saveBirthdate(-2);
        } else {
            setResult(0);
            finish();
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The first change only records the date; every later change is kept within the allowed
        // range.
        long date = getPickerDate();
        if (this.selectedDate < 0) {
            this.selectedDate = date;
        } else {
            clampPickerDate();
        }
    }

    private void addPicker(ViewGroup parent) {
        // API 20 and up inflate the picker layout; older versions build a BirthdatePicker in code
        // with spinners and no calendar.
        if (AppUtils.isApi20OrHigher()) {
            inflatePicker(parent);
        } else {
            createPicker(parent);
        }
    }

    private void inflatePicker(ViewGroup parent) {
        // Inflating with a parent attaches the layout to it and returns that parent, so the picker
        // is looked up inside it.
        ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.birthdate_picker, parent);
        this.datePicker = (DatePicker) v.findViewById(R.id.datePicker);
    }

    private void createPicker(ViewGroup parent) {
        this.datePicker = new BirthdatePicker(this, this);
        this.datePicker.setCalendarViewShown(false);
        this.datePicker.setSpinnersShown(true);
        parent.addView(this.datePicker);
    }

    private long getPickerDate() {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so the result keeps the current time of day in the
        // millisecond value.
        calendar.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    private void saveBirthdate(long timeInMilis) {
        // The date is saved before the result is set and the screen closes.
        this.appSettings.setBirthdate(timeInMilis);
        setResult(-1);
        finish();
    }

    public Calendar initFields() {
        Calendar maxDate = Calendar.getInstance();
        // Only the year moves back, by the minimum age, keeping today's month, day and time; a
        // minimum age of 18 gives today's date 18 years ago.
        maxDate.set(1, maxDate.get(1) - getApp().getFeatureConfig().getMinBirthdayYear());
        return maxDate;
    }

    // Keeps the picker between 150 years ago and the minimum age; returns false if the date had to be moved.
    private boolean clampPickerDate() {
        Calendar maxDate = initFields();
        Calendar curDate = Calendar.getInstance();
        curDate.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
        if (curDate.after(maxDate)) {
            this.datePicker.updateDate(maxDate.get(1), maxDate.get(2), maxDate.get(5));
            return false;
        }
        Calendar minDate = Calendar.getInstance();
        // The lower limit is the same day and time 150 years ago.
        minDate.set(1, minDate.get(1) - 150);
        if (curDate.before(minDate)) {
            this.datePicker.updateDate(minDate.get(1), minDate.get(2), minDate.get(5));
            return false;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected boolean isHomeEnabled() {
        // No home button is shown on this screen.
        return false;
    }

    @Override
    protected boolean hasSearchBar() {
        // No search bar is shown on this screen.
        return false;
    }
}
