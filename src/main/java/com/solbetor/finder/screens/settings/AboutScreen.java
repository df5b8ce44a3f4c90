/*
 * About screen that stacks the big logo, a version line, the device id, an optional brand icon and
 * a contact button in a vertical layout inside the scroll view. Empty text spacers separate the
 * items. The version comes from the feature config and the device id from the message state.
 * Tapping the contact button opens support through Navigator, and other clicks go to the base
 * class. When a started activity returns with request code 1 and result 1, the screen passes that
 * result to its own caller and closes.
 */
package com.solbetor.finder.screens.settings;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.support.webview.AppVersion;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.StyleViewHelper;

public class AboutScreen extends StandardActivity {
    /**
     * Kept so handleClick can recognise the contact button by identity.
     */
    private StyledButtonView contactButton;

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        applyWhiteBackground();
        PropagatingLayout linearLayout = StyleViewHelper.createGravityLayout(false, "about_top", this.brandId, this.scrollView, 1, this);
        addLogo(linearLayout);
        addSpacer(linearLayout);
        addVersion(linearLayout);
        addSpacer(linearLayout);
        addDeviceId(linearLayout);
        addSpacer(linearLayout);
        addSolbeTorIcon(linearLayout);
        addSpacer(linearLayout);
        // The order of these calls is the order on screen; the two trailing spacers leave extra
        // room under the button.
        addContactButton(linearLayout);
        addSpacer(linearLayout);
        addSpacer(linearLayout);
        completeLayout();
    }

    @Override
    protected void readArguments(Bundle b) {
    }

    @Override
    public String getStyleId() {
        return "AboutScreen";
    }

    @Override
    protected String getScreenName() {
        return "About";
    }

    private void applyWhiteBackground() {
        // setWillNotDraw(false) makes the layout run its own drawing, and -1 is opaque white.
        this.screenLayout.setWillNotDraw(false);
        this.screenLayout.setBackgroundColor(-1);
    }

    private void addSpacer(StyledLinearLayout layout) {
        // An empty text view styled as "spacer" creates the gap, so its height comes from the
        // brand style rather than from code.
        StyleViewHelper.createNamedText("", "spacer", this.brandId, layout, this);
    }

    private void addLogo(StyledLinearLayout layout) {
        ImageView logoImage = new ImageView(this);
        logoImage.setImageDrawable(getImageCache().getResourceDrawable(R.drawable.logo_big, this));
        // 20 dp of top padding turned into pixels; at density 2 that is 40 px.
        logoImage.setPadding(0, (int) (20.0f * this.displayMetrics.density), 0, 0);
        layout.addView(logoImage);
    }

    private void addVersion(StyledLinearLayout layout) {
        AppVersion appVersion = getApp().getFeatureConfig().getAppVersion();
        StandardTextView t = new StandardTextView("versionWithArgs", this.brandId, this);
        // With majorMinor 2, patch 3 and build 45 the default text is "StoreFinder v2.3.45". The
        // same three parts go to setArgs for the styled "versionWithArgs" label.
        t.setDefaultText("StoreFinder v" + appVersion.getMajorMinor() + "." + appVersion.getPatch() + "." + appVersion.getBuild());
        t.setArgs(String.valueOf(appVersion.getMajorMinor()), String.valueOf(appVersion.getPatch()), String.valueOf(appVersion.getBuild()));
        // Size unit 0 is pixels, so the styled size is scaled by 1.5, and gravity 17 centres the
        // text.
        t.setTextSize(0, (float) (((double) t.getTextSize()) * 1.5d));
        t.setGravity(17);
        layout.addView(t);
    }

    private void addSolbeTorIcon(StyledLinearLayout layout) {
        // Without this flag nothing is added, and the spacers on either side sit next to each
        // other.
        if (getApp().getFeatureConfig().hasSolbetorIcon()) {
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(getImageCache().getResourceDrawable(R.drawable.icon_about_gb, this));
            layout.addView(imageView);
        }
    }

    private void addDeviceId(StyledLinearLayout layout) {
        // The message state supplies the device id, using this activity as context.
        String deviceId = getApp().getMessageState().getDeviceId(this);
        StandardTextView t = new StandardTextView("deviceid", this.brandId, this);
        t.setDefaultText(deviceId);
        t.setIsTextAlignmentEnabled(true);
        layout.addView(t);
    }

    private void addContactButton(StyledLinearLayout layout) {
        this.contactButton = new StandardButton("Contact", this);
        this.contactButton.setOnClickListener(this);
        this.contactButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // Tags the button for analytics with an action and a label, separate from its click
        // handling.
        AnalyticsTracker.tagView(this.contactButton, "Open ", "Technical Support");
        layout.addView(this.contactButton);
    }

    @Override
    protected boolean handleClick(View view) {
        // The contact check comes before super, so the base class never sees contact button
        // clicks.
        if (view == this.contactButton) {
            new Navigator(this).openSupport(this);
            return true;
        } else if (super.handleClick(view)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only this request and result pair is passed on; other results leave the screen open
        // after the base class handles them.
        if (requestCode == 1 && resultCode == 1) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected int getMenuResource() {
        return R.menu.about_menu;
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
