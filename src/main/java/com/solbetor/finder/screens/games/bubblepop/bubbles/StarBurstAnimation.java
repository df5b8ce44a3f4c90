/*
 * Animates a star image with a bubble drawn onto it. The star swells and shrinks at a start point,
 * then shrinks further while gliding to an end point, and reports event 6 to the listener when
 * finished. The full constructor composes the image once. update advances one frame, and draw
 * paints the image so its center follows the path 7 dp above it. The bitmap and the offset are
 * static, so each full construction replaces them for all instances.
 */
package com.solbetor.finder.screens.games.bubblepop.bubbles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.callbacks.BitmapFactoryCompat;
import com.solbetor.finder.callbacks.EventSink;

public class StarBurstAnimation {

	private static Bitmap starBitmap;
	private static float verticalOffset;

	private final float startX;
	private final float startY;
	private final float endX;
	private final float endY;
	/**
	 * Stage 0 uses the limit of 20 set in resetState; later entries are read as each stage is
	 * entered.
	 */
	private static final int[] stageLengths = new int[]{
			20,
			4,
			6
	};

	private float drawX;
	private float drawY;
	private float scale = 1;
	private Context context;
	private boolean active;
	private int stage = -1;
	private float frameLimit;
	private int frame;
	private EventSink listener;

	public StarBurstAnimation(float startX, float startY, float endX, float endY, Bitmap bubble, EventSink listener, Context context) {
		this(startX, startY, endX, endY);
		this.context = context;
		this.listener = listener;

		computeVerticalOffset();
		loadStarBitmap(bubble);
		composeStar(bubble);
	}

	public StarBurstAnimation(float startX,float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;

		resetState();
	}

	private void resetState() {
		stage = 0;
		frame = -1;
		frameLimit = 20;
		active = true;
	}

	private void computeVerticalOffset() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

	    // The offset is negative, so adding it raises the drawn star by 7 dp. composeStar
	    // subtracts it, which draws the bubble 7 dp below the star's center.
	    verticalOffset = -(7 * displayMetrics.density);
	}

	private void loadStarBitmap(Bitmap bubble) {
		starBitmap = ((BitmapFactoryCompat) context).decodeResource(context.getResources(), R.drawable.gm_pb_star, false);
	}

	private void composeStar(Bitmap bubble) {
		// The canvas draws straight into the static bitmap, which must be mutable for this to
		// work.
		Canvas canvas = new Canvas(starBitmap);
		float bubbleLeft = (starBitmap.getWidth() - bubble.getWidth()) / 2;
		float bubbleTop = (starBitmap.getHeight() - bubble.getHeight()) / 2 - verticalOffset;
		canvas.drawBitmap(bubble, bubbleLeft, bubbleTop, null);
	}

	public void draw(Canvas canvas) {
		if (!active || frame < 0)
			return;

		drawFrame(canvas);
	}

	private void drawFrame(Canvas canvas) {
		Matrix matrix = new Matrix();
		matrix.setTranslate(drawX, drawY);
		// Translate followed by preScale scales about the bitmap's origin first, so its top-left
		// corner lands at (drawX, drawY).
		matrix.preScale(scale, scale);

		canvas.drawBitmap(starBitmap, matrix, null);
	}

	public void update() {
		if (stage < 0)
			active = false;

		if (!active)
			return;

		// Each stage entered here starts at frame 0, and frame is incremented after each apply.
		// Stage 1 therefore shows frames 0 to 4, and stage 2 shows frames 0 to 6, before the next
		// advance.
		if (frame > frameLimit) {
			stage++;
			frame = 0;

			if (stage >= stageLengths.length) {
				stage = -1;
				active = false;
				// report that the star burst animation has finished
				listener.onEvent2(6);
				return;
			}

			frameLimit = stageLengths[stage];

		}
		applyStage();

	}

	private void applyStage() {
		if (stage == 0)
			animateStageOne();
		else if (stage == 1)
			animateStageTwo();
		else if (stage == 2)
			animateStageThree();

		nextFrame();
	}

	private void animateStageOne() {
		// scale = 1 + 0.5 * frame / 20, which reaches 1.5 at frame 20. Subtracting half the scaled
		// size keeps the image centered on the start point; for example, a 100 px star at frame 10
		// has scale 1.25 and drawX = startX - 62.5.
		scale = (float)(1 + 0.5 * frame / frameLimit);
		float horizontalOffset = (float) (starBitmap.getWidth() * scale / 2.0);
		float verticalOffset = (float) (starBitmap.getHeight() * scale / 2.0);
		drawX = startX - horizontalOffset;
		drawY = startY - verticalOffset + StarBurstAnimation.verticalOffset;
	}

	private void animateStageTwo() {
		scale = (float)(1.5 - 0.5 * frame / frameLimit);
		float horizontalOffset = (float) (starBitmap.getWidth() * scale / 2.0);
		float verticalOffset = (float) (starBitmap.getHeight() * scale / 2.0);

		drawX = startX - horizontalOffset;
		drawY = startY - verticalOffset + StarBurstAnimation.verticalOffset;
	}

	private void animateStageThree() {
		// Scale falls from 1 to 0.4 while the center moves linearly from start to end.
		scale = (float) (1 - .6 * frame / frameLimit);
		float horizontalOffset =  (float) (starBitmap.getWidth() * scale / 2.0);
		float verticalOffset = (float) (starBitmap.getHeight() * scale / 2.0);
		drawX = startX - horizontalOffset + (endX - startX) * frame / frameLimit;
		drawY = startY - verticalOffset + (endY - startY) * frame / frameLimit + StarBurstAnimation.verticalOffset;
	}

	private void nextFrame() {
		frame++;
	}
}
