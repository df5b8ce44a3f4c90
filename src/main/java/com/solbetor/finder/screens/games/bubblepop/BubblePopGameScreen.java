/*
 * Runs a bubble-popping game on one screen, driven by an init request and then one card request
 * per round. buildLayout checks the network and setup state and starts the init task. When the
 * init reply arrives, the screen either opens the terms agreement or calls initFields once.
 * initFields builds a SurfaceView under an overlay of nine bubbles, creates masked prize bitmaps
 * and starts two 50 ms timers. Pressing Play takes 3 credits locally, requests a card and releases
 * the bubbles one at a time through onEvent2 message 2. The card reply and the bubbles-ready
 * message meet through the cardLoaded and bubblesReady flags, and whichever arrives second runs
 * handleOutcome.
 */
package com.solbetor.finder.screens.games.bubblepop;

import BradeVik.StyledButtonView;
import BradeVik.StyledLinearLayout;
import BradeVik.StyledRelativeLayout;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetor.finder.Navigator;
import com.solbetor.finder.application.AnalyticsTracker;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.common.alerts.DialogHelper;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.entities.games.Prize;
import com.solbetor.finder.entities.queries.requests.GamesPopBubbleCardRequest;
import com.solbetor.finder.entities.queries.requests.GamesPopBubbleInitRequest;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesPopBubbleCardPayload;
import com.solbetor.finder.entities.queries.responses.payloads.GamesPopBubbleInitPayload;
import com.solbetor.finder.entities.queries.responses.wrappers.GamesPopBubbleInitResponse;
import com.solbetor.finder.games2.PopBubbleCardTask;
import com.solbetor.finder.games2.PopBubbleInitTask;
import com.solbetor.finder.screens.games.GamesBaseScreen;
import com.solbetor.finder.screens.games.bubblepop.bubbles.BounceArrowHint;
import com.solbetor.finder.screens.games.bubblepop.bubbles.BubbleLayout;
import com.solbetor.finder.screens.games.bubblepop.bubbles.CloudScoreView;
import com.solbetor.finder.screens.games.bubblepop.bubbles.PlayAgainButton;
import com.solbetor.finder.screens.games.bubblepop.bubbles.PopBubble;
import com.solbetor.finder.screens.games.bubblepop.bubbles.StarBurstAnimation;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.support.webview.WebViewConfig;
import com.solbetor.finder.support.webview.WebViewConfigBuilder;
import com.solbetor.finder.holders.ContextProvider;
import com.solbetor.finder.holders.Spacer;
import com.solbetor.finder.ui.ImageRequest;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.StyleLabels;
import com.solbetor.finder.util.StyleViewHelper;
import com.solbetor.finder.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as its own SurfaceHolder callback to track surfaceReady, as the popup menu listener for the
 * overflow button, and as the EventSink that receives the numbered onEvent2 messages.
 */
public class BubblePopGameScreen extends GamesBaseScreen implements SurfaceHolder.Callback, PopupMenu.OnMenuItemClickListener, EventSink {
    // Order in which the bubbles come out of the play button; the last entry marks the last bubble
    private static final int[] BUBBLE_ORDER = new int[] { 0, 1, 2, 5, 4, 3, 6, 7, 8 };
    /**
     * Static, so it is shared by every instance of the screen. It is the position within
     * BUBBLE_ORDER of the next bubble to release. restartPlay sets it back to 0, and once it
     * reaches 9, message 2 has no effect.
     */
    private static int nextBubbleIndex = 0;
    /**
     * Static lock shared by all instances. setupStatusBar waits for it before it creates the
     * timers.
     */
    private static Lock frameLock = new ReentrantLock();
    /**
     * Set when message 9 says the bubbles are in place, and cleared by resetRound. Together with
     * cardLoaded it decides which of the two events triggers handleOutcome.
     */
    private boolean bubblesReady = false;
    /**
     * Set by onCardLoaded when the card reply arrives, and cleared by resetRound at the start of
     * each round.
     */
    boolean cardLoaded = false;
    /**
     * True between surfaceChanged and surfaceDestroyed. It is package-private.
     */
    boolean surfaceReady = false;
    /**
     * Makes the leaderboard-name dialog appear at most once for each screen instance, even across
     * several qualifying cards.
     */
    private boolean leaderboardNameAsked = false;
    /**
     * Starts true so that the first resumeTimers call schedules the tasks. Because stopTimers and
     * resumeTimers each run only from the opposite state, a TimerTask is never scheduled twice,
     * which Timer would reject.
     */
    private boolean animationPaused = true;
    private boolean soundOn = true;
    private boolean creditsWon = false;
    /**
     * Makes initFields build the layout only once, although it is reachable both from onInitLoaded
     * and from onActivityResult.
     */
    private boolean initialized = false;
    private SoundPool soundPool;
    /**
     * Starts at -1 and is restored from the saved-state key "game_schedule_id". It is passed to
     * the leaderboard and to leaveAfterSchedule.
     */
    private int gameScheduleId = -1;
    private int popSoundId;
    private int bubbleOutSoundId;
    /**
     * Stays null if creating the player failed; every use of it checks for null first.
     */
    private MediaPlayer winPlayer;
    /**
     * updateTimer runs updateTask and frameTimer runs frameTask, each every 50 ms while the
     * animation is running.
     */
    private Timer updateTimer;
    private Timer frameTimer;
    private BubblePopUpdateTask updateTask;
    private BubblePopFrameTask frameTask;
    /**
     * Holds the local credit count. requestCard subtracts 3 from it, and setToolbarTitle adds the
     * awarded credits back.
     */
    private GamesPopBubbleInitPayload initPayload;
    private GamesPopBubbleInitResponse initResponse;
    /**
     * The card for the current round, replaced by each card reply. It is package-private.
     */
    GamesPopBubbleCardPayload cardPayload;
    private Navigator navigator;
    private PopBubbleInitTask initTask;
    private Bitmap backgroundBitmap;
    private AppStyleConfig styleConfig;
    private SurfaceView surfaceView;
    private StyledLinearLayout buttonRow;
    private StyledLinearLayout titleBar;
    private StyledRelativeLayout rootLayout;
    private BubbleLayout bubbleLayout;
    private List<PopBubble> popBubbles;
    private PlayAgainButton playButton;
    private StyledButtonView prizesButton;
    private StyledButtonView leaderboardButton;
    private BounceArrowHint arrowHint;
    private StyledLinearLayout topLayout;
    /**
     * Up to three flying bursts, filled by awardCredits and set back to null by finishRound.
     */
    private StarBurstAnimation[] starBursts;
    private CloudScoreView scoreView;
    /**
     * Masked prize images keyed by prize slot, which are handed to every bubble when a card loads.
     */
    private SparseArray<Bitmap> prizeBitmaps;
    private ImageButton soundButton;
    private ImageButton overflowButton;
    /**
     * Set by a Spacer event, then checked and cleared in onResume, which reopens the screen.
     */
    private boolean scheduleChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If a Spacer event arrived while the screen was away, it reopens the game. Otherwise it
     * repositions the arrow hint and restarts the timers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before leaving, so a later resume does not reopen the screen again.
        if (this.scheduleChanged) {
            this.scheduleChanged = false;
            this.leaveAfterSchedule();
        }

        this.updateBurstPosition();
        this.resumeAnimation();
    }

    /**
     * Stops the timers before the base pause runs, so no frame is drawn while the activity is
     * paused.
     */
    @Override
    public void onPause() {
        this.pauseAnimation();
        super.onPause();
    }

    /**
     * Marks the Games screen as current before stopping. A second pauseAnimation after onPause
     * does nothing, because animationPaused is already true.
     */
    @Override
    protected void onStop() {
        this.setScreen(Screen.Games);
        this.pauseAnimation();
        super.onStop();
    }

    /**
     * Cancels both timers if they exist and releases the SoundPool created in loadSounds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.updateTimer != null) {
            this.updateTimer.cancel();
        }
        if(this.frameTimer != null) {
            this.frameTimer.cancel();
        }
        this.soundPool.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Chooses one of three paths: no network shows a toast and finishes, a pending game setup
     * finishes with code 30, and otherwise the init request starts.
     */
    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        this.prepareLayout();
        if(!this.isNetworkAvailable()) {
            // This branch does not return, so the EventBus registration below still runs, unlike
            // the setup branch.
            ToastHelper.showLabel(this, "internet_error", this.getApp().getFeatureConfig().getStyleVersion(), true);
            this.finish();
        } else if(GamesStateUtils.needsGameSetup(this)) {
            // Returns early, so this instance is never registered on the EventBus.
            this.finishWithCode(30);
            this.finish();
            return;
        } else {
            this.requestInit();
        }

        // Registers before posting. The posting screen receives its own ContextProvider and
        // ignores it, while any other registered game screen finishes.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new ContextProvider(this));
    }

    /**
     * Prepares state that the rest of the screen relies on: the Handler used by the posted
     * threads, the style config, the navigator, the background bitmap, the schedule id and the
     * sounds.
     */
    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        this.setHandler(new Handler());
        this.styleConfig = this.getApp().getFeatureConfig();
        this.navigator = new Navigator(this);
        this.backgroundBitmap = this.decodeResource(this.getResources(), com.BillsSuperette.finder.R.drawable.gm_pb_background, true);
        // The schedule id is only restored when the saved Bundle carries the key; otherwise it
        // stays -1.
        if(savedInstanceState != null && savedInstanceState.containsKey("game_schedule_id")) {
            this.gameScheduleId = savedInstanceState.getInt("game_schedule_id");
        }

        this.loadSounds();
    }

    /**
     * SoundPool(1, 3, 0) allows one stream at a time on the music stream type. The returned load
     * ids are what playSound and the bubbles later pass to play().
     */
    private void loadSounds() {
        // The pool is created only once, so the sounds are not loaded again on repeated calls.
        if(this.soundPool == null) {
            this.soundPool = new SoundPool(1, 3, 0);
            this.popSoundId = this.soundPool.load(this, com.BillsSuperette.finder.R.raw.pop1b, 1);
            this.bubbleOutSoundId = this.soundPool.load(this, com.BillsSuperette.finder.R.raw.gm_pb_bubble_coming_out, 1);
        }

        try {
            // Any exception from creating or preparing is only logged. If create returned null,
            // winPlayer stays null and every later use skips it.
            this.winPlayer = MediaPlayer.create(this, com.BillsSuperette.finder.R.raw.gm_pb_win);
            this.winPlayer.prepare();
        } catch (Exception e) {
            Logger.logErrorDetail(this.getClass().getSimpleName(), e.getMessage(), e);
        }

        // The saved preference also goes to PopBubble through a static setter, so all bubbles
        // share one sound switch.
        this.soundOn = appSettings.isSoundEnabled();
        PopBubble.setSoundOn(this.soundOn);
        // Muting sets the volume to zero rather than dropping the player, so toggleSound can bring
        // the volume back.
        if(!this.soundOn && this.winPlayer != null) {
            this.winPlayer.setVolume(0.0F, 0.0F);
        }

    }

    /**
     * Finishes the screen if no init payload exists. The build order matters: topLayout must exist
     * before the title bar, the sound button before its icon is set, scoreView before the credits
     * label, and the play button before createHintAndPrizeImages reads its height.
     * refreshAfterLoad comes last because it starts the timers.
     */
    public void initFields() {
        if(!this.initialized) {
            if(this.initPayload == null) {
                this.finish();
            } else {
                this.initialized = true;
                this.clearScreenLayout();
                this.buildBaseLayout();
                this.addTitleBar();
                this.updateSoundIcon();
                this.addInfoBar();
                this.updateCredits();
                this.addBubbleLayout();
                this.createBubbles();
                this.addButtonRow();
                this.createHintAndPrizeImages();
                this.refreshAfterLoad();
            }
        }
    }

    /**
     * Removes every existing child of screenLayout so that the game view tree replaces it.
     */
    private void clearScreenLayout() {
        this.screenLayout.removeAllViews();
    }

    /**
     * The hint sits at the screen height minus the height of the play button background; for
     * example, 1920 − 300 = 1620 px.
     */
    private void createHintAndPrizeImages() {
        this.arrowHint = new BounceArrowHint(displayMetrics.density, DisplayUtils.getScreenHeight(this) - this.playButton.getThisBackground().getHeight(), this);
        this.initPrizeBitmaps();
        this.loadPrizeImages();
    }

    /**
     * The overlay is added after the SurfaceView, so the RelativeLayout draws the bubbles and
     * buttons over the rendered frame.
     */
    private void buildBaseLayout() {
        this.addRootLayout();
        this.addSurfaceView();
        this.addTopLayout();
    }

    private void addRootLayout() {
        this.rootLayout = new StyledRelativeLayout("rel", this);
        this.screenLayout.addView(this.rootLayout, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * The callback is added before the view is attached, so surfaceReady follows the surface from
     * its first change.
     */
    private void addSurfaceView() {
        this.surfaceView = new SurfaceView(this);
        this.surfaceView.getHolder().addCallback(this);
        this.rootLayout.addView(this.surfaceView, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * Orientation 1 is vertical and gravity 1 centres the children horizontally. The layout fills
     * the root layout (-1 is MATCH_PARENT).
     */
    private void addTopLayout() {
        this.topLayout = new PropagatingLayout("bubblepop_topbubbles", this.brandId, this);
        this.topLayout.setOrientation(1);
        this.topLayout.setGravity(1);
        this.rootLayout.addView(this.topLayout, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * Renders one complete frame onto the SurfaceView. lockCanvas returns null while no surface is
     * available, and in that case nothing is drawn. If posting the canvas fails with a state or
     * argument exception, the error is logged and the frame is dropped.
     */
    protected void requestWindowFeatures() {
        SurfaceHolder sh = this.surfaceView.getHolder();
        Canvas c = sh.lockCanvas();
        if(c != null) {
            this.drawAll(c);

            try {
                sh.unlockCanvasAndPost(c);
            } catch (IllegalStateException e) {
                Logger.logException(this.getClass().getSimpleName(), e);
            } catch (IllegalArgumentException e) {
                Logger.logException(this.getClass().getSimpleName(), e);
            }
        }

    }

    /**
     * Draws from back to front, so later layers cover earlier ones: background, score scene,
     * bubbles, play button, arrow hint and then star bursts.
     */
    private void drawAll(Canvas canvas) {
        this.drawBackground(canvas);
        this.scoreView.drawScene(canvas);
        this.bubbleLayout.drawBubbles(canvas);
        this.playButton.drawButton(canvas);
        this.drawBurst(canvas);
        this.drawFlyingBubbles(canvas);
    }

    /**
     * Decodes the background again if the cached bitmap is no longer usable. The whole bitmap is
     * then stretched to fill the whole canvas without keeping its aspect ratio; for example,
     * 720×1280 onto 1080×1920 scales it by 1.5.
     */
    private void drawBackground(Canvas canvas) {
        if(!BitmapUtils.isUsable(this.backgroundBitmap)) {
            this.backgroundBitmap = this.decodeResource(this.getResources(), com.BillsSuperette.finder.R.drawable.gm_pb_background, true);
        }

        Rect src = new Rect(0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight());
        Rect dst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(this.backgroundBitmap, src, dst, null);
    }

    /**
     * Draws only the arrow hint. The hint is null before it is created, after resetRound, and when
     * the player has fewer than 3 credits at load.
     */
    private void drawBurst(Canvas canvas) {
        if(this.arrowHint != null) {
            this.arrowHint.draw(canvas);
        }

    }

    /**
     * Reads starBursts once into a local, so the loop keeps one array even if finishRound sets the
     * field to null meanwhile. Individual slots are null when fewer than three winning bubbles
     * were found.
     */
    private void drawFlyingBubbles(Canvas canvas) {
        StarBurstAnimation[] bubbles = this.starBursts;
        if(bubbles != null) {
            for(int x = 0; x < bubbles.length; ++x) {
                if(bubbles[x] != null) {
                    bubbles[x].draw(canvas);
                }
            }
        }

    }

    /**
     * The bar is exactly as tall as the logo's intrinsic height. Gravity 17 centres the logo, and
     * 21 (RIGHT | CENTER_VERTICAL) packs the buttons to the right. The sound button is added
     * first, so it sits to the left of the overflow button.
     */
    private void addTitleBar() {
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), com.BillsSuperette.finder.R.drawable.gm_pb_logo);
        BitmapDrawable logoDrawable = new BitmapDrawable(this.getResources(), logo);
        logoDrawable.setGravity(17);
        this.titleBar = StyleViewHelper.createParamLayout(true, "bubblepop_title", this.brandId, this.topLayout, new LinearLayout.LayoutParams(-1, logoDrawable.getIntrinsicHeight()), this);
        this.titleBar.setBackgroundDrawable(logoDrawable);
        this.titleBar.setGravity(21);
        this.addSoundButton();
        this.addOverflowButton();
    }

    /**
     * The selectable background replaces the transparent colour set just before it. With a density
     * of 2.0, the right padding is 20 px and the right margin 16 px.
     */
    private void addOverflowButton() {
        this.overflowButton = new ImageButton(this);
        this.overflowButton.setBackgroundColor(0);
        this.overflowButton.setPadding(0, 0, (int)(10.0F * displayMetrics.density), 0);
        this.overflowButton.setEnabled(true);
        this.overflowButton.setFocusable(true);
        this.overflowButton.setOnClickListener(this);
        this.overflowButton.setImageResource(com.BillsSuperette.finder.R.drawable.gm_pb_bt_overflow);
        this.overflowButton.setBackgroundDrawable(ViewUtils.getSelectableBackground(this));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, 0, (int)(8.0F * displayMetrics.density), 0);
        this.titleBar.addView(this.overflowButton, params);
    }

    /**
     * No image is set here; updateSoundIcon picks the icon right after the title bar is built.
     */
    private void addSoundButton() {
        this.soundButton = new ImageButton(this);
        this.soundButton.setBackgroundColor(0);
        this.soundButton.setPadding(0, 0, (int)(6.0F * displayMetrics.density), 0);
        this.soundButton.setEnabled(true);
        this.soundButton.setFocusable(true);
        this.soundButton.setOnClickListener(this);
        this.titleBar.addView(this.soundButton, new LinearLayout.LayoutParams(-2, -2));
    }

    /**
     * Wraps its content and centres the rows that addBubblesToRows puts inside it.
     */
    private void addBubbleLayout() {
        this.bubbleLayout = new BubbleLayout(this);
        this.bubbleLayout.setOrientation(1);
        this.bubbleLayout.setGravity(17);
        this.topLayout.addView(this.bubbleLayout, new LinearLayout.LayoutParams(-2, -2));
    }

    /**
     * popBubbles keeps all nine bubbles in grid order. The second list is a scratch copy that
     * assignBubbleTypes empties as it assigns types.
     */
    private void createBubbles() {
        this.popBubbles = new ArrayList(9);
        ArrayList bubbles = new ArrayList(9);
        this.addBubblesToRows(bubbles);
        this.assignBubbleTypes(bubbles);
        this.bubbleLayout.setBubbles(this.popBubbles);
    }

    /**
     * Builds a 3×3 grid: a new horizontal row starts at x = 0, 3 and 6. Because x starts at 0, ll
     * is always set before the first addView.
     */
    private void addBubblesToRows(List<PopBubble> bubbles) {
        StyledLinearLayout ll = null;

        // Three rows of three bubbles
        for(int x = 0; x < 9; ++x) {
            if(x % 3 == 0) {
                ll = StyleViewHelper.createLayout(true, "bubblepop_bubbles_horiz", this.brandId, this.bubbleLayout, this);
                ll.setGravity(17);
            }

            // Every bubble shares the screen's SoundPool and pop sound id, and reports back to
            // this screen through its callback.
            this.popBubbles.add(new PopBubble(this, this.bubbleLayout));
            ((PopBubble)this.popBubbles.get(x)).setPool(this.soundPool);
            ((PopBubble)this.popBubbles.get(x)).setPlaySoundID(this.popSoundId);
            ((PopBubble)this.popBubbles.get(x)).setCallback(this);
            bubbles.add((PopBubble)this.popBubbles.get(x));
            ll.addView((PopBubble)this.popBubbles.get(x));
            // The last entry of BUBBLE_ORDER is 8, so grid bubble 8, which message 2 releases
            // last, is flagged as the last bubble.
            if(x == BUBBLE_ORDER[BUBBLE_ORDER.length - 1]) {
                ((PopBubble)this.popBubbles.get(x)).setLastBubble(true);
            }
        }

    }

    /**
     * Gives each drawable index to a different random bubble: it picks one of the remaining
     * bubbles, assigns the index and removes that bubble. For example, with 9 bubbles, x = 0 picks
     * index floor(r × 9) in 0..8, and 8 bubbles remain. The list must hold at least as many
     * bubbles as there are drawables, or get fails once the list is empty.
     */
    private void assignBubbleTypes(List<PopBubble> bubbles) {
        for(int x = 0; x < PopBubble.bubbleDrawables.length; ++x) {
            int type = (int)(Math.random() * (double)bubbles.size());
            bubbles.get(type).setBubble(x);
            bubbles.remove(type);
        }

    }

    /**
     * Gravity 80 (BOTTOM) pins the three buttons to the bottom of a row that fills the rest of
     * topLayout.
     */
    private void addButtonRow() {
        this.buttonRow = StyleViewHelper.createParamLayout(true, "bubblepop_top_horiz", this.brandId, this.topLayout, new LinearLayout.LayoutParams(-1, -1), this);
        this.buttonRow.setGravity(80);
        this.addPrizesButton();
        this.addPlayButton();
        this.addLeaderboardButton();
    }

    /**
     * Weight 1 on this column and on the leaderboard column, against weight 0 on the play button,
     * splits the spare width equally between the two side columns. The play button keeps its
     * natural width. The button's height comes from its background drawable.
     */
    private void addPrizesButton() {
        StyledLinearLayout ll = StyleViewHelper.createParamLayout(false, "vert", this.brandId, this.buttonRow, new LinearLayout.LayoutParams(-1, -2, 1.0F), this);
        ll.setGravity(17);
        this.prizesButton = new StyledButtonView("prizes", this);
        AnalyticsTracker.tagView(this.prizesButton, "Open ", "Prizes");
        this.prizesButton.setDefaultText("Prizes");
        this.prizesButton.setGravity(17);
        this.prizesButton.setOnClickListener(this);
        ll.addView(this.prizesButton, new LinearLayout.LayoutParams(-2, this.resources.getDrawable(com.BillsSuperette.finder.R.drawable.bubble_pop_prizes_button).getIntrinsicHeight()));
        this.prizesButton.setBackgroundDrawable(this.resources.getDrawable(com.BillsSuperette.finder.R.drawable.bubble_pop_prizes_button));
    }

    /**
     * Added between the prizes and leaderboard columns, so Play sits in the centre.
     */
    private void addPlayButton() {
        this.playButton = new PlayAgainButton(this);
        AnalyticsTracker.tagView(this.playButton, "", "Play");
        this.playButton.setOnClickListener(this);
        this.buttonRow.addView(this.playButton, new LinearLayout.LayoutParams(-2, -2, 0.0F));
    }

    private void addLeaderboardButton() {
        StyledLinearLayout ll = StyleViewHelper.createParamLayout(false, "vert2", this.brandId, this.buttonRow, new LinearLayout.LayoutParams(-1, -2, 1.0F), this);
        ll.setGravity(17);
        this.leaderboardButton = new StyledButtonView("leader", this);
        AnalyticsTracker.tagView(this.leaderboardButton, "Open ", "Leaderboard");
        this.leaderboardButton.setDefaultText("Leaders_Unstyled");
        this.leaderboardButton.setGravity(17);
        this.leaderboardButton.setOnClickListener(this);
        ll.addView(this.leaderboardButton, new LinearLayout.LayoutParams(-2, this.resources.getDrawable(com.BillsSuperette.finder.R.drawable.bubble_pop_leaderboard_button).getIntrinsicHeight()));
        this.leaderboardButton.setBackgroundDrawable(this.resources.getDrawable(com.BillsSuperette.finder.R.drawable.bubble_pop_leaderboard_button));
    }

    /**
     * Does nothing while soundButton is null, that is, before addTitleBar has run.
     */
    private void updateSoundIcon() {
        if(this.soundOn) {
            this.setSoundOnIcon();
        } else {
            this.setSoundOffIcon();
        }

    }

    private void setSoundOnIcon() {
        if(this.soundButton != null) {
            this.soundButton.setImageDrawable(this.getImageCache().getResourceDrawable(com.BillsSuperette.finder.R.drawable.gm_pb_bt_sound_on, this));
        }

    }

    private void setSoundOffIcon() {
        if(this.soundButton != null) {
            this.soundButton.setImageDrawable(this.getImageCache().getResourceDrawable(com.BillsSuperette.finder.R.drawable.gm_pb_bt_sound_off, this));
        }

    }

    /**
     * Added after the title bar and before the bubble layout, which sets the vertical order of the
     * overlay.
     */
    private void addInfoBar() {
        this.scoreView = new CloudScoreView(this, this);
        this.topLayout.addView(this.scoreView);
    }

    private void updateCredits() {
        this.scoreView.setCreditsLabel("" + this.initPayload.getBaseCredits());
    }

    /**
     * Sizes the map to the prize count when prizes exist, and uses the default size otherwise.
     */
    private void initPrizeBitmaps() {
        if(this.initPayload != null && this.initPayload.getPrizes() != null) {
            this.prizeBitmaps = new SparseArray(this.initPayload.getPrizes().size());
        } else {
            this.prizeBitmaps = new SparseArray();
        }

    }

    /**
     * Stops on the first prize whose image is unusable: it shows a toast, finishes the screen and
     * returns. Null entries are skipped. Each masked image is stored under its prize slot.
     */
    private void loadPrizeImages() {
        for(int x = 0; x < this.initPayload.getPrizes().size(); ++x) {
            Prize p = (Prize)this.initPayload.getPrizes().get(x);
            if(p != null) {
                Bitmap prizeImage = p.getPrizeImage();
                if(!BitmapUtils.isUsable(prizeImage)) {
                    ToastHelper.showLabel(this, "Error loading prizes.", 1, true);
                    this.finish();
                    return;
                }

                Bitmap maskedImage = this.maskPrizeImage(prizeImage);
                this.prizeBitmaps.put(p.getSlot(), maskedImage);
            }
        }

    }

    /**
     * Decodes the mask on every call and returns the mask itself when the prize bitmap is
     * unusable. setPixel needs a mutable bitmap, so an immutable or alpha-less image is copied as
     * mutable ARGB_4444 first. The loop reads every pixel, which is 40,000 reads for a 200×200
     * image.
     */
    private Bitmap maskPrizeImage(Bitmap bm) {
        Bitmap mask = this.decodeResource(this.getResources(), com.BillsSuperette.finder.R.drawable.gm_pb_mask, false);
        Bitmap masked;
        if(!BitmapUtils.isUsable(bm)) {
            masked = mask;
        } else {
            masked = !bm.isMutable() || !bm.hasAlpha()?bm.copy(Bitmap.Config.ARGB_4444, true):bm;

            // Keep each pixel's colour but take its alpha from the mask; pixels outside the mask become transparent
            for(int i = 0; i < masked.getWidth(); ++i) {
                for(int j = 0; j < masked.getHeight(); ++j) {
                    int color = masked.getPixel(i, j);
                    int alpha;
                    // Pixels outside the mask's bounds get alpha 0, so any part of the image
                    // larger than the mask is cleared.
                    if(i < mask.getWidth() && j < mask.getHeight()) {
                        alpha = Color.alpha(mask.getPixel(i, j));
                    } else {
                        alpha = 0;
                    }

                    // Fully masked pixels become transparent black, so their colour is dropped.
                    if(alpha == 0) {
                        masked.setPixel(i, j, Color.argb(alpha, 0, 0, 0));
                    } else {
                        // The colour is kept and the alpha replaced; for example, 0xFF3366CC under
                        // a mask alpha of 0x80 becomes 0x803366CC.
                        masked.setPixel(i, j, Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                    }
                }
            }
        }

        return masked;
    }

    /**
     * Dispatches the numbered messages. Message 2 releases the next bubble from the play button's
     * position, 3 slides the button back and posts BubblePopStartThread, 6 ends the round, 8
     * refreshes the pops-left label and 9 reports the bubbles as ready. Any other message only
     * reaches the base class.
     */
    @Override
    public void onEvent2(int message, Object ... objects) {
        super.onEvent2(message, objects);
        if(message == 2) {
            // Releases bubbles in BUBBLE_ORDER, starting each drag at the play button's horizontal
            // centre and top.
            if(nextBubbleIndex < BUBBLE_ORDER.length) {
                ((PopBubble)this.popBubbles.get(BUBBLE_ORDER[nextBubbleIndex])).startDrag(this.playButton.getHorizCenter(), this.playButton.getTopDraw());
                ++nextBubbleIndex;
            }
        } else if(message == 3) {
            this.playButton.slideBack();
            this.scheduleCardReveal();
        } else if(message == 6) {
            this.finishRound();
        } else if(message == 8) {
            this.scoreView.setPopsLeftLabel(Integer.toString(PopBubble.getNumberOfPopsRemaining()));
        } else if(message == 9) {
            this.onCardReady();
        }

    }

    /**
     * The init reply is stored and acted on only when its payload is non-null. The card reply goes
     * straight to onCardLoaded. setResult(13371337) runs for every reply, including identifiers
     * that match neither case.
     */
    @Override
    public void onResponse(int identifier, BaseResponse<? extends BasePayload> response) {
        super.onResponse(identifier, response);
        switch(identifier) {
            case 93854239:
                this.initResponse = (GamesPopBubbleInitResponse)response;
                this.initPayload = this.initResponse.getPayload();
                if(this.initPayload != null) {
                    this.onInitLoaded();
                }
                break;
            case 115487:
                this.cardPayload = (GamesPopBubbleCardPayload)response.getPayload();
                this.onCardLoaded();
        }

        this.setResult(13371337);
    }

    /**
     * Both request identifiers share one error path. Errors for any other identifier only reach
     * the base class.
     */
    @Override
    public void onResponseError(int identifier, BaseResponse<? extends BasePayload> response) {
        super.onResponseError(identifier, response);
        switch(identifier) {
            case 93854239:
            case 115487:
                this.handleResponseError(response);
        }

    }

    /**
     * Returns true only for the leaderboard and prizes buttons. Play, sound and overflow clicks
     * are handled but still return false. Clicks on any other view go to the base class.
     */
    @Override
    protected boolean handleClick(View v) {
        boolean processed = false;
        if(v == this.playButton) {
            if(!this.isNetworkAvailable()) {
                this.showInternetError();
            } else {
                this.onPlayClicked();
            }
        } else if(v == this.soundButton) {
            this.toggleSound();
        } else if(v == this.leaderboardButton) {
            this.onLeaderboardClicked();
            processed = true;
        } else if(v == this.prizesButton) {
            this.openPrizes();
            processed = true;
        } else if(v == this.overflowButton) {
            this.showOverflowMenu(this.overflowButton);
        } else {
            processed = super.handleClick(v);
        }

        return processed;
    }

    /**
     * Creates the timers and resumes them, which sets animationPaused to false so that the pause
     * inside the message branch takes effect. If the init reply carries a title or message, the
     * dialog appears with the animation paused. A player with fewer than 3 credits loses the arrow
     * hint and gets the more-credits dialog instead.
     */
    private void refreshAfterLoad() {
        this.setupStatusBar();
        this.resumeAnimation();
        if(!StringUtils2.isEmpty(this.initResponse.getMessageTitle()) || !StringUtils2.isEmpty(this.initResponse.getMessage())) {
            this.pauseAnimation();
            this.showMessageDialog(this.initResponse);
        }

        this.dismissDialog();
        if(!this.hasEnoughCredits()) {
            this.arrowHint = null;
            this.styleToolbar();
        }

    }

    /**
     * Any response code other than 2 shows an error and finishes. Code 2 dismisses the loading
     * dialog, pauses the animation, shows the message in a short toast and finishes.
     */
    private void handleResponseError(BaseResponse<? extends BasePayload> response) {
        if(response.getResponseCode() != 2) {
            this.showErrorAndFinish(response.getMessage());
        } else {
            this.dismissDialog();
            this.pauseAnimation();
            if(response.getResponseCode() == 2) {
                Toast.makeText(this, response.getMessage(), 0).show();
                this.finish();
            }
        }

    }

    private void openPrizes() {
        this.navigator.openPrizesForGame(2, 36);
    }

    /**
     * Opens the help URL from the init payload in a web view with its title bar hidden, titled
     * with the configured help label.
     */
    private void openHelp() {
        WebViewConfig config = (new WebViewConfigBuilder(this.initPayload.getHelpWebViewUrl())).setTitle(this.styleConfig.getPopBubbleContextMenuHelpLabel()).setShowTitleBar(false).setRequest(new WebViewRequest(this)).build();
        (new Navigator(this)).openWebView(config);
    }

    /**
     * optional is true when sent from onInitLoaded because the terms are not yet accepted, and
     * false when opened from the overflow menu.
     */
    private void openTerms(boolean optional) {
        this.navigator.openAgreement(this.initPayload.getTermsAndConditionsWebViewUrl(), this.initPayload.getTermsAndConditionsVersion(), optional);
    }

    /**
     * Opens the games home, passing -1.
     */
    final void refreshRouter() {
        this.navigator.openGamesHome(-1);
    }

    final void reloadRouterData() {
        this.navigator.openGameStats();
    }

    /**
     * Because buildLayout posts this event right after registering, the sending screen also
     * receives it and keeps running.
     */
    public void onEvent(ContextProvider contextProvider) {
        // A newer game screen has started; close this one
        if(contextProvider.getContext() != this) {
            this.finish();
        }

    }

    /**
     * Retries tryLock with a one-second timeout until it succeeds. An interrupt ends the wait,
     * possibly without the lock. The lock is reentrant, so the same thread acquiring it again
     * succeeds at once.
     */
    private void acquireFrameLock() {
        try {
            while(!frameLock.tryLock(1L, TimeUnit.SECONDS)) {
                ;
            }
        } catch (InterruptedException e) {
            ;
        }

    }

    /**
     * Any terms status other than 2 sends the player to the agreement before the game is built.
     */
    private boolean needsTerms() {
        return this.initPayload.getTermsAndConditionsStatus() != 2;
    }

    /**
     * A round costs 3 credits, the same amount that requestCard subtracts; for example, 5 credits
     * can play, after which 2 remain and cannot.
     */
    private boolean hasEnoughCredits() {
        return this.initPayload.getBaseCredits() >= 3;
    }

    /**
     * Only creates the timers and their tasks. Scheduling happens in resumeTimers, which needs
     * animationPaused to be true.
     */
    public void setupStatusBar() {
        this.acquireFrameLock();
        this.createUiTimer();
        this.createAnimTimer();
    }

    /**
     * Advances every animated element by one step: the play button slide, the bubbles, the score
     * cloud, the arrow hint and the star bursts.
     */
    public void setupBackground() {
        this.playButton.updateSlide();
        this.bubbleLayout.advanceBubbles();
        this.scoreView.stepAnimation();
        this.stepArrowHint();
        this.updateStarBursts();
    }

    private void stepArrowHint() {
        if(this.arrowHint != null) {
            this.arrowHint.stepBounce();
        }

    }

    /**
     * A null slot or a null field throws inside the loop and is swallowed, so the bursts after the
     * first null slot are not stepped in that tick.
     */
    private void updateStarBursts() {
        try {
            if(this.starBursts != null) {
                for(int x = 0; x < this.starBursts.length; ++x) {
                    this.starBursts[x].update();
                }
            }
        } catch (NullPointerException e) {
            ;
        }

    }

    /**
     * Resets and re-randomises all nine bubbles, hands out the distinct drawables again, refreshes
     * the labels and starts releasing bubbles from index 0.
     */
    public void setupToolbar() {
        ArrayList bubbles = new ArrayList(9);

        for(int x = 0; x < this.popBubbles.size(); ++x) {
            this.popBubbles.get(x).reset();
            this.popBubbles.get(x).randomizeBubble();
            bubbles.add((PopBubble)this.popBubbles.get(x));
        }

        this.assignBubbleTypes(bubbles);
        this.refreshLabels();
        this.restartPlay();
    }

    /**
     * Credits come from the local payload count, and pops remaining from PopBubble's static
     * counter.
     */
    private void refreshLabels() {
        this.scoreView.setCreditsLabel(Integer.toString(this.initPayload.getBaseCredits()));
        this.scoreView.setPopsLeftLabel(Integer.toString(PopBubble.getNumberOfPopsRemaining()));
    }

    /**
     * Replaces the frame timer and task without scheduling them. The previous frame timer is not
     * cancelled here, unlike the update timer below.
     */
    private void createAnimTimer() {
        this.frameTimer = new Timer();
        this.frameTask = new BubblePopFrameTask(this);
    }

    /**
     * A cancelled Timer cannot run new tasks, so the old one is cancelled and purged and a new one
     * takes its place.
     */
    private void createUiTimer() {
        if(this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer.purge();
        }

        this.updateTimer = new Timer();
        this.updateTask = new BubblePopUpdateTask(this);
    }

    /**
     * Uses the same formula as createHintAndPrizeImages, so the hint follows changes in screen
     * height on resume.
     */
    private void updateBurstPosition() {
        if(this.arrowHint != null) {
            this.arrowHint.layoutText(DisplayUtils.getScreenHeight(this) - this.playButton.getThisBackground().getHeight());
        }

    }

    /**
     * Clears the per-round state before a new card is requested, so stale flags from the previous
     * round cannot trigger handleOutcome.
     */
    private void resetRound() {
        this.cardLoaded = false;
        this.arrowHint = null;
        this.bubblesReady = false;
        this.creditsWon = false;
        this.scoreView.setWonLabel("-");
    }

    /**
     * Index 0 releases BUBBLE_ORDER[0], grid bubble 0, directly. The remaining bubbles follow
     * through later message-2 events.
     */
    private void restartPlay() {
        nextBubbleIndex = 0;
        this.onEvent2(2, new Object[0]);
    }

    /**
     * The request carries the credit count before the deduction, then 3 credits are subtracted
     * locally straight away; for example, the request says 10 and the local count becomes 7.
     */
    private void requestCard() {
        GamesPopBubbleCardRequest request = new GamesPopBubbleCardRequest(this);
        request.setCurrentCredits(this.initPayload.getBaseCredits());
        request.setPrizeSetId(this.initPayload.getPrizeSetId());
        (new PopBubbleCardTask(this, this, request)).start();
        this.initPayload.setBaseCredits(this.initPayload.getBaseCredits() - 3);
    }

    /**
     * Runs BubblePopStartThread on the Handler created in readArguments.
     */
    private void scheduleCardReveal() {
        this.getHandler().post(new BubblePopStartThread(this));
    }

    /**
     * Clearing starBursts stops both their drawing and their updates before the score animation
     * starts.
     */
    private void finishRound() {
        this.starBursts = null;
        this.scoreView.startAnimation();
        this.updateWonLabel();
    }

    /**
     * The won label shows the awarded credits only when they are non-zero and awardCredits ran
     * this round; otherwise it shows "-".
     */
    private void updateWonLabel() {
        this.scoreView.setCreditsLabel(Integer.toString(this.initPayload.getBaseCredits()));
        if(this.cardPayload.getAwardedCredits() != 0 && this.creditsWon) {
            this.scoreView.setWonLabel(Integer.toString(this.cardPayload.getAwardedCredits()));
        } else {
            this.scoreView.setWonLabel("-");
        }

    }

    /**
     * Second half of the meeting with onCardLoaded. If the card has not arrived yet, a
     * LoadingMessageThread is posted instead, and onCardLoaded later runs handleOutcome.
     */
    private void onCardReady() {
        this.bubblesReady = true;
        if(this.cardLoaded) {
            this.handleOutcome();
        } else {
            this.getHandler().post(new LoadingMessageThread(this));
        }

    }

    /**
     * Gives every bubble the card and the prize bitmaps before handleOutcome runs, then handles
     * the outcome only if the bubbles already reported ready.
     */
    private void onCardLoaded() {
        this.cardLoaded = true;

        for(PopBubble bubble : this.popBubbles) {
            bubble.setCurrentCard(this.cardPayload);
            bubble.setPrizeBubbles(this.prizeBitmaps);
        }

        if(this.bubblesReady) {
            this.handleOutcome();
        }

        this.loadPromoImage();
    }

    /**
     * Only cards with an awarded prize slot above 0 start an ImageRequest for that prize's promo
     * image.
     */
    private void loadPromoImage() {
        if(this.cardPayload.getAwardedPrizeSlot() > 0) {
            Prize currentPrize = this.initPayload.getPrizeForACard(this.cardPayload);
            (new ImageRequest(this, currentPrize.getPromoImageUrl())).build();
        }

    }

    /**
     * Terms that are not accepted open the optional agreement. Its result comes back through
     * onActivityResult, which may then build the game.
     */
    private void onInitLoaded() {
        if(this.needsTerms()) {
            this.openTerms(true);
        } else {
            this.initFields();
        }

    }

    /**
     * Shows the loading state and sends the intrinsic width of drawable a3 as the prize image
     * width. The task is kept so finish can cancel it.
     */
    private void requestInit() {
        this.showLoading();
        GamesPopBubbleInitRequest request = new GamesPopBubbleInitRequest(this);
        request.setPrizeImageWidth(this.getImageCache().getResourceDrawable(com.BillsSuperette.finder.R.drawable.a3, this).getIntrinsicWidth());
        this.initTask = new PopBubbleInitTask(this, this, request);
        this.initTask.start();
    }

    /**
     * Starts the reveal only for bubbles whose state is 0; bubbles in any other state are left
     * alone.
     */
    final void dropBubbles() {
        for(PopBubble bubble : this.popBubbles) {
            if(bubble.getState() == 0) {
                bubble.startReveal();
            }
        }

    }

    /**
     * Applies the card result: the awarded credits are added to the local count (7 + 5 = 12, for
     * example), the leaderboard name is asked for once, bursts fly for a credit win, and the prize
     * dialog opens for a prize slot. Several of these can happen for one card.
     */
    public void setToolbarTitle() {
        this.initPayload.setBaseCredits(this.initPayload.getBaseCredits() + this.cardPayload.getAwardedCredits());
        if(this.cardPayload.isAskForLeaderBoardName() && !this.leaderboardNameAsked) {
            this.showLeaderNameDialog();
        }

        if(this.cardPayload.getAwardedCredits() > 0) {
            this.awardCredits();
        }

        if(this.cardPayload.getAwardedPrizeSlot() > 0) {
            this.showPrizeDialog();
        }

    }

    /**
     * Hides the play button and pauses the animation before showing the more-credits dialog with a
     * dismiss listener.
     */
    public void styleToolbar() {
        this.playButton.slideOut();
        this.pauseAnimation();
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(this)).content(DialogHelper.getMessage("bubblepopscreenmorecreditsdialog")).positiveText(this.getAppConfig().getOkString()).dismissListener(new BubblePopDismissListener(this)).show();
    }

    /**
     * Outcomes 1 and 2 mark every bubble as ready. Any other outcome is handed to an
     * OutcomeDialogThread on the Handler.
     */
    private void handleOutcome() {
        int outcome = this.cardPayload.getPlayOutcome();
        if(outcome == 1 || outcome == 2) {
            this.markBubblesReady();
        } else {
            this.scheduleOutcome();
        }

    }

    private void markBubblesReady() {
        for(PopBubble bubble : this.popBubbles) {
            bubble.setReady(true);
        }

    }

    private void scheduleOutcome() {
        this.getHandler().post(new OutcomeDialogThread(this));
    }

    /**
     * Finishes this screen and opens a new game screen with the same schedule id.
     */
    final void leaveAfterSchedule() {
        this.finish();
        (new Navigator(this)).openBubblePop(this.gameScheduleId);
    }

    /**
     * Only sets a flag; the reload waits until the next onResume.
     */
    public void onEvent(Spacer spacer) {
        this.scheduleChanged = true;
    }

    /**
     * resetRound runs before requestCard, so cardLoaded is already false before the request
     * starts. setupToolbar comes last and starts releasing bubbles.
     */
    private void onPlayClicked() {
        if(this.initPayload.getBaseCredits() < 3) {
            this.styleToolbar();
        } else {
            this.playBubbleSound();
            this.resetRound();
            this.playButton.slideOut();
            this.requestCard();
            this.setupToolbar();
        }

    }

    /**
     * Flips the switch and saves it in the app settings. It also updates the shared bubble flag,
     * the icon and the win player's volume, so all four stay in step.
     */
    private void toggleSound() {
        this.soundOn = !this.soundOn;
        PopBubble.setSoundOn(this.soundOn);
        appSettings.setSoundEnabled(this.soundOn);
        this.updateSoundIcon();
        if(this.winPlayer != null) {
            if(this.soundOn) {
                this.winPlayer.setVolume(1.0F, 1.0F);
            } else {
                this.winPlayer.setVolume(0.0F, 0.0F);
            }
        }

    }

    private void onLeaderboardClicked() {
        this.navigator.openLeaderboard(this.gameScheduleId);
    }

    /**
     * The flag is set before the dialog opens, so a later card cannot open a second one. The
     * animation stays paused while the dialog is open.
     */
    private void showLeaderNameDialog() {
        this.leaderboardNameAsked = true;
        this.pauseAnimation();
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(this)).title(this.getAppConfig().getVegasBubblePopLeaderboardTitle()).content(DialogHelper.getMessage("bubblepopscreenleaderboarddialog")).positiveText(this.getAppConfig().getOkString()).negativeText(this.getAppConfig().getCancelString()).onPositive(new PlayAgainCallback(this)).dismissListener(new BubblePopCloseListener(this)).show();
    }

    /**
     * Bursts end at the centre of the score cloud: endX is the win cloud's x plus half the cloud's
     * width, and endY is the configured y times the density plus half the cloud's height. For
     * example, x 100 + 200/2 gives 200, and y 50 × 2 + 80/2 gives 140.
     */
    private void awardCredits() {
        this.creditsWon = true;
        // Star bursts fly from the winning bubbles to the score cloud
        float endX = (float)((double)CloudScoreView.getWinCloudX() + (double)this.scoreView.getCloud().getWidth() / 2.0D);
        float endY = (float)(this.getApp().getFeatureConfig().getCloudPosition().getY() * displayMetrics.density + (double)this.scoreView.getCloud().getHeight() / 2.0D);
        StarBurstAnimation[] bursts = new StarBurstAnimation[3];
        if(this.soundOn) {
            this.playWinSound();
        }

        int index = 0;

        // Takes at most three bubbles that report a credits win, in grid order, continuing from
        // the last match so no bubble is used twice. Slots stay null when fewer bubbles won. Only
        // the first burst gets the bubble bitmap and this screen as its callbacks.
        for(int x = 0; x < 3; ++x) {
            while(index < this.popBubbles.size()) {
                if(((PopBubble)this.popBubbles.get(index)).isCreditsWin()) {
                    double startX = ((PopBubble)this.popBubbles.get(index)).getXPos();
                    float sx = (float)((double)((PopBubble)this.popBubbles.get(index)).getBackgroundBitmap().getWidth() / 2.0D + startX);
                    float sy = (float)((double)((PopBubble)this.popBubbles.get(index)).getYPos() + (double)((PopBubble)this.popBubbles.get(index)).getBackgroundBitmap().getHeight() / 2.0D);
                    if(x == 0) {
                        bursts[x] = new StarBurstAnimation(sx, sy, endX, endY, ((PopBubble)this.popBubbles.get(index)).getBackgroundBitmap(), this, this);
                    } else {
                        bursts[x] = new StarBurstAnimation(sx, sy, endX, endY);
                    }

                    ++index;
                    break;
                }

                ++index;
            }
        }

        // The array is published only after it is filled, so the drawing code sees either no
        // bursts or the complete set.
        this.starBursts = bursts;
    }

    private void playWinSound() {
        if(this.winPlayer != null) {
            this.winPlayer.start();
        }

    }

    private void playBubbleSound() {
        this.playSound(this.bubbleOutSoundId);
    }

    /**
     * Does nothing when muted. Otherwise it plays once at full volume, with priority 0, no loop
     * and normal rate.
     */
    private void playSound(int id) {
        if(this.soundOn) {
            this.soundPool.play(id, 1.0F, 1.0F, 0, 0, 1.0F);
        }

    }

    /**
     * Item ids 1 (help) and 2 (terms) are the ones onMenuItemClick handles.
     */
    private void showOverflowMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().add(0, 1, 0, this.getApp().getFeatureConfig().getPopBubbleContextMenuHelpLabel());
        popup.getMenu().add(0, 2, 1, this.getApp().getFeatureConfig().getPopBubbleContextMenuTermsLabel());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * Pauses the animation and shows the prize dialog with Keep Playing and See Coupon buttons and
     * the prize layout as its custom view, then marks PromotionList as the current screen.
     */
    private void showPrizeDialog() {
        GamesPopBubbleCardPayload card = this.cardPayload;
        if(this.soundOn) {
            this.playWinSound();
        }

        this.pauseAnimation();
        Prize currentPrize = this.initPayload.getPrizeForACard(card);
        (new com.afollestad.materialdialogs.MaterialDialog.Builder(this)).title(currentPrize.getAwardMessageTitle()).positiveText(StyleLabels.getLabelText("BubblePop.Dialog.Label.KeepPlaying")).negativeText(StyleLabels.getLabelText("BubblePop.Dialog.Label.SeeCoupon")).customView(this.buildPrizeLayout(card), true).dismissListener(new BubblePopExitListener(this)).dismissListener(new BubblePopCancelListener(this)).show();
        this.setScreen(Screen.PromotionList);
    }

    /**
     * Centres the award message at 18 sp (unit 2 is sp) above the promo image, which gets 10 dp of
     * top padding.
     */
    private StyledLinearLayout buildPrizeLayout(GamesPopBubbleCardPayload card) {
        StyledLinearLayout contentLayout = new PropagatingLayout("bubblepop_prize_vert", this.brandId, this.activity);
        contentLayout.setGravity(17);
        contentLayout.setOrientation(1);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        Prize currentPrize = this.initPayload.getPrizeForACard(card);
        TextView message = StyleViewHelper.createNamedText(currentPrize.getAwardMessage(), "award_message", this.brandId, contentLayout, this.activity);
        message.setGravity(17);
        message.setTextSize(2, 18.0F);
        WebImageView imageView = (new ImageRequest(this, currentPrize.getPromoImageUrl())).build();
        imageView.setPadding(0, StyleViewHelper.dpToPx(10.0D), 0, 0);
        contentLayout.addView(imageView);
        return contentLayout;
    }

    /**
     * Shows the init reply's title and message in a confirm dialog with a
     * BubblePopDismissListener.
     */
    private void showMessageDialog(BaseResponse<? extends BasePayload> response) {
        DialogHelper.showConfirmDialog(response.getMessageTitle(), response.getMessage(), this).setOnDismissListener(new BubblePopDismissListener(this));
    }

    final void pauseAnimation() {
        this.stopTimers();
    }

    final void resumeAnimation() {
        this.resumeTimers();
    }

    /**
     * Runs only when both timers exist and the animation is running, so repeated pauses do
     * nothing.
     */
    private void stopTimers() {
        if(this.updateTimer != null && this.frameTimer != null && !this.animationPaused) {
            this.cancelUiTask();
            this.cancelAnimTask();
            this.animationPaused = true;
        }

    }

    /**
     * Runs only when both timers exist and the animation is paused. Both tasks start at once and
     * repeat every 50 ms, which is 20 ticks a second.
     */
    private void resumeTimers() {
        if(this.updateTimer != null && this.frameTimer != null && this.animationPaused) {
            this.scheduleUiTask();
            this.scheduleAnimTask();
            this.animationPaused = false;
        }

    }

    // A cancelled TimerTask cannot be scheduled again, so a fresh one is prepared for the next resume
    private void cancelUiTask() {
        if(this.updateTask != null) {
            this.updateTask.cancel();
            this.updateTask = new BubblePopUpdateTask(this);
        }

    }

    /**
     * Handles frameTask the same way cancelUiTask handles updateTask.
     */
    private void cancelAnimTask() {
        if(this.frameTask != null) {
            this.frameTask.cancel();
            this.frameTask = new BubblePopFrameTask(this);
        }

    }

    /**
     * Schedules with a fixed delay, so a slow tick postpones the following ticks rather than
     * bunching them up.
     */
    private void scheduleUiTask() {
        if(this.updateTask != null) {
            this.updateTimer.schedule(this.updateTask, 0L, 50L);
        }

    }

    private void scheduleAnimTask() {
        if(this.frameTask != null) {
            this.frameTimer.schedule(this.frameTask, 0L, 50L);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceReady = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
    }

    @Override
    public String getStyleId() {
        return "BubblePop";
    }

    /**
     * For request code 6, a result of 0 (RESULT_CANCELED) closes the screen. Any other result
     * calls initFields, which does nothing if the game is already built.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 6) {
            if(resultCode == 0) {
                this.finish();
            } else {
                this.initFields();
            }
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Id 1 opens help, and id 2 opens the terms as not optional. Returning false reports the
        // click as not consumed.
        switch(item.getItemId()) {
            case 1:
                this.openHelp();
                break;
            case 2:
                this.openTerms(false);
        }

        return false;
    }

    /**
     * Returning false blocks the search key on this screen.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Bubble Pop Game";
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    /**
     * Cancels the pending init task, if there is one, before the activity finishes.
     */
    @Override
    public void finish() {
        if(this.initTask != null) {
            this.initTask.cancel();
        }

        super.finish();
    }
}
