/*
 * Runs a three-reel slot game. The screen requests an init payload, and its response builds the
 * legend, the reels, the payout, credits and play displays and the bet buttons, then starts a
 * credit sync thread. A bet button writes its amount into the play display, starts looping music
 * and the reels, takes the bet from the base credits held in the init payload and sends a spin
 * request. The spin response, or an error response that still carries a payload, gives each reel
 * its target. onSpinResult then adds the prize back, clears the spinning flag that blocks bets and
 * picks at most one follow-up action. The base credits and the spinning flag are the shared state
 * behind button enabling, requests and results.
 */
package com.solbetor.finder.screens.games.spinandwin;

import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;
import BradeVik.StyledScrollView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.entities.games.ReelState;
import com.solbetor.finder.entities.queries.requests.GamesSpinAndWinSpinRequest;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesSpinAndWinInitPayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesSpinAndWinSpinPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.GamesSpinAndWinInitResponse;
import com.solbetor.finder.entities.queries.responses.wrappers.GamesSpinAndWinSpinResponse;
import com.solbetor.finder.screens.games.GamesBaseScreen;
import com.solbetor.finder.screens.games.spinandwin.a.ReelView;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;
import com.solbetor.finder.holders.ContextProvider;
import com.solbetor.finder.holders.Spacer;
import com.solbetor.finder.games2.SpinAndWinInitTask;
import com.solbetor.finder.games2.SpinAndWinSpinTask;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleLabels;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ThreadUtils;
import com.solbetor.finder.util.ViewUtils;

import java.io.IOException;

public class SpinAndWinGameScreen extends GamesBaseScreen implements PopupMenu.OnMenuItemClickListener {
    /**
     * Read from the saved state under game_schedule_id. It stays -1 when that key is absent, and
     * openLeaderboard passes it on as is.
     */
    private int scheduleId = -1;

    // Symbol index shown at each position of a reel
    private static final int[] reelStrip = new int[]
            {5, 2, 1, 6, 3, 2, 7, 0, 2, 1, 3, 6, 8, 6, 5, 0, 6, 1, 3, 1, 2, 0, 3, 7, 1, 0, 2, 0, 7, 5, 1, 5, 6, 8, 3, 4, 2, 5, 7, 3, 5, 3, 5, 6, 3, 0, 4, 7, 3, 0, 3, 1, 5, 7, 5, 0, 8};

    /**
     * The whole response is kept, not only its payload, because showInitMessage reads its message
     * and title after the layout is built and then clears them.
     */
    private GamesSpinAndWinInitResponse initResponse;

    /**
     * Shows the prize credits of the last spin. resetPlayDisplay sets it back to 0 when a new spin
     * starts.
     */
    private StandardTextView payoutView;

    /**
     * Shows the credits field as text. It starts from the value that createReelImages copied out
     * of the init payload.
     */
    StandardTextView creditsView;

    /**
     * Holds the current bet as text. buildSpinRequest and onSpinResult parse it with
     * Integer.parseInt, so it must always contain a plain integer.
     */
    private StandardTextView playView;

    /**
     * Reassigned by every addTextDisplay call. After addDisplays it points at the title under the
     * play display, which is the title resetPlayDisplay renames.
     */
    private StandardTextView lastPlayTitleView;

    BitmapDrawable backgroundDrawable;

    /**
     * Mirrors the stored sound setting. readArguments reads it before initMusicPlayer, so a muted
     * start sets the player volume to zero.
     */
    private boolean soundOn = true;

    /**
     * Set by onEvent(Spacer) and consumed in onResume, so a reload requested while the screen is
     * away runs once it comes back.
     */
    private boolean pendingRefresh = false;
    /**
     * Both ids come from soundPool.load in initSounds. winnerSoundId is handed to every ReelView,
     * and playWinSound plays winSoundId.
     */
    private int winnerSoundId;
    private int winSoundId;
    private StyledLinearLayout topButtons;
    private ImageButton leadersButton;
    private ImageButton prizesButton;
    private ImageButton betOneButton;
    private ImageButton betTwoButton;
    private ImageButton betThreeButton;
    private ImageButton soundButton;
    private ImageButton overflowButton;

    /**
     * Order matters here. setPlayText must run before startReels and sendSpinRequest, because
     * buildSpinRequest reads the bet amount back from playView. updateButtons(false) runs after
     * spinning is set, so every bet button ends up disabled.
     */
    private void startSpin(String tag) {
        setPlayText(tag);
        startMusic();

        startReels();
        sendSpinRequest();
        // Runs after the request is built, so resetting the payout and title does not touch the
        // bet that was just read from playView.
        resetPlayDisplay();

        updateButtons(false);
    }

    /**
     * The flag is cleared before the reload is scheduled, so a later resume does not reload a
     * second time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (pendingRefresh) {
            pendingRefresh = false;
            scheduleReload();
        }
    }

    /**
     * Raises spinning before the reels start. updateButtons and handleClick read it to keep bets,
     * leaders and prizes idle until onSpinResult clears it.
     */
    private void startReels() {
        spinning = true;

        for (int i = 0; i < 3; i++) {
            reels[i].startSpin();
        }
    }

    private void sendSpinRequest() {
        GamesSpinAndWinSpinRequest spinRequest = buildSpinRequest();
        new SpinAndWinSpinTask(this, this, spinRequest).start();
    }

    /**
     * Takes the bet off the locally kept base credits before any response arrives, so the request
     * carries the balance after the bet. Example: base 10 with play showing 2 gives base 8, bet 2
     * and creditsAfterBet 8. onSpinResult later adds the prize back to the same field.
     */
    private GamesSpinAndWinSpinRequest buildSpinRequest() {
        GamesSpinAndWinSpinRequest spinRequest = new GamesSpinAndWinSpinRequest(this);
        int credits = Integer.parseInt(playView.getText().toString());
        initPayload.setBaseCredits(initPayload.getBaseCredits() - credits);
        spinRequest.setBetCredits(credits);
        spinRequest.setPrizeSetId(initPayload.getPrizeSetId());
        spinRequest.setCreditsAfterBet(initPayload.getBaseCredits());
        return spinRequest;
    }

    /**
     * The init task is stored in dataRequest so that finish can cancel it.
     */
    private void fetchScreenData() {
        showLoading();
        dataRequest = new SpinAndWinInitTask(this, this);
        dataRequest.start();
    }

    /**
     * Clears the payout to 0 and retitles the view that lastPlayTitleView points to, which after
     * addDisplays is the play display's title.
     */
    private void resetPlayDisplay() {
        payoutView.setDefaultText("0");
        getApp().getFeatureConfig();
        lastPlayTitleView.setDefaultText("LAST PLAY_Unstyled");
    }

    /**
     * Marks the current screen as Games each time this screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        setScreen(Screen.Games);
    }

    /**
     * Tears down in this order: the credit sync thread, then each reel's resources, then the sound
     * pool. reels is still null when the init response never arrived, which is why it is checked.
     */
    @Override
    protected void onDestroy() {
        ThreadUtils.stopThread(spinThread);

        if (reels != null) {
            for (ReelView reel : reels) {
                reel.recycle();
            }
        }

        soundPool.release();

        super.onDestroy();
    }

    /**
     * Prepares everything that does not need the server: schedule id, sounds, config, sound
     * setting, background and navigator. initSounds must run before createReels, which passes
     * soundPool and winnerSoundId to every reel.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("game_schedule_id")) {
            scheduleId = savedInstanceState.getInt("game_schedule_id");
        }

        initSounds();

        appConfig = getApp().getFeatureConfig();

        spinning = false;
        soundOn = appSettings.isSoundEnabled();

        backgroundDrawable = getImageCache().getResourceDrawable(R.drawable.line, this);

        screenRouter = new Navigator(this);

        initMusicPlayer();
    }

    /**
     * MediaPlayer.create returns null when the resource cannot be loaded, and then the prepare and
     * mute steps are skipped. A prepare failure is only printed, and the player is kept.
     */
    private void initMusicPlayer() {
        mediaPlayer = MediaPlayer.create(this, R.raw.tumblers2);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Applies the stored mute. toggleSound raises the volume back to 1 when sound is
            // turned on.
            if (!soundOn) {
                mediaPlayer.setVolume(0, 0);
            }
        }
    }

    /**
     * Two dp in pixels, set by addTopButtons and reused for spacing around the prizes and bet-two
     * buttons.
     */
    private int padding;
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;

    /**
     * There are three paths. Without network an error shows and the screen finishes, yet
     * completeLayout and the event post still run. When game setup is needed, the screen finishes
     * with code 29 and returns before both. Otherwise the init request starts, and the game layout
     * waits for its response in onResponse.
     */
    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        prepareLayout();

        if (!isNetworkAvailable()) {
            showInternetError();
            finish();
        } else {
            if (GamesStateUtils.needsGameSetup(this)) {
                finishWithCode(29);
                finish();
                return;
            }

            fetchScreenData();
        }
        completeLayout();

        // Announces this instance on the default EventBus. onEvent(ContextProvider) finishes any
        // screen that receives a provider for a different context.
        de.greenrobot.event.EventBus.getDefault().post(new ContextProvider(this));
    }

    /**
     * Builds the whole game UI once the init payload is available. It runs in order: legend area,
     * reels, displays, then the button row. updateButtons(true) needs the bet buttons that
     * addTopButtons creates. startCreditSync starts the credit sync thread last.
     */
    private void buildGameLayout() {
        this.clearScreenLayout();
        this.addLegendArea();
        this.setupReels();
        this.addDisplays();
        this.addTopButtons();

        updateButtons(true);

        // Bet two takes the initial focus among the buttons.
        betTwoButton.requestFocus();

        // showTermsIfNeeded returns true when it opened the agreement. The init message then waits
        // until onActivityResult reports the terms accepted.
        if (!showTermsIfNeeded()) {
            showInitMessage();
        }

        startCreditSync();
    }

    /**
     * Removing earlier views means a rebuild replaces the old layout instead of stacking a second
     * one under it.
     */
    private void clearScreenLayout() {
        this.screenLayout.removeAllViews();
    }

    /**
     * Adds the legend scroll, its container, the legend image and the overflow button in that
     * order; each step uses the view the step before it created.
     */
    private void addLegendArea() {
        this.addLegendScroll();
        this.addLegendContainer();
        this.addLegendImage();
        this.addOverflowButton();
    }

    /**
     * The scroll takes weight 1 in the screen layout, while the reels, displays and buttons rows
     * take weight 0, so the legend gets whatever height is left.
     */
    private void addLegendScroll() {
        legendScroll = new StyledScrollView("legendscroll", this);
        legendScroll.setFocusable(false);
        screenLayout.addView(legendScroll, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
    }

    private void addLegendContainer() {
        this.legendContainer = new StyledRelativeLayout("", -1, this);
        legendScroll.addView(legendContainer, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Loads the legend from the init payload URL and stretches it with FIT_XY. White shows while
     * it loads and when loading fails.
     */
    private void addLegendImage() {
        WebImageView legendImage = new ImageRequest(this, initPayload.getLegendImageUrl())
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderColor(Color.WHITE)
                .setErrorColor(Color.WHITE)
                .setAdjustViewBounds(true)
                .build();
        legendImage.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
        legendContainer.addView(legendImage);
    }

    /**
     * Pinned to the container's top right corner with a 10 dp top margin and an 8 dp right margin;
     * at density 2 these are 20 px and 16 px. Its click reaches handleClick, which opens the help
     * and terms menu.
     */
    private void addOverflowButton() {
        overflowButton = new ImageButton(this);
        overflowButton.setBackgroundColor(0);
        overflowButton.setPadding(0, 0, (int) (displayMetrics.density * 10f), (int) 0);
        overflowButton.setEnabled(true);
        overflowButton.setFocusable(true);
        overflowButton.setOnClickListener(this);
        overflowButton.setImageResource(R.drawable.gm_pb_bt_overflow);
        overflowButton.setBackgroundDrawable(ViewUtils.getSelectableBackground(this));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, (int) (displayMetrics.density * 10f), (int) (displayMetrics.density * 8f), (int) 0);
        legendContainer.addView(overflowButton, layoutParams);
    }

    /**
     * Only reels[2], which createReels builds with the largest timing value, gets this screen as
     * its callback.
     */
    private void setupReels() {
        this.addReelsLayout();
        this.createReels();
        reels[2].setCallback(this);
    }

    /**
     * setWillNotDraw(false) lets the layout run its own onDraw, which a ViewGroup skips by
     * default.
     */
    private void addReelsLayout() {
        reelsLayout = createReelsLayout();
        reelsLayout.setWillNotDraw(false);
        reelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        screenLayout.addView(reelsLayout, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 0));
    }

    /**
     * Set from the init response. Its base credits are the balance that the bet buttons, the spin
     * requests and onSpinResult all read and change.
     */
    GamesSpinAndWinInitPayload initPayload;

    /**
     * Builds three reels over the same strip and bitmaps. The third constructor argument is 3000,
     * 4000 and 5000 for reels 0, 1 and 2. Each reel also gets the sound pool, winnerSoundId and
     * the current sound setting.
     */
    private void createReels() {
        reels = new ReelView[3];
        Bitmap[] background = createReelImages();
        for (int i = 0; i < 3; i++) {
            reels[i] = new ReelView(reelStrip, background, i * 1000 + 3000, soundPool, winnerSoundId, this, getHandler());
            reels[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
            reels[i].setSoundOn(soundOn);
            reelsLayout.addView(reels[i]);
        }
    }

    /**
     * Fills a nine-slot bitmap array indexed by the strip's symbol values. Slots 0, 2, 4, 6, 7 and
     * 8 use bundled drawables, and slots 1, 3 and 5 come from the payload's three reel image
     * values through loadReelImage. It also copies the base credits into credits, which is why
     * setupReels must run before addDisplays shows that value.
     */
    private Bitmap[] createReelImages() {
        Bitmap[] reelImages = new Bitmap[9];
        credits = initPayload.getBaseCredits();
        reelImages[0] = getImageCache().getResourceBitmap(R.drawable.seven, this);
        reelImages[2] = getImageCache().getResourceBitmap(R.drawable.brandlogo, this);
        reelImages[4] = getImageCache().getResourceBitmap(R.drawable.bar1, this);
        reelImages[6] = getImageCache().getResourceBitmap(R.drawable.bar2, this);
        reelImages[7] = getImageCache().getResourceBitmap(R.drawable.cherry, this);
        reelImages[8] = getImageCache().getResourceBitmap(R.drawable.bar3, this);

        loadReelImage(reelImages, 1, initPayload.getReel1ImageUrl());
        loadReelImage(reelImages, 3, initPayload.getReel2ImageUrl());
        loadReelImage(reelImages, 5, initPayload.getReel3ImageUrl());

        return reelImages;
    }

    /**
     * The row order is payout, credits, sound button, a weight-1 spacer, then play, so the spacer
     * pushes play to the far end. The LCD font is applied last, once all three text views exist.
     */
    private void addDisplays() {
        StyledLinearLayout displays = StyleViewHelper.createParamLayout(true, "vegasspinner_display", brandId, screenLayout, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 0), this);
        addPayoutDisplay(displays);
        addCreditsDisplay(displays);
        addSoundButton((LinearLayout) displays);
        addSpacer(displays);
        addPlayDisplay(displays);

        applyLcdFont();
    }

    /**
     * Sample text 8888 sizes the payout display for four digits.
     */
    private void addPayoutDisplay(StyledLinearLayout displays) {
        payoutView = createDisplayText("payout");
        getApp().getFeatureConfig();
        addTextDisplay(payoutView, "payout", "0", "8888", "PAYOUT_Unstyled", TableRow.LayoutParams.WRAP_CONTENT, displays);
    }

    /**
     * Sample text 888888 gives the credits display room for six digits. It starts from the credits
     * value set in createReelImages.
     */
    private void addCreditsDisplay(StyledLinearLayout displays) {
        creditsView = createDisplayText("credits");
        String creditsText = Integer.toString(credits);
        getApp().getFeatureConfig();
        addTextDisplay(creditsView, "credits", creditsText, "888888", "CREDITS_Unstyled", TableRow.LayoutParams.WRAP_CONTENT, displays);
    }

    private void addSpacer(StyledLinearLayout displays) {
        StandardTextView spacer = new StandardTextView("spacer", brandId, this);
        displays.addView(spacer, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The title width comes from measuring LAST PLAY with the title view made just before, the
     * credits title, so the play title has room for the text that resetPlayDisplay sets later.
     */
    private void addPlayDisplay(StyledLinearLayout displays) {
        playView = createDisplayText("play");
        getApp().getFeatureConfig();
        addTextDisplay(playView, "play", "0", "8888", "PLAY_Unstyled", (int) lastPlayTitleView.getPaint().measureText("LAST PLAY"), displays);
    }

    /**
     * If the font asset cannot be loaded, the method returns and all three displays keep their
     * default typeface.
     */
    private void applyLcdFont() {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(this.getAssets(),
                    "DB_LCD_Temp.ttf");
        } catch (Exception e) {
            return;
        }

        payoutView.setTypeface(tf);
        playView.setTypeface(tf);
        creditsView.setTypeface(tf);
    }

    /**
     * Takes weight 1 in the displays row. updateSoundButton picks its image according to soundOn.
     */
    private void addSoundButton(LinearLayout screenLayout) {
        soundButton = new ImageButton(this);
        soundButton.setBackgroundColor(0);
        soundButton.setPadding(0, 0, 0, 0);
        soundButton.setEnabled(true);
        soundButton.setFocusable(true);
        soundButton.setOnClickListener(this);

        screenLayout.addView(soundButton, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));

        updateSoundButton();
    }

    /**
     * Puts a display and a title in one horizontally centered block. The display width comes from
     * createTextLayoutParams, and the title width is the caller's value. Each call stores the new
     * title in lastPlayTitleView, replacing the previous one.
     */
    private StandardTextView addTextDisplay(StandardTextView displayTextView, String text, String defaultText, String sampleText, String titleText, int width, StyledLinearLayout screenLayout) {
        StyledLinearLayout textDisplay = StyleViewHelper.createParamLayout(false, text, brandId, screenLayout, new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT), this);
        textDisplay.setGravity(Gravity.CENTER_HORIZONTAL);
        displayTextView.setDefaultText(defaultText);
        textDisplay.addView(displayTextView, createTextLayoutParams(displayTextView, sampleText));

        lastPlayTitleView = new StandardTextView(text + "title", brandId, this);
        lastPlayTitleView.setDefaultText(titleText);
        lastPlayTitleView.setTextColor(Color.WHITE);
        lastPlayTitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        textDisplay.addView(lastPlayTitleView, new TableRow.LayoutParams(width, TableRow.LayoutParams.WRAP_CONTENT));

        return displayTextView;
    }

    /**
     * Gives the numeric displays a shared look: 0 at start, centered, 24 sp text on black, in the
     * background color resource.
     */
    private StandardTextView createDisplayText(String text) {
        StandardTextView displayTextView = new StandardTextView(text, brandId, this);
        displayTextView.setDefaultText("0");
        displayTextView.setGravity(Gravity.CENTER);
        displayTextView.setBackgroundColor(Color.BLACK);
        displayTextView.setTextColor(getResources().getColor(R.color.background_color));
        displayTextView.setTextSize(24);
        return displayTextView;
    }

    /**
     * The width is the pixel width of sampleText in this view's paint. Margins are 5 dp on the
     * left, top and right and none below; at density 2 that is 10 px.
     */
    private LinearLayout.LayoutParams createTextLayoutParams(StandardTextView payoutView, String sampleText) {
        int padding = (int) (5 * displayMetrics.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) payoutView.getPaint().measureText(sampleText), TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding, padding, 0);
        return params;
    }

    /**
     * The row order is prizes, leaders, a weight-1 spacer, then bets one to three, so the bets sit
     * at the far end. Padding is 2 dp on three sides and half that at the bottom; at density 3
     * that is 6 px and 3 px.
     */
    private void addTopButtons() {
        padding = (int) (2 * displayMetrics.density);
        topButtons = StyleViewHelper.createParamLayout(true, "vegasspinner_top_buttons", brandId, screenLayout, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 0), this);
        topButtons.setPadding(padding, padding, padding, padding / 2);

        addPrizesButton();

        addLeadersButton();
        addTopSpacer();
        addBetOneButton();

        addBetTwoButton();

        addBetThreeButton();
    }

    /**
     * Created without an image, which updateButtons(true) in buildGameLayout supplies. The tag is
     * the bet amount that startSpin writes into playView.
     */
    private void addBetThreeButton() {
        betThreeButton = createImageButton(-1);
        betThreeButton.setTag("3");
        AnalyticsTracker.tagView(betThreeButton, "", "Play 3 Credits");
        topButtons.addView(betThreeButton);
    }

    /**
     * The horizontal padding sets this button apart from the bet-one and bet-three buttons beside
     * it.
     */
    private void addBetTwoButton() {
        betTwoButton = createImageButton(-1);
        betTwoButton.setTag("2");
        betTwoButton.setPadding(padding, 0, padding, 0);
        AnalyticsTracker.tagView(betTwoButton, "", "Play 2 Credits");
        topButtons.addView(betTwoButton);
    }

    /**
     * Tag 1 becomes the bet when this button starts a spin.
     */
    private void addBetOneButton() {
        betOneButton = createImageButton(-1);
        betOneButton.setTag("1");
        AnalyticsTracker.tagView(betOneButton, "", "Play 1 Credit");
        topButtons.addView(betOneButton);
    }

    /**
     * An empty weight-1 text view that fills the row between the navigation buttons and the bet
     * buttons.
     */
    private void addTopSpacer() {
        StandardTextView playResetButton = new StandardTextView("spacer2", brandId, this);
        topButtons.addView(playResetButton, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
    }

    private void addLeadersButton() {
        leadersButton = createImageButton(R.drawable.spin_and_win_leaders_xml);
        AnalyticsTracker.tagView(leadersButton, "Open ", "Leaderboard");
        topButtons.addView(leadersButton);
    }

    /**
     * The right padding spaces this button from the leaders button added after it.
     */
    private void addPrizesButton() {
        prizesButton = createImageButton(R.drawable.spin_and_win_prizes_xml);
        prizesButton.setPadding(0, 0, padding, 0);
        AnalyticsTracker.tagView(prizesButton, "Open ", "Prizes");
        topButtons.addView(prizesButton);
    }

    /**
     * Builds a borderless, focusable button whose clicks go to this screen. A resource of -1
     * leaves it without an image.
     */
    private ImageButton createImageButton(int resource) {
        ImageButton resetButton = new ImageButton(this);
        resetButton.setBackgroundColor(0);
        resetButton.setPadding(0, 0, 0, 0);
        resetButton.setEnabled(true);
        resetButton.setFocusable(true);
        resetButton.setOnClickListener(this);

        if (resource != -1) {
            resetButton.setImageDrawable(resources.getDrawable(resource));
        }

        return resetButton;
    }

    /**
     * bar1, bar2 and bar3 map to bundled drawables. Any value starting with http is loaded
     * asynchronously. Any other value leaves the slot unchanged, usually null.
     */
    private void loadReelImage(Bitmap[] reelImages, int index, String url) {
        if (url.equals("bar1")) {
            reelImages[index] = getImageCache().getResourceBitmap(R.drawable.bar1, this);
        } else if (url.equals("bar2")) {
            reelImages[index] = getImageCache().getResourceBitmap(R.drawable.bar2, this);
        } else if (url.equals("bar3")) {
            reelImages[index] = getImageCache().getResourceBitmap(R.drawable.bar3, this);
        } else if (url.startsWith("http")) {
            loadReelImageAsync(reelImages, index, url);
        }
    }

    /**
     * The loader is started here and not awaited, so createReelImages returns before this slot is
     * filled.
     */
    private void loadReelImageAsync(Bitmap[] reelImages, int index, String url) {
        new ReelImageLoader(this, reelImages, index, url).start();
    }

    /**
     * The reels row is a PrizeLabel, used as a PropagatingLayout and styled under
     * vegaseffectspinner_reels.
     */
    private PropagatingLayout createReelsLayout() {
        return new PrizeLabel(this, "vegaseffectspinner_reels", brandId, this);
    }

    /**
     * Passes any earlier thread to ThreadUtils.stopThread before replacing it; onDestroy does the
     * same with the current one.
     */
    private void startCreditSync() {
        ThreadUtils.stopThread(spinThread);
        spinThread = new CreditSyncThread(this);
        spinThread.start();
    }

    /**
     * Holds the thread started by startCreditSync.
     */
    private Thread spinThread;

    /**
     * While no spin runs, bet buttons start a spin, and leaders and prizes open their screens and
     * return true without calling the base class. During a spin, those clicks do nothing here and
     * go on to the base handler. The sound button works at any time. The overflow button shows its
     * menu and returns false without calling the base handler.
     */
    @Override
    protected boolean handleClick(View v) {
        boolean handle = true;

        if (!spinning) {
            if (v == betOneButton || v == betTwoButton || v == betThreeButton) {
                // A bet without network only shows the error, and no credits are deducted.
                if (!isNetworkAvailable()) {
                    showInternetError();
                } else {
                    startSpin((String) v.getTag());
                }
            } else if (v == leadersButton) {
                openLeaderboard();
                return handle;
            } else if (v == prizesButton) {
                openPrizeList();
                return handle;
            }
        }

        if (v == soundButton) {
            toggleSound();
        } else if (v == overflowButton) {
            showOverflowMenu(overflowButton);
            return false;
        }

        handle = super.handleClick(v);

        return handle;
    }

    /**
     * Opens the help URL from the init payload in a web view titled with the configured help
     * label, with view stacking off.
     */
    private void openHelpWebView() {
        String url = initPayload.getHelpWebViewUrl();
        WebViewConfig config = new WebViewConfigBuilder(url)
                .setTitle(appConfig.getSpinAndWinContextMenuHelpLabel())
                .setStackViews(false)
                .setRequest(new WebViewRequest(this))
                .build();
        new Navigator(this).openWebView(config);
    }

    final void reloadScreen() {
        screenRouter.openDealsList();
    }

    /**
     * Posts ScreenCloseThread to the handler instead of running it here. Both onResume and the
     * reload outcome in onSpinResult use it.
     */
    final void scheduleReload() {
        getHandler().post(new ScreenCloseThread(this));
    }

    /**
     * Dispatches by request id. The init id stores the response and payload and builds the game
     * layout. The spin id stores the spin response, may show its message as a toast and sets the
     * reel targets. setResult runs after either case.
     */
    @Override
    public void onResponse(int requestId, BaseResponse<? extends BasePayload> response) {
        super.onResponse(requestId, response);

        switch (requestId) {
            case 7898:
                initResponse = ((GamesSpinAndWinInitResponse) response);
                initPayload = initResponse.getPayload();
                buildGameLayout();
                break;

            case 145889:
                spinResponse = (GamesSpinAndWinSpinResponse) response;
                spinPayload = spinResponse.getPayload();
                if (shouldShowSpinMessage((GamesSpinAndWinSpinResponse) response)) {
                    ToastHelper.showLabel(this, response.getMessage(), Toast.LENGTH_LONG, true);
                }
                handleSpinResponse();
        }

        setResult(13371337);
    }

    @Override
    public void onResponseError(int requestId, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(requestId, response);

        switch (requestId) {
            // When init fails, the screen always finishes. showMessageAfterDelay first posts a
            // message dialog 300 ms later.
            case 7898:
                showResponseError(response);
                if (!isFinishing()) {
                    showMessageAfterDelay(response);
                }
                finish();
                break;
            // A spin error that still has a payload is handled like a normal spin, so the reels
            // get targets. Without a payload the screen finishes.
            case 145889:
                if (response.getPayload() != null) {
                    spinResponse = (GamesSpinAndWinSpinResponse) response;
                    spinPayload = spinResponse.getPayload();
                }
                showResponseError(response);
                if (response.getPayload() != null)
                    handleSpinResponse();
                else
                    finish();
        }
    }

    /**
     * Response code 2 shows a toast. Any other code shows an alert, unless the stored spin payload
     * has outcome 4; in that case the sync dialog from handleSpinResponse carries the message.
     */
    private void showResponseError(BaseResponse<? extends BasePayload> response) {
        if (response.getResponseCode() == 2) {
            ToastHelper.showLabel(this, response.getMessage(), Toast.LENGTH_LONG, true);
        } else if (!isSyncRequired()) {
            DialogHelper.showAlertDialog(response.getMessage(), this);
        }
    }

    /**
     * Event 0 is not handled inline. A SpinRunnable is posted to the handler and runs after this
     * call returns.
     */
    @Override
    public void onEvent2(int what, Object... args) {
        super.onEvent2(what, args);

        if (what == 0) {
            getHandler().post(new SpinRunnable(this));
        }
    }

    /**
     * buildLayout posts a ContextProvider holding its own screen, so an instance that receives one
     * for another context closes itself.
     */
    public void onEvent(ContextProvider cp) {
        if (cp.getContext() != this) {
            finish();
        }
    }

    /**
     * Only marks the refresh; onResume performs it through scheduleReload.
     */
    public void onEvent(Spacer spacer) {
        pendingRefresh = true;
    }

    /**
     * True only for a non-empty message with a payload whose spin outcome is not 1, 2 or 4. It
     * reads the spinPayload field, so onResponse must set that field before calling it.
     */
    private boolean shouldShowSpinMessage(GamesSpinAndWinSpinResponse response) {
        return !StringUtils2.isEmpty(response.getMessage())
                && spinPayload != null
                && spinPayload.getSpinOutcome() != 1
                && spinPayload.getSpinOutcome() != 2
                && spinPayload.getSpinOutcome() != 4;
    }

    /**
     * Turning looping off lets the tumbler sound end after its current pass. setReelPositions then
     * gives each reel its target, and outcome 4 also opens the sync dialog.
     */
    private void handleSpinResponse() {
        mediaPlayer.setLooping(false);
        setReelPositions();

        if (isSyncRequired()) {
            showSyncCreditsDialog();
        }
    }

    /**
     * On outcome 4, onSpinResult returns early, showResponseError skips its alert and the sync
     * dialog takes over.
     */
    private boolean isSyncRequired() {
        return spinPayload != null && spinPayload.getSpinOutcome() == 4;
    }

    /**
     * onActivityResult matches this code to continue after the terms screen.
     */
    private static final int REQUEST_CODE_TERMS = 6;

    /**
     * Returns whether the agreement was opened; buildGameLayout uses this to hold back the init
     * message.
     */
    private boolean showTermsIfNeeded() {
        boolean shouldShow = true;
        if (needsTermsAcceptance()) {
            showTermsAndConditions(true);
        } else {
            shouldShow = false;
        }
        return shouldShow;
    }

    /**
     * Returns early when there is no response or when both title and message are empty. After the
     * dialog is shown, both fields are set to null.
     */
    private void showInitMessage() {
        if (initResponse == null || (
                StringUtils2.isEmpty(initResponse.getMessageTitle())
                        && StringUtils2.isEmpty(initResponse.getMessage()))
                ) {
            return;
        }

        DialogHelper.showConfirmDialog(initResponse.getMessageTitle(), initResponse.getMessage(), this);
        initResponse.setMessage(null);
        initResponse.setMessageTitle(null);
    }

    /**
     * Any status other than 2 makes buildGameLayout open the agreement.
     */
    private boolean needsTermsAcceptance() {
        return initPayload.getTermsAndConditionsStatus() != 2;
    }

    /**
     * request is true when showTermsIfNeeded opens the agreement and false when the overflow menu
     * opens it.
     */
    private void showTermsAndConditions(boolean request) {
        screenRouter.openAgreement(initPayload.getTermsAndConditionsWebViewUrl(), initPayload.getTermsAndConditionsVersion(), request);
    }

    /**
     * True from startReels until onSpinResult. While it is true the bet buttons are not clickable,
     * and handleClick ignores bet, leaders and prizes clicks.
     */
    private boolean spinning = false;
    private ReelView[] reels;
    private StyledScrollView legendScroll;
    private StyledRelativeLayout legendContainer;
    private StyledLinearLayout reelsLayout;
    private AppStyleConfig appConfig;
    Navigator screenRouter;

    /**
     * The null check creates the pool only once: four streams on the music stream, with both
     * sounds loaded. The returned ids are what playSound and the reels use.
     */
    private void initSounds() {
        if (soundPool == null) {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            winSoundId = soundPool.load(this, R.raw.gm_sw_win, 1);
            winnerSoundId = soundPool.load(this, R.raw.winner, 1);
        }
    }

    /**
     * Payload of the latest spin answer, including error responses that carry one. It is null
     * until the first spin answer arrives.
     */
    private GamesSpinAndWinSpinPayload spinPayload;
    private GamesSpinAndWinSpinResponse spinResponse;
    /**
     * The counter shown in the credits display. decrementCredits and incrementCredits move it
     * toward the base credits.
     */
    int credits = 0;

    /**
     * Reads the reel index and position for each reel from the payload's reel state; both lists
     * need at least three entries.
     */
    private void setReelPositions() {
        for (int i = 0; i < 3; i++) {
            ReelState reelState = spinPayload.getReelState();
            reels[i].setTarget(reelState.getReelIndexes().get(i), reelState.getReelPositions().get(i));
        }
    }

    /**
     * Settles a spin. It clears spinning, adds the prize to base credits, plays the win sound on a
     * prize or win outcome 2, shows the payout and re-enables the bets the balance covers.
     * Example: base 8 after a bet of 2, plus a prize of 5, gives 13, and all three bets become
     * clickable.
     */
    final void onSpinResult() {
        spinning = false;
        initPayload.setBaseCredits(initPayload.getBaseCredits() + spinPayload.getPrizeCredits());
        if (spinPayload.getPrizeCredits() > 0 || spinPayload.getWinOutcome() == 2) {
            playWinSound();
        }
        updatePayoutDisplay();
        updateButtons(false);

        // Caps the shown bet at the balance; a bet of 3 with 2 credits left sets play to 2.
        if (Integer.parseInt(playView.getText().toString()) > initPayload.getBaseCredits()) {
            playView.setDefaultText(Integer.toString(initPayload.getBaseCredits()));
        }

        // At most one follow-up runs, checked in this order. Outcome 4 stops here because the sync
        // dialog is already up. Outcome 3 reloads, win outcome 2 shows the prize, and outcome 0
        // shows the message. Next comes the leaderboard name prompt, and last the out-of-credits
        // dialog when the balance is 0.
        if (spinPayload.getSpinOutcome() == 4) {
            return;
        } else if (spinPayload.getSpinOutcome() == 3) {
            ToastHelper.showLabel(activity, "SpinAndWin|ReloadPrizes", brandId, true);
            scheduleReload();
        } else if (spinPayload.getWinOutcome() == 2) {
            showPrizeDialog();
        } else if (spinPayload.getSpinOutcome() == 0) {
            showMessageDialog();
        } else if (spinPayload.isAskForLeaderBoardName()) {
            showLeaderboardNameDialog();
        } else if (initPayload.getBaseCredits() == 0) {
            showMoreCreditsDialog();
        }
    }

    /**
     * Steps the counter down by 3 but never below the base credits. Example: from 10 with base 4
     * it goes to 7, then 4, and stays at 4, because 1 is raised back to 4.
     */
    final void decrementCredits() {
        credits -= 3;
        if (credits < initPayload.getBaseCredits()) {
            credits = initPayload.getBaseCredits();
        }
        getHandler().post(new BalanceTextUpdater(this));
    }

    /**
     * The reverse of decrementCredits: up by 3 and capped at the base credits. From 2 with base 7
     * it goes to 5, then 7.
     */
    final void incrementCredits() {
        credits += 3;
        if (credits > initPayload.getBaseCredits()) {
            credits = initPayload.getBaseCredits();
        }
        getHandler().post(new BalanceTextRefresher(this));
    }

    private void updatePayoutDisplay() {
        payoutView.setDefaultText(Integer.toString(spinPayload.getPrizeCredits()));
    }

    /**
     * Builds the prize dialog body, with the spin message above the prize image. The winning prize
     * slot counts from 1, so slot 1 selects the first prize URL, and the slot must lie within the
     * list size.
     */
    private StyledLinearLayout createPrizeLayout() {
        StyledLinearLayout verticalLayout = new PropagatingLayout("vegaseffectspinner_prize_vert", brandId, activity);
        verticalLayout.setGravity(Gravity.CENTER);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

        StandardTextView prizeMessage = StyleViewHelper.createNamedText(spinResponse.getMessage(), "spinmessage", brandId, verticalLayout, activity);
        prizeMessage.setGravity(Gravity.CENTER);

        String prizeUrl = initPayload.getPrizeUrls().get(spinPayload.getWinningPrizeSlot() - 1);
        WebImageView prizeImage = new ImageRequest(activity, prizeUrl).build();
        prizeImage.setPadding(0, StyleViewHelper.dpToPx(10.0), 0, 0);
        verticalLayout.addView(prizeImage);

        return verticalLayout;
    }

    /**
     * Passes the schedule id from the saved state, which is -1 when none was stored.
     */
    private void openLeaderboard() {
        screenRouter.openLeaderboard(scheduleId);
    }

    private void openPrizeList() {
        screenRouter.openPrizesForGame(1, 35);
    }

    final void cancelNavigation() {
        screenRouter.openGameStats();
    }

    private void showMessageAfterDelay(BaseResponse<? extends BasePayload> response) {
        dismissDialog();
        handler.postDelayed(new MessageDialogRunnable(this, response), 300);
    }

    private void showMessageDialog() {
        DialogHelper.showConfirmDialog(spinResponse.getMessageTitle(), spinResponse.getMessage(), this);
    }

    /**
     * The positive button runs ScreenExitCallback, and any dismissal runs ResetDismissListener.
     * After the dialog is shown, the negative button's click listener is replaced with an
     * ExitClickListener that holds the dialog.
     */
    private void showSyncCreditsDialog() {
        com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(spinResponse.getMessageTitle())
                .content(spinResponse.getMessage())
                .positiveText(StyleLabels.getLabelText("SpinAndWin.Dialog.Button.SyncCredits"))
                .negativeText(StyleLabels.getLabelText("SpinAndWin.Dialog.Button.ExitGame"))
                .onPositive(new ScreenExitCallback(this))
                .dismissListener(new ResetDismissListener(this))
                .show();

        View negative = dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.NEGATIVE);
        negative.setOnClickListener(new ExitClickListener(this, dialog));
    }

    /**
     * Shown when the payload asks for a leaderboard name. Only the positive button has a callback,
     * SpinPromptCallback.
     */
    private void showLeaderboardNameDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(DialogHelper.getTitle("spinandwinscreenleaderboard2dialog"))
                .content(DialogHelper.getMessage("spinandwinscreenleaderboard2dialog"))
                .positiveText(getAppConfig().getOkString())
                .negativeText(getAppConfig().getCancelString())
                .onPositive(new SpinPromptCallback(this))
                .show();
    }

    /**
     * Keep playing only closes the dialog, and See coupon runs PlayCallback. The screen is marked
     * as the promotion list once the dialog is up.
     */
    private void showPrizeDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(spinResponse.getMessageTitle())
                .positiveText(StyleLabels.getLabelText("SpinAndWin.Dialog.Button.KeepPlaying"))
                .negativeText(StyleLabels.getLabelText("SpinAndWin.Dialog.Button.SeeCoupon"))
                .onNegative(new PlayCallback(this))
                .customView(createPrizeLayout(), true)
                .show();
        setScreen(Screen.PromotionList);
    }

    /**
     * Informational only, with a single OK button and no callback.
     */
    private void showMoreCreditsDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(DialogHelper.getTitle("spinandwinscreenmorecreditsdialog"))
                .content(DialogHelper.getMessage("spinandwinscreenmorecreditsdialog"))
                .positiveText(getAppConfig().getOkString())
                .show();
    }

    /**
     * force redraws every bet image. Without it, an image changes only when its clickable state
     * flips.
     */
    private void updateButtons(boolean force) {
        updateBetOneButton(force);
        updateBetTwoButton(force);
        updateBetThreeButton(force);
    }

    /**
     * Enabled when the base credits cover the bet and no spin runs. Example: with 2 credits, bets
     * one and two are clickable and bet three shows its disabled image. The image swaps only on a
     * state change or when forced, but clickability is set on every call.
     */
    private void updateBetOneButton(boolean force) {
        boolean shouldEnable = (initPayload.getBaseCredits() >= 1 && !spinning);
        if (shouldEnable && (!betOneButton.isClickable() || force)) {
            betOneButton.setImageDrawable(getResources().getDrawable(R.drawable.bet_one_res));
        } else if (!shouldEnable && (betOneButton.isClickable() || force)) {
            betOneButton.setImageDrawable(getImageCache().getResourceDrawable(R.drawable.bet_one_disabled, this));
        }
        betOneButton.setClickable(shouldEnable);
    }

    /**
     * Same rule as updateBetOneButton, with a threshold of 2 credits.
     */
    private void updateBetTwoButton(boolean force) {
        boolean shouldEnable = (initPayload.getBaseCredits() >= 2 && !spinning);
        if (shouldEnable && (!betTwoButton.isClickable() || force)) {
            betTwoButton.setImageDrawable(getResources().getDrawable(R.drawable.bet_two_res));
        } else if (!shouldEnable && (betTwoButton.isClickable() || force)) {
            betTwoButton.setImageDrawable(getImageCache().getResourceDrawable(R.drawable.bet_two_disabled, this));
        }
        betTwoButton.setClickable(shouldEnable);
    }

    /**
     * Same rule as updateBetOneButton, with a threshold of 3 credits.
     */
    private void updateBetThreeButton(boolean force) {
        boolean shouldEnable = (initPayload.getBaseCredits() >= 3 && !spinning);
        if (shouldEnable && (!betThreeButton.isClickable() || force)) {
            betThreeButton.setImageDrawable(getResources().getDrawable(R.drawable.bet_three_res));
        } else if (!shouldEnable && (betThreeButton.isClickable() || force)) {
            betThreeButton.setImageDrawable(getImageCache().getResourceDrawable(R.drawable.bet_three_disabled, this));
        }
        betThreeButton.setClickable(shouldEnable);
    }

    /**
     * Writes the bet tag into playView, where buildSpinRequest parses it as the bet.
     */
    private void setPlayText(String tag) {
        playView.setDefaultText(tag);
    }

    private void updateSoundButton() {
        if (soundOn) {
            soundButton.setImageDrawable(getImageCache().getResourceDrawable(R.drawable.sound_on, this));
        } else {
            soundButton.setImageDrawable(getImageCache().getResourceDrawable(R.drawable.sound_off, this));
        }
    }

    /**
     * Flips the setting, stores it, and applies it to the music volume, every reel and the icon,
     * so all of them stay in step.
     */
    private void toggleSound() {
        soundOn = !soundOn;
        if (soundOn) {
            mediaPlayer.setVolume(1, 1);
        } else {
            mediaPlayer.setVolume(0, 0);
        }
        for (int i = 0; i < reels.length; i++) {
            reels[i].setSoundOn(soundOn);
        }

        appSettings.setSoundEnabled(soundOn);

        updateSoundButton();
    }

    /**
     * Looping stays on until handleSpinResponse turns it off, so the sound plays while the spin
     * request is pending.
     */
    private void startMusic() {
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    private void playWinSound() {
        playSound(winSoundId);
    }

    /**
     * Plays at full volume on both channels, priority 0, no loop and normal rate, and only when
     * sound is on.
     */
    private void playSound(int soundId) {
        if (soundOn) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * onMenuItemClick switches on item ids 1 and 2, which open help and terms.
     */
    private void showOverflowMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenu().add(0, 1, 0, getApp().getFeatureConfig().getSpinAndWinContextMenuHelpLabel());
        popup.getMenu().add(0, 2, 1, getApp().getFeatureConfig().getSpinAndWinContextMenuTermsLabel());

        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Cancels a pending init request and stops the music before the base finish. dataRequest is
     * still null when buildLayout finished without starting it.
     */
    @Override
    public void finish() {
        if (dataRequest != null) {
            dataRequest.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        super.finish();
    }

    /**
     * For the terms request, acceptance shows the deferred init message, and any other result
     * closes the game.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_TERMS:
                if (resultCode == RESULT_OK) {
                    showInitMessage();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public String getStyleId() {
        return "SpinWin";
    }

    /**
     * Kept so that finish can cancel the init task.
     */
    private SpinAndWinInitTask dataRequest;

    /**
     * Returns false after handling either item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                openHelpWebView();
                break;
            case 2:
                showTermsAndConditions(false);
                break;
        }

        return false;
    }

    @Override
    protected String getScreenName() {
        return "Spin & Win Game";
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }
}
