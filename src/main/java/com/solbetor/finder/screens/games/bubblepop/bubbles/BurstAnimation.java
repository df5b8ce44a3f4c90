package com.solbetor.finder.screens.games.bubblepop.bubbles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbetor.finder.util.BitmapUtils;

import java.util.Calendar;
import java.util.List;

/**
 * A single instance of a bubble pop burst animation
 */
public class BurstAnimation {

	private final float x,
		y;
		
	private final List<Bitmap> frames;
	
	private final List<BurstAnimation> owner;
	
	private final long startTime;
	
	/**	
	 * Creates a new instance of an object for a burst animation and initializes the starting time for the animation
	 * @param x - x-cordinate of the upper left corner of the burst
	 * @param y - y-cordinate of the upper left corner of the burst
	 * @param frames - The bitmaps of the burst animation
	 * @param owner	 - the list of active bursts this instance removes itself from when finished
	 */
	public BurstAnimation(
		final float x,
		final float y,
		final List<Bitmap> frames,
		final List<BurstAnimation> owner) {
		this.x=x;
		this.y=y;
		this.frames=frames;
		this.owner=owner;
		this.startTime=Calendar.getInstance().getTime().getTime();
	}
	
	/**
	 * Draws the current frame of the animation at the initialized location. Removes this instance from its owner list once the animation completes.
	 * @param canvas - The canvas on which the frame will be drawn for this animation instance
	 * @param paint - The paint instance to use, may be null
	 */
	public void drawFrame(final Canvas canvas,final Paint paint) {
		// One frame per 100 ms of wall-clock time since creation; for example, 350 ms elapsed
		// gives frame 3.
		int frameIndex=(int)((Calendar.getInstance().getTime().getTime()-startTime)/100);
		// Once the elapsed time passes the last frame, the burst removes itself from its owner
		// list and draws nothing more.
		if (frameIndex < frames.size()) {
			try {
				Bitmap frame=frames.get(frameIndex);
				if (BitmapUtils.isUsable(frame))
					canvas.drawBitmap(frame,x,y,paint);
			}catch (ArrayIndexOutOfBoundsException e) {
				// The index is out of range for the frame list, so the burst ends early and
				// removes itself.
				owner.remove(this);
			}
		} else {
			owner.remove(this);
		}
	}
	
}
