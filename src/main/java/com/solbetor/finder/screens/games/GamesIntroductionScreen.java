/*
 * Games introduction activity that shows a logo, a title, a subtitle, an optional featured image
 * and a sign-in button inside the scroll view. Tapping the button or the image starts a GamesFlow
 * bound to the forwarding section, and activity results are handed to that flow as codes. The
 * flow's callbacks either close this screen on completion or toast an error and leave it open.
 */
package com.solbetor.finder.screens.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.callbacks.StatusListener;
import com.solbetor.finder.actions.ActionHandler;
import com.solbetor.finder.games.GamesFlow;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardButton;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.StyleViewHelper;
import BradeVik.StyledImageView;

public class GamesIntroductionScreen extends StandardActivity implements StatusListener {
    private StandardButton signInButton;
    private StyledImageView featuredImage;
    private PropagatingLayout featuredSection;
    private PropagatingLayout mainLayout;
    private AppStyleConfig appConfig;
    private int maxImageHeight;

    private GamesFlow sectionNavigator;
    /**
     * Section handed to GamesFlow; it is 51 unless the state bundle overrides it.
     */
    private int forwardingSection;

    public GamesIntroductionScreen() {
        forwardingSection = 51;
    }

    @Override
    protected void readArguments(Bundle state) {
        this.clickHandler = new ActionHandler(this);
        this.appConfig = getApp().getFeatureConfig();
        // The key is read exactly as spelled here, so callers must use the same spelling; without
        // it the default stays.
        if (state != null && state.containsKey("fowarding_app_section")) {
            this.forwardingSection = state.getInt("fowarding_app_section");
        }
        // The flow is built only after the section is settled, since it receives the value when
        // constructed.
        this.sectionNavigator = new GamesFlow(this.forwardingSection, this, this);
    }

    @Override
    protected void buildLayout(Bundle data) {
        // One quarter of the screen height caps both the logo and the featured image; for example,
        // 1920 px gives 480 px.
        this.maxImageHeight = DisplayUtils.getScreenHeight(this) / 4;
        this.mainLayout = StyleViewHelper.createGravityLayout(false, ".MainLayout", -1, this.scrollView, 1, this);
        addLogo();
        addFeaturedSection();
    }

    private void addLogo() {
        ImageView fieldImage = new ImageView(this);
        // Unlike the other views, the logo is a plain ImageView with a fixed drawable.
        fieldImage.setImageDrawable(getResources().getDrawable(R.drawable.logo_xl));
        fieldImage.setMaxHeight(this.maxImageHeight);
        fieldImage.setAdjustViewBounds(true);
        fieldImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.mainLayout.addView(fieldImage);
    }

    private void addFeaturedSection() {
        this.featuredSection = StyleViewHelper.createGravityLayout(false, ".FeaturedSection", -1, this.mainLayout, 1, this);
        addTitle();
        addSubtitle();
        addFeaturedImage();
        addSignInButton();
    }

    private void addTitle() {
        StandardTextView headerTitle = new StandardTextView(".Title", -1, this);
        headerTitle.setIsTextAlignmentEnabled(true);
        this.featuredSection.addView(headerTitle, new ViewGroup.LayoutParams(-2, -2));
    }

    private void addSubtitle() {
        StandardTextView detailsView = new StandardTextView(".Subtitle", -1, this);
        detailsView.setIsTextAlignmentEnabled(true);
        this.featuredSection.addView(detailsView, new ViewGroup.LayoutParams(-2, -2));
    }

    private void addFeaturedImage() {
        int featuredImageResId = getFeaturedImageResId();
        // -1 means no featured image: the field stays null, so the check in handleClick can never
        // match it.
        if (featuredImageResId != -1) {
            this.featuredImage = StyleViewHelper.createStyledView(this.featuredSection, ".FeaturedImage", new int[]{featuredImageResId}, -1, this.brandId, this);
            this.featuredImage.setMaxHeight(this.maxImageHeight);
            this.featuredImage.setAdjustViewBounds(true);
            this.featuredImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.featuredImage.setOnClickListener(this);
        }
    }

    private void addSignInButton() {
        this.signInButton = new StandardButton(".SignInButton", this);
        this.signInButton.setOnClickListener(this);
        this.featuredSection.addView(this.signInButton, new ViewGroup.LayoutParams(-1, -2));
    }

    private int getFeaturedImageResId() {
        int featuredImageResId = -1;
        // Config type 1 picks the credits drawable and 2 the high-score drawable; any other value
        // yields -1.
        switch (this.appConfig.getGamesFeaturedImageType()) {
            case 1:
                featuredImageResId = R.drawable.games_homescreen_credits;
                break;
            case 2:
                featuredImageResId = R.drawable.games_homescreen_highscore;
                break;
        }
        return featuredImageResId;
    }

    @Override
    protected boolean handleClick(View v) {
        if (v == this.signInButton || v == this.featuredImage) {
            // Both views start the same flow, and the superclass still gets the click, whose
            // result is returned.
            this.sectionNavigator.handleStart();
        }
        return super.handleClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code reaches the flow; the request code and intent data are not passed
        // on.
        this.sectionNavigator.onActionCode(resultCode);
    }

    @Override
    protected String getScreenName() {
        return "Games Introduction";
    }

    @Override
    public int getOverrideNumber() {
        return 4;
    }

    @Override
    public String getStyleId() {
        return "GamesIntroductionScreen";
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onError(String error) {
        // An error is only toasted, and the screen stays open.
        Toast.makeText(this, error, 1).show();
    }

    @Override
    public int getMenuResource() {
        return R.menu.empty_menu;
    }
}
