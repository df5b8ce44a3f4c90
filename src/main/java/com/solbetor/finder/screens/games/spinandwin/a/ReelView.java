package com.solbetor.finder.screens.games.spinandwin.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.util.ThreadUtils;

/**
 * A single slot reel that draws three cells (previous, current, next), each half the view height
 * apart, scrolls them by a velocity and bounces before it settles on a target image.
 */
public class ReelView extends View {

	private final Bitmap[] reelBitmaps; // Reel images
	private final int[] reelOrder; // 0-based reel order array
	private float density;
	private Bitmap background;
	private int halfHeight; // Half of a cell's height
	private int viewHeight; // Height of the view
	private Thread animThread;
	private double velocity = 0.0;
	private boolean stopping = false;
	private boolean settled = true; // Current reel landed on the correct
									// location.
	private boolean passedMark = false;
	private int currentIndex = 0; // Index of current cell
	private int nextIndex = 0; // Index of the cell to appear next
	private int prevIndex = 1; // Index of the cell that appeared before
								// (reused)
	private double offset = 0.0; // Visual offset from zero point
	private int spinTarget; // Index of the target landing cell
	private int spinMode; // Designates special landing cell offsets
	boolean spinning = false;
	private boolean soundOn = true;
	private final SoundPool soundPool;
	private final int soundId; // A sound fx for reel bounce

	final int stopThreshold;
	int elapsedMs;

	private EventSink callback;
	long prevFrameTime;
	long frameTime;

	private final Handler handler;

	/**
	 * The animation thread starts at construction and runs until recycle() stops it.
	 */
	public ReelView(int[] reelOrder, Bitmap[] reelBitmaps, int stopThreshold, SoundPool soundPool, int soundId, Context ctx, Handler handler) {
		super(ctx);
		this.reelBitmaps = reelBitmaps;
		this.reelOrder = reelOrder;

		this.soundPool = soundPool;
		this.soundId = soundId;
		this.stopThreshold = stopThreshold;
		this.handler = handler;

		setVariables(ctx);
		startThread();
	}

	/**
	 * Stops the animation thread before releasing the bitmaps to the image cache, which may recycle
	 * them, so no frame draws a recycled bitmap.
	 */
	public void recycle() {
		ThreadUtils.stopThread(animThread);
		for (Bitmap bitmap : reelBitmaps) {
			GBApplication.getInstance().getServiceHelper().unregisterContext(bitmap, getContext());
		}
	}

	private void setVariables(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		background = GBApplication.getInstance().getServiceHelper().getResourceBitmap(R.drawable.background_toplayer, context);

		// The view height comes from the foreground bitmap, and one cell spans half of it.
		viewHeight = background.getHeight();
		halfHeight = viewHeight / 2;
	}

	private void startThread() {
		ThreadUtils.stopThread(animThread);
		animThread = new ReelSpinThread(this);
		animThread.start();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Wraps an index that has run past the end of the reel back to the first cell.
		if (currentIndex >= reelOrder.length)
			currentIndex = 0;

		drawBackdrop(canvas);
		drawReels(canvas);
		drawForeground(canvas);
	}

	private void drawBackdrop(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		// The white backdrop is inset 10 dp on each side of the centred foreground bitmap.
		float x1 = ((getWidth() - background.getWidth()) / 2);
		canvas.drawRect(x1 + (10 * density), 0, ((getWidth() + background.getWidth()) / 2) - (10 * density), background.getHeight(), p);
	}

	private void drawReels(Canvas canvas) {
		drawReel(currentIndex, 0, canvas);
		drawReel(nextIndex, -halfHeight, canvas);
		drawReel(prevIndex, halfHeight, canvas);
	}

	private void drawForeground(Canvas canvas) {
		drawBitmapAt(background, 0, canvas);
	}

	private void drawBitmapAt(Bitmap bitmap, double y, Canvas canvas) {
		canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, (int) y, null);
	}

	private void drawReel(int cellIndex, int offset, Canvas canvas) {
		if (cellIndex < 0)
			cellIndex = 0;
		// A null image means its loader has not finished, so another redraw is requested.
		if (reelBitmaps[reelOrder[cellIndex]] == null)
			invalidate();
		else {
			try {
				// The vertical centring uses the current cell's image height for all three cells.
				int reelXPos = (int) ((halfHeight - reelBitmaps[reelOrder[currentIndex]].getHeight()) / 2);
				drawBitmapAt(reelBitmaps[reelOrder[cellIndex]], this.offset + reelXPos + offset, canvas);
			} catch (Exception ex) {
				// Drawing failed; invalidate again.
				invalidate();
			}
		}
	}

	/**
	 * Called by the animation thread; nothing moves while velocity is exactly zero.
	 */
	final void update() {
		if (velocity == 0.0)
			return;

		applyVelocity();
		advanceReels();
		bounce();
		settle();
		postRedraw();
	}

	private void applyVelocity() {
		// Scales movement by elapsed frame time, so 50 ms between frames at velocity v moves 2v
		// pixels.
		offset += velocity * (frameTime - prevFrameTime) / 25;
	}

	private int getExtraOffset() {
		// Spin mode 2 lands the reel a quarter of the view height lower than other modes.
		return spinMode == 2 ? halfHeight / 2 : 0;
	}

	/**
	 * Each time the offset passes one cell height, the cells shift by one, moving toward lower
	 * indices with wraparound.
	 */
	private void advanceReels() {
		while (offset > halfHeight) {
			offset -= halfHeight;

			// Advance reels
			prevIndex = currentIndex;
			currentIndex = nextIndex;
			nextIndex = currentIndex - 1;

			// Mark the reel as "recently passed" when decelerating (to
			// determine if the mark has been "passed" at all).
			if (settled)
				passedMark = true;

			// Verify bounds
			if (nextIndex < 0)
				nextIndex = reelOrder.length - 1;
			if (prevIndex >= reelOrder.length)
				prevIndex = 0;

			// Adjust target
			if (!stopping && !settled) {
				// During the slowdown phase the next cell is moved to the first index at or below
				// it whose image is the target. This loops forever if no cell holds the target.
				while (reelOrder[nextIndex] != spinTarget) {
					nextIndex--;
					if (nextIndex < 0)
						nextIndex = reelOrder.length - 1;
				}
				settled = true;
			}

			// Error handling
			if (nextIndex < 0)
				nextIndex = 0;
			if (currentIndex < 0)
				currentIndex = 0;
		}
	}

	private void postRedraw() {
		if (handler != null) {
			// The update runs off the UI thread, so invalidate is posted through the handler.
			handler.post(new ReelInvalidateThread(this));
		}
	}

	private void bounce() {
		// Bounce at end of reel
		int offset = getExtraOffset();
		// After the target cell has scrolled in, once the offset passes the landing point plus 5
		// dp, it is clamped and the reel reverses slowly with a sound.
		if (!stopping && !(velocity <= 0) && passedMark && !(this.offset <= offset + (5 * density))) {
			this.offset = offset + (5 * density); // Reset
			velocity = -1.25 * density; // Bounce
			if (getSoundOn())
				soundPool.play(soundId, 1, 1, 0, 0, 1.0f);
		}
	}

	private void settle() {
		int offset = getExtraOffset();
		// Cease vertical motion if returned and settled at correct position
		if (!(velocity >= 0) && !(this.offset >= offset)) {
			velocity = 0;
			this.offset = offset;
			notifyStopped();
		}
	}

	private void notifyStopped() {
		if (getCallback() != null)
			callback.onEvent2(0, null);
	}

	public void startSpin() {
		spinning = true;
		passedMark = false;
		settled = false;
		// Set so that advanceReels does not pick a target during the fast phase; beginSlowdown
		// clears it.
		stopping = true;
		velocity = 21.0f * density; // Speed up
		// Timing stays at -1 until setTarget, so the reel keeps spinning until a target arrives.
		elapsedMs = -1; // No timing until a target is set
	}

	public void setTarget(int target, int spinMode) {
		this.spinTarget = target;
		this.spinMode = spinMode;

		elapsedMs = 0; // Target set; soon the stopping flag will be set.
	}

	final void beginSlowdown() {
		// Declare not yet settled
		stopping = false;
		// Clearing both flags makes the next cell advance seek the target cell.
		settled = false;

		// Decelerate from max speed
		velocity = 10.0f * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Keeps the parent's width but fixes the height to the foreground bitmap.
		setMeasuredDimension(width, viewHeight);
	}

	public boolean getSoundOn() {
		return soundOn;
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public EventSink getCallback() {
		return callback;
	}

	public void setCallback(EventSink callback) {
		this.callback = callback;
	}

}
