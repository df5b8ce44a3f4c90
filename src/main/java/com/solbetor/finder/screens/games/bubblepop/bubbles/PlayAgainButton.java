/*
 * A button that is painted only through drawButton, since onDraw is empty, and that slides down
 * out of the bottom of its parent and back. slideOut and slideBack only set a direction. Each
 * updateSlide call then moves slideOffset between 0 (fully shown) and the button height (fully
 * below the parent's bottom edge). The background and two configured text lines are placed
 * relative to getTopDraw, and clicks pass through only while the button is fully shown. The
 * context must be an Activity that implements BitmapFactoryCompat.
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
import android.widget.Button;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.entities.styledviewdata.StyledLabel;
import com.solbetor.finder.util.BitmapUtils;

public class PlayAgainButton extends Button {

	private final GBApplication application = GBApplication.getInstance();
	private double slideOffset = 0;
	/**
	 * Starts at -1 with slideOffset 0, so updateSlide holds the button in its shown position until
	 * slideOut is called.
	 */
	private int direction = -1;
	private Bitmap thisBackground;
	private double density;
	private Bitmap pressedBitmap;

	public PlayAgainButton(Context context) {
		super(context);
		initBitmaps();
	}

	private void initBitmaps() {
		thisBackground = ((BitmapFactoryCompat) getContext()).decodeResource(getResources(), R.drawable.gm_pb_play_again, true);
		pressedBitmap = ((BitmapFactoryCompat) getContext()).decodeResource(getResources(), R.drawable.gm_pb_play_again_selected, true);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		density = displayMetrics.density;

		// Sizes the button to the background bitmap. Clearing the default background leaves
		// drawButton's bitmap as the only background.
		setWidth(getThisBackground().getWidth());
		setHeight(getThisBackground().getHeight());
		setBackground(null);
	}

	public void drawButton(Canvas canvas) {
		drawBackground(canvas);
		drawLine1(canvas);
		drawLine2(canvas);
	}

	private void drawBackground(Canvas canvas) {
		Bitmap image;

		// Falls back to the normal bitmap when the pressed one is unusable. If the chosen image is
		// also unusable, nothing is drawn.
		image = (isSelected() || isPressed()) && BitmapUtils.isUsable(pressedBitmap) ? pressedBitmap : getThisBackground();

		if (BitmapUtils.isUsable(image))
			canvas.drawBitmap(image, getLeft(), getTopDraw(), null);
	}

	private void drawLine1(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setColor(getLine1TextColor());
		paint.setTypeface(getLine1Typeface());
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize((float)(application.getFeatureConfig().getPopBubbleGamePlayTitle().getFont().getSize() * density));

		String line1Text = application.getFeatureConfig().getPopBubbleGamePlayTitle().getText();
		// Align.CENTER makes x the text's center, which is the button's midpoint. The baselines
		// sit 18 dp (title) and 34 dp (subtitle) below the drawn top.
		canvas.drawText(application.getFeatureConfig().getPopBubbleGamePlayTitle().getText(),
				0,
				line1Text.length(),
				(getLeft() + getRight()) / 2,
				(float) (getTopDraw() + 18.0 * density),
				paint);
	}

	private void drawLine2(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setColor(getLine2TextColor());
		paint.setTypeface(getLine2Typeface());
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize((float)(application.getFeatureConfig().getPopBubbleGamePlaySubTitle().getFont().getSize() * density));

		String line2Text = application.getFeatureConfig().getPopBubbleGamePlaySubTitle().getText();
		canvas.drawText(line2Text,
				0,
				line2Text.length(),
				(getLeft() + getRight()) / 2,
				(float) (getTopDraw() + 34.0 * density), paint);
	}

	public void slideBack() {

		direction = -1;
	}

	public void slideOut() {

		direction = 1;
	}

	public int getHorizCenter() {
		return getLeft() + getWidth() / 2;
	}

	public int getTopDraw() {
		// Parent height minus button height aligns the button to the parent's bottom. Adding
		// slideOffset, up to the full height, pushes it fully below that edge. The parent must be
		// a View.
		int maxTop = ((View) getParent()).getHeight() - getHeight();
		return (int) (((View) getParent()).getTop() + maxTop + slideOffset);
	}

	public void updateSlide() {
		double movementTime;

		if (direction < 0 && slideOffset > getHeight() * 1.0)
			return;

		if (direction > 0 && slideOffset < 0)
			return;

		if (direction == 0)
			return;

		// Sliding out takes 36 calls and sliding back takes 4. With a 90 px button, each call
		// moves 2.5 px out or 22.5 px back.
		if (direction > 0)
			movementTime = 36.0;
		else if (direction < 0)
			movementTime = 4.0;
		else
			return;

		slideOffset += direction * 1.0 / movementTime * getHeight();

		// Clamping holds slideOffset within [0, height], so extra calls at either end leave it
		// there.
		if (slideOffset < 0)
			slideOffset = 0;
		else if (slideOffset > getHeight() * 1.0)
			slideOffset = getHeight() * 1.0;
	}

	private int getLine1TextColor() {
		return isPressed() || isSelected()
				? application.getFeatureConfig().getPopBubbleGamePlayTitle().getTextColor().getPressed()
				: application.getFeatureConfig().getPopBubbleGamePlayTitle().getTextColor().getNormal();
	}

	private int getLine2TextColor() {
		return isPressed() || isSelected()
				? application.getFeatureConfig().getPopBubbleGamePlaySubTitle().getTextColor().getPressed()
				: application.getFeatureConfig().getPopBubbleGamePlaySubTitle().getTextColor().getNormal();
	}

	private Typeface getLine1Typeface() {
		StyledLabel text = application.getFeatureConfig().getPopBubbleGamePlayTitle();

		return createTypeface(text);
	}

	private Typeface getLine2Typeface() {
		StyledLabel text = application.getFeatureConfig().getPopBubbleGamePlaySubTitle();

		return createTypeface(text);
	}

	private Typeface createTypeface(StyledLabel text) {
		int typefaceStyle = 0;
		// Bold and italic combine by bitwise OR, giving BOLD_ITALIC when both are set and 0
		// (NORMAL) when neither is.
		if (text.getFont().isBold()) {
			typefaceStyle = Typeface.BOLD;
		}
		if (text.getFont().isItalic()) {
			typefaceStyle = typefaceStyle | Typeface.ITALIC;
		}
		return Typeface.defaultFromStyle(typefaceStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// drawing is done through drawButton
	}

	@Override
	public boolean performClick() {
		// A click fires only when the button is fully shown. Otherwise it is consumed with no
		// action.
		if (slideOffset <= 0)
			return super.performClick();
		else
			return true;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// Reports the background bitmap's size as the suggested minimum for layout.
		return getThisBackground().getWidth();
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return getThisBackground().getHeight();
	}

	public Bitmap getThisBackground() {
		return thisBackground;
	}

	public void setThisBackground(Bitmap thisBackground) {
		this.thisBackground = thisBackground;
	}
}
