/*
 * Draws an arrow bitmap that bobs up and down below a centered, outlined text message. The
 * constructor loads the arrow before calling layoutText, because layoutText needs the arrow's
 * height to place the text. Each frame, the owner calls stepBounce to move the arrow and then
 * draw. draw paints the arrow first, then the message as a shadow-colored stroke under a fill.
 */
package com.solbetor.finder.screens.games.bubblepop.bubbles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.util.BitmapUtils;

public class BounceArrowHint {
	private float textBaseline;
	private float textTop;
	private float arrowY;
	private int direction = -1;
	private int step = 0;
	private final int maxStep = 8;

	private Bitmap arrowBitmap;
	private float textWidth;
	private Paint textPaint;
	private final float scale;

	private final GBApplication application = GBApplication.getInstance();

	public BounceArrowHint(float scale, float textBottom, Context context) {
		this.scale = scale;
		loadArrowBitmap(context);
		layoutText(textBottom);
	}

	private void loadArrowBitmap(Context context) {
		if (context instanceof BitmapFactoryCompat)
			arrowBitmap = ((BitmapFactoryCompat) context).decodeResource(context.getResources(), R.drawable.gm_pb_arrow_down, true);
		else
			arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gm_pb_arrow_down);
	}

	public void draw(Canvas canvas) {
		drawArrow(canvas);
		drawText(canvas);
	}

	private void drawArrow(Canvas canvas) {
		float arrowLeft = (float) ((canvas.getWidth() - arrowBitmap.getWidth()) / 2.0);

		if (!BitmapUtils.isUsable(arrowBitmap))
			loadArrowBitmap(GBApplication.getInstance());

		canvas.drawBitmap(arrowBitmap, arrowLeft, arrowY, null);
	}

	private void drawText(Canvas canvas) {
		drawStrokeText(canvas);
		drawFillText(canvas);
	}

	private void drawStrokeText(Canvas canvas) {
		textPaint.setColor(application.getFeatureConfig().getMessageShadowColor());
		textPaint.setStyle(Paint.Style.STROKE);
		canvas.drawText(application.getFeatureConfig().getVegasBubbleArrowMessage(), (canvas.getWidth() - textWidth) / 2, textBaseline, textPaint);
	}

	private void drawFillText(Canvas canvas) {
		textPaint.setColor(application.getFeatureConfig().getPopArrowTextColor());
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawText(application.getFeatureConfig().getVegasBubbleArrowMessage(), (canvas.getWidth() - textWidth) / 2, textBaseline, textPaint);
	}

	public void layoutText(float textBottom) {
		// textTop is the arrow's highest position, which puts the arrow's bottom 30 * scale above
		// textBottom. The bounce lowers the arrow by at most 30 * scale * 7 / 8.
		textTop = textBottom - 30.0F * scale - arrowBitmap.getHeight();

		textPaint = new Paint();
		textPaint.setTextSize(23 * scale);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(application.getFeatureConfig().getPopArrowTextColor());
		textPaint.setStrokeWidth(2);
		textPaint.setAntiAlias(true);
		// ascent is negative, so the baseline sits descent + |ascent| above textTop and the text
		// stays clear of the arrow.
		textBaseline = textTop - textPaint.descent() + textPaint.ascent();
		textWidth = textPaint.measureText(application.getFeatureConfig().getVegasBubbleArrowMessage());
	}

	public void stepBounce() {

		// arrowY stays 0 until the first call. Starting from step 0 and direction -1, the first
		// call draws step 0, step reaches -1, direction flips and step returns to 0. Steps then
		// climb to 7 and turn back on reaching 8, so each end position is drawn twice.
		arrowY = textTop + 30.0F * scale * step / (float) maxStep;

		step += direction;

		if (step >= maxStep || step < 0) {
			direction = -direction;
			step += direction;
		}
	}

}
