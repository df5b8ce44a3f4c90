/*
 * Paints a score cloud: a centered info cloud, a won cloud whose opacity is animated, three label
 * rows with a value centered under each, a centered title and a subtitle below it. All painting
 * happens in drawScene, on a canvas passed in by the caller. The setters store value strings and
 * precompute their x offsets, so drawing only adds the cloud position. startAnimation followed by
 * repeated stepAnimation calls fades the won cloud in and out, then reports event 7 to the
 * listener. The context must be an Activity.
 */
package com.solbetor.finder.screens.games.bubblepop.bubbles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.util.BitmapUtils;
import com.solbetor.finder.util.StyleViewHelper;

public class CloudScoreView extends View {

	/**
	 * stepAnimation reads the entry for a stage only when advancing into it, so stage 1 fades over
	 * frames 0 to 12.
	 */
	private static final int[] popDurations = new int[]{
			8,
			12
	};

	private final EventSink listener;

	private int stage = -1;
	private int alpha = 0;
	private String creditsLabel = "-";
	private String wonLabel = "-";
	private String popsLeftLabel = "-";
	private String titleText;
	private String popsLeftText;
	private float labelHeight;
	private float gameTitleHeight;
	private float wonLabelWidth;

	private float creditsX;
	private float wonX;
	private float popsLeftX;
	private float titleWidth;
	private float footerWidth;

	private boolean animating;
	private int stageLimit;
	private int stageFrame;
	private int cloudLeft;
	private float density;

	private Bitmap infoCloudBitmap;
	private Bitmap wonCloudBitmap;

	private Paint labelPaint;
	private Paint valuePaint;
	private Paint gameTitlePaint;
	private Paint footerPaint;

	private GBApplication application = GBApplication.getInstance();
	/**
	 * The field is static, so every instance shares one won-cloud x. drawWonCloud sets it on each
	 * drawScene before drawWonRow reads it.
	 */
	private static int winCloudX;

	public CloudScoreView(Context context, EventSink listener) {
		super(context);

		this.listener = listener;

		loadBitmaps();
		// Texts must load before initGameTitlePaint, which measures titleText. The density set in
		// loadBitmaps must exist before any paint sizes its text.
		loadTexts();
		// The label paint must come before the value paint. labelHeight becomes the label descent
		// minus the value ascent, which is the gap from a label's baseline to the value baseline
		// below it. The title and footer paints build gameTitleHeight the same way.
		initLabelPaint();
		initValuePaint();
		initGameTitlePaint();
		initFooterPaint();

		// Runs after the paints exist because each setter measures text with them.
		resetLabels();

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, infoCloudBitmap.getHeight()));
	}

	private void loadBitmaps() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		density = displayMetrics.density;
		infoCloudBitmap = GBApplication.getInstance().getServiceHelper().getResourceBitmap(R.drawable.gm_pb_info_clouds, getContext());
		wonCloudBitmap = GBApplication.getInstance().getServiceHelper().getResourceBitmap(R.drawable.gm_pb_won_cloud, getContext());
	}

	private void initLabelPaint() {
		labelPaint = new Paint();
		labelPaint.setTextSize(13 * density);
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setAntiAlias(true);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint.setColor(application.getFeatureConfig().getGameBubblePopTextColor());

		setTitlesHeight(labelPaint);
	}

	private void initValuePaint() {
		valuePaint = new Paint();
		valuePaint.setStyle(Paint.Style.FILL);
		valuePaint.setAntiAlias(true);
		valuePaint.setTextSize(20 * density);
		valuePaint.setColor(application.getFeatureConfig().getGameBubblePopTextColor());

		addLabelAscent(valuePaint);
	}

	private void initGameTitlePaint() {
		gameTitlePaint = new Paint();
		gameTitlePaint.setTextSize(17 * density);
		gameTitlePaint.setStyle(Paint.Style.FILL);
		gameTitlePaint.setAntiAlias(true);
		gameTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		gameTitlePaint.setColor(application.getFeatureConfig().getGameBubblePopTextColor());

		setGameTitlesHeight(gameTitlePaint);
		titleWidth = gameTitlePaint.measureText(titleText);
	}

	private void initFooterPaint() {
		footerPaint = new Paint();
		footerPaint.setStyle(Paint.Style.FILL);
		footerPaint.setAntiAlias(true);
		footerPaint.setTextSize(16 * density);
		footerPaint.setColor(application.getFeatureConfig().getGameBubblePopTextColor());

		addGameTitleAscent(footerPaint);
		footerWidth = footerPaint.measureText(application.getFeatureConfig().getVegasBubbleCloudSubtitle());
	}

	private void loadTexts() {
		titleText = StyleViewHelper.getLabelText("VegasEffectBubbleCloudTitleText");
		popsLeftText = StyleViewHelper.getLabelText("VegasEffectBubbleCloudPopLeftText");
	}

	private void resetLabels() {
		setCreditsLabel("-");
		setWonLabel("-");
		setPopsLeftLabel("-");
	}

	private void setTitlesHeight(Paint paint) {
		Paint.FontMetrics metrics = new Paint.FontMetrics();
		paint.getFontMetrics(metrics);
		labelHeight = metrics.descent;
	}

	private void addLabelAscent(Paint paint) {
		Paint.FontMetrics metrics = new Paint.FontMetrics();
		paint.getFontMetrics(metrics);
		labelHeight -= metrics.ascent;
	}

	private void setGameTitlesHeight(Paint gameTitlePaint) {
		Paint.FontMetrics metrics = new Paint.FontMetrics();
		gameTitlePaint.getFontMetrics(metrics);
		gameTitleHeight = metrics.descent;
	}

	private void addGameTitleAscent(Paint gameTitlePaint) {
		Paint.FontMetrics metrics = new Paint.FontMetrics();
		gameTitlePaint.getFontMetrics(metrics);
		gameTitleHeight -= metrics.ascent;
	}

	public void drawScene(Canvas canvas) {
		application = GBApplication.getInstance();
		updateCloudLeft();
		// Each label baseline is the view top plus labelHeight plus the configured y in dp. Values
		// are drawn one labelHeight lower.
		float top = getTop() + labelHeight;

		drawInfoCloud(canvas);
		// Must come before drawWonRow, which places its text from the win-cloud x set here.
		drawWonCloud(canvas);
		drawPopsLeftRow(canvas, top);
		drawWonRow(canvas, top);
		drawCreditsRow(canvas, top);
		drawGameTitle(canvas);
		drawFooter(canvas);
	}

	private void drawInfoCloud(Canvas canvas) {
		if (!BitmapUtils.isUsable(infoCloudBitmap)) {
			infoCloudBitmap = GBApplication.getInstance().getServiceHelper().
					getResourceBitmap(R.drawable.gm_pb_info_clouds, getContext());
		}
		canvas.drawBitmap(infoCloudBitmap, cloudLeft, getTop(), null);
	}

	private void drawWonCloud(Canvas canvas) {
		// Centers the won cloud horizontally within the info cloud. For example, an info cloud 300
		// px wide, a won cloud 120 px wide and cloudLeft 30 give 30 + 90 = 120. alpha is whatever
		// stepAnimation last set, which is 0 before any animation.
		setWinCloudX(cloudLeft + (infoCloudBitmap.getWidth() - getCloud().getWidth()) / 2);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(getCloud(),
				getWinCloudX(),
				(float) (application.getFeatureConfig().getCloudPosition().getY() * density),
				paint);
	}

	private void drawCreditsRow(Canvas canvas, float top) {
		canvas.drawText(application.getFeatureConfig().getVegasBubbleCloudCreditsText(),
				(float) (application.getFeatureConfig().getCreditsPosition().getX() * density + cloudLeft),
				(float) (application.getFeatureConfig().getCreditsPosition().getY() * density + top),
				labelPaint);

		canvas.drawText(creditsLabel,
				creditsX + cloudLeft, (float)
				(application.getFeatureConfig().getCreditsPosition().getY()
						* density + top + labelHeight),
				valuePaint);
	}

	private void drawWonRow(Canvas canvas, float top) {
		// The label is centered in the won cloud, and the value adds wonX to sit centered under
		// the label. Only the y of the configured won position is used.
		canvas.drawText(application.getFeatureConfig().getVegasBubbleCloudWonText(),
				getWinCloudX() + (getCloud().getWidth() - wonLabelWidth) / 2,
				(float) (application.getFeatureConfig().getCreditsWonPosition().getY() * density + top),
				labelPaint);

		canvas.drawText(wonLabel,
				wonX + getWinCloudX() + (getCloud().getWidth() - wonLabelWidth) / 2,
				(float) (application.getFeatureConfig().getCreditsWonPosition().getY() * density + top + labelHeight),
				valuePaint);
	}

	private void drawPopsLeftRow(Canvas canvas, float top) {
		canvas.drawText(popsLeftText,
				(float) (application.getFeatureConfig().getPopsLeftPosition().getX()
						* density + cloudLeft),
				(float) (application.getFeatureConfig().getPopsLeftPosition().getY()
						* density + top),
				labelPaint);

		canvas.drawText(popsLeftLabel, popsLeftX + cloudLeft,
				(float) (application.getFeatureConfig().getPopsLeftPosition().getY() * density
						+ top + labelHeight), valuePaint);
	}

	private void drawGameTitle(Canvas canvas) {
		// The title baseline is fixed at 66 dp, and the footer baseline sits gameTitleHeight below
		// it.
		canvas.drawText(titleText, (getWidth() - titleWidth) / 2, 66 * density, gameTitlePaint);
	}

	private void drawFooter(Canvas canvas) {
		canvas.drawText(application.getFeatureConfig().getVegasBubbleCloudSubtitle(),
				(getWidth() - footerWidth) / 2, gameTitleHeight + 66 * density, footerPaint);
	}

	private void updateCloudLeft() {
		cloudLeft = (getWidth() - infoCloudBitmap.getWidth()) / 2;
	}

	public void startAnimation() {

		// A frame of -1 makes the first stepAnimation call land on frame 0.
		stage = 0;
		stageFrame = -1;
		stageLimit = 20;
		animating = true;
	}

	/**
	 * Stage 0 covers frames 0 to 20, with alpha rising from 102 to 204 (0.4 to 0.8 of 255). The
	 * 22nd call enters stage 1 with limit 12, and alpha falls from 204 to 0 by frame 12. The 35th
	 * call passes the last stage, stops, and fires the event. Alpha is left at 0, which hides the
	 * won cloud again; before any start, stage is -1 and nothing changes.
	 */
	public void stepAnimation() {
		if (stage < 0)
			animating = false;
		if (animating) {
			stageFrame++;

			if (stageFrame > stageLimit) {
				stage++;
				stageFrame = 0;
				if (stage >= popDurations.length) {
					stage = -1;
					animating = false;
					// report that the win cloud animation has finished
					listener.onEvent2(7);
					return;
				}

				stageLimit = popDurations[stage];
			}

			if (stage == 0)
				alpha = (int) ((0.4 + stageFrame * 0.4 / stageLimit) * 255);
			else if (stage == 1)
				alpha = (int) ((0.8 - stageFrame * 0.8 / stageLimit) * 255);
		}
	}

	public static int getWinCloudX() {
		return winCloudX;
	}

	public static void setWinCloudX(int winCloudX) {
		CloudScoreView.winCloudX = winCloudX;
	}

	public Bitmap getCloud() {
		// Reloads the won cloud when it is unusable. This branch needs the context to implement
		// BitmapFactoryCompat.
		if(!BitmapUtils.isUsable(wonCloudBitmap))
			wonCloudBitmap = ((BitmapFactoryCompat) getContext()).decodeResource(getResources(), R.drawable.gm_pb_won_cloud, true);
		return wonCloudBitmap;
	}

	public void setCreditsLabel(String creditsLabel) {
		this.creditsLabel = creditsLabel;
		// Centers the value under the credits label: configured x in dp + (label width - value
		// width) / 2. For example, x 10 px, label 60 px and value 20 px give 30, so both are
		// centered at 40. cloudLeft is added at draw time.
		creditsX = (float)(application.getFeatureConfig().getCreditsPosition().getX() * density + (labelPaint.measureText(application.getFeatureConfig().getVegasBubbleCloudCreditsText()) - valuePaint.measureText(creditsLabel)) / 2);
	}

	public void setPopsLeftLabel(String popsLeftLabel) {
		this.popsLeftLabel = popsLeftLabel;
		popsLeftX = (float)(application.getFeatureConfig().getPopsLeftPosition().getX() * density + (labelPaint.measureText(popsLeftText) - valuePaint.measureText(popsLeftLabel)) / 2f);
	}

	public void setWonLabel(String wonLabel) {
		this.wonLabel = wonLabel;
		wonLabelWidth = labelPaint.measureText(application.getFeatureConfig().getVegasBubbleCloudWonText());
		// wonX is relative to the won label's left edge, which drawWonRow derives from the cloud
		// position.
		wonX = (wonLabelWidth - valuePaint.measureText(wonLabel)) / 2;
	}
}
