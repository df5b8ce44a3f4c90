/*
 * A Button that the game draws and moves by hand: its own draw is empty, and BubbleLayout calls
 * update and drawBubble for every bubble each frame. Static fields are shared by all instances:
 * cached images, speed and scale, the position in the card's outcome list, the pops left, a lock
 * and the sound switch. A touch, or a pending free pop, runs pop under the lock. It takes the next
 * outcome from the card, swaps the background, starts a burst and reports through the callback.
 * Between pops, update either plays a four-step settle after startDrag or bounces the bubble
 * inside its bounds.
 */
package com.solbetor.finder.screens.games.bubblepop.bubbles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.SoundPool;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.ImageCache;
import com.solbetor.finder.callbacks.EventSink;
import com.solbetor.finder.entities.games.PopBubbleOutcomes;
import com.solbetor.finder.entities.queries.responses.payloads.GamesPopBubbleCardPayload;
import com.solbetor.finder.util.BitmapUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PopBubble extends Button {

	/**
	 * Lines up with coinDrawables by index, so coinDrawableFor maps credits to an image.
	 */
	public final static int[] coinValues=
		{3,6,9,15,20,30,40,80};
	public final static int[] coinDrawables=
		{R.drawable.gm_pb_3_coin,
			R.drawable.gm_pb_6_coin,
			R.drawable.gm_pb_9_coin,
			R.drawable.gm_pb_15_coin,
			R.drawable.gm_pb_20_coin,
			R.drawable.gm_pb_30_coin,
			R.drawable.gm_pb_40_coin,
			R.drawable.gm_pb_80_coin,};
	public final static int[] bubbleDrawables=
		{R.drawable.gm_pb_bubble_blue,
			R.drawable.gm_pb_bubble_green,
			R.drawable.gm_pb_bubble_red,
			R.drawable.gm_pb_bubble_yellow};
	private static Bitmap[] coinImages,
		bubbleImages;
	private static Bitmap selectionImage,
		missedSelectionImage,
		revealImage;
	/**
	 * Every constructor overwrites these from the feature config.
	 */
	private static double maxSpeed,
		bubbleScale;
	/**
	 * Shared by all bubbles, so one card's outcomes are used up in order, whichever bubble is
	 * touched.
	 */
	private static int popIndex,
		popsRemaining=0;
	private static Lock lock=new ReentrantLock();
	/**
	 * Set when a state-3 bubble is popped. update then pops the other state-3 bubbles with
	 * pop(false).
	 */
	private static boolean freeBubblePending=false,
		soundOn=true;

	private double velX,
		velY,
		angle;

	// Assets
	private Bitmap backgroundBitmap;

	private SparseArray<Bitmap> prizeBubbles;

	private SoundPool pool;

	private EventSink callback;

	private GamesPopBubbleCardPayload currentCard;

	private int bubbleIndex,
		touchDx,
		touchDy,
		animOffsetX,
		animOffsetY,
		playSoundID;
	private boolean ready=false,
		lastBubble,
		soundPlayed=false,
		animating=false,
		creditsWin=false;
	/**
	 * States as the code uses them: 0 is floating, 1 is popped, 3 is set by startReveal, and 2 is
	 * a state-3 bubble after it is popped.
	 */
	private int state=0;
	/**
	 * bubbleX and bubbleY are the image's offset inside the button. animTime counts settle steps
	 * from 0 to 4.
	 */
	private float bubbleX=0.0f,
		bubbleY=0.0f,
		animTime=0.0f;
	private final BubbleLayout layout;

	public PopBubble(final Context context,final BubbleLayout layout) {
		super(context);
		AppStyleConfig featureConfig=GBApplication.getInstance().getFeatureConfig();
		maxSpeed=featureConfig.getBounceSpeed();
		PopBubble.bubbleScale=featureConfig.getBounceSize();
		this.layout=layout;
		PopBubble.popIndex=0;
		setImages(context);
		randomizeBubble();
		// setImages must run first, because the size comes from the cached selection image.
		setWidth((int)(PopBubble.selectionImage.getWidth()*PopBubble.bubbleScale));
		setHeight((int)(PopBubble.selectionImage.getHeight()*PopBubble.bubbleScale));
		updateCenter();
	}

	private void setImages(final Context context) {
		if (PopBubble.coinImages == null
			|| !BitmapUtils.isUsable(PopBubble.coinImages[0])) {
			ImageCache service=GBApplication.getInstance().getServiceHelper();
			PopBubble.coinImages=new Bitmap[PopBubble.coinDrawables.length];
			for (int i=0;
				i < PopBubble.coinDrawables.length;
				i++) {
				PopBubble.coinImages[i]=service.getResourceBitmap(PopBubble.coinDrawables[i],getContext());
			}
			PopBubble.bubbleImages=new Bitmap[PopBubble.bubbleDrawables.length];
			for (int i=0;
				i < PopBubble.bubbleDrawables.length;
				i++) {
				PopBubble.bubbleImages[i]=service.getResourceBitmap(PopBubble.bubbleDrawables[i],getContext());
			}
		}
		PopBubble.selectionImage=ensureBitmap(PopBubble.selectionImage,R.drawable.gm_pb_bubble_selection,context);
		PopBubble.missedSelectionImage=ensureBitmap(PopBubble.missedSelectionImage,R.drawable.gm_pb_bubble_missed_selection,context);
		PopBubble.revealImage=ensureBitmap(PopBubble.revealImage,R.drawable.gm_pb_reveal,context);
	}

	public void randomizeBubble() {
		setBubble((int)(Math.random()*PopBubble.bubbleDrawables.length));
	}

	private void updateCenter() {
		// Centres the scaled background. For example, width 120, bitmap 80 and animTime 2 give
		// scale 0.6, so (120-48)/2=36. At animTime 0 the scale is 0, so bubbleX is half the width.
		bubbleX=(float)((getWidth()-getBackgroundBitmap().getWidth()*getScale())/2.0);
		bubbleY=(float)((getHeight()-getBackgroundBitmap().getHeight()*getScale())/2.0);
	}

	/**
	 * Left empty so the Button never paints itself. Painting goes through drawBubble.
	 */
	@Override
	public void draw(final Canvas canvas) {
	}

	public void drawBubble(final Canvas canvas) {
		Matrix matrix=getDrawMatrix();
		setImages(getContext());
		Bitmap bitmap=getBitmapOverlay();
		if (getState() == 1) {
			PopBubble.selectionImage=ensureBitmap(PopBubble.selectionImage,R.drawable.gm_pb_bubble_selection,getContext());
			bitmap=PopBubble.selectionImage;
		}
		if (bitmap != null)
			matrix.setTranslate(getLeftPos()+(getWidth()-getBackgroundBitmap().getWidth())/2,getTopPos()+(getHeight()-getBackgroundBitmap().getHeight())/2);
		canvas.drawBitmap(getBackgroundBitmap(),matrix,null);
		if (getState() == 3)
			canvas.drawBitmap(PopBubble.revealImage,matrix,null);
		if (BitmapUtils.isUsable(bitmap)) {
			canvas.drawBitmap(bitmap,getLeftPos()+(getWidth()-bitmap.getWidth())/2,getTopPos()+(getHeight()-bitmap.getHeight())/2,null);
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Pops only when ready and either in state 0 with pops left or in state 3. Every touch is
		// consumed.
		if ((getState() == 0
			&& getNumberOfPopsRemaining() > 0
			|| getState() == 3)
			&& isReady()) {
			pop(true);
		}
		return true;
	}

	private void pop(final boolean doPlaySound) {
		// The lock is released in the finally block below, whatever the card or its outcomes hold.
		acquireLock();
		try {
		if (getCurrentCard() != null
			&& getCurrentCard().getPopOutcomes() != null) {
			if (hasPopsLeft() || getState() == 3) {
				// The outcome list must hold an entry at popIndex. A state-3 pop skips hasPopsLeft
				// but still reads here.
				PopBubbleOutcomes outcome=getCurrentCard().getPopOutcomes().get(PopBubble.popIndex);
				setOutcomeBitmap(outcome);
				// Runs after the outcome is read and before applyOutcome, so applyOutcome sees the
				// new state. A pop out of state 3 ends in state 2 and costs no pop.
				advanceState();
				if (doPlaySound && isSoundOn())
					getPool().play(getPlaySoundID(),1,1,0,0,1);
				layout.addBurst(this);
				// Recentres at full size, because state 1 is drawn unscaled.
				bubbleX=(getWidth()-getBackgroundBitmap().getWidth())/2;
				bubbleY=(getHeight()-getBackgroundBitmap().getHeight())/2;
				advancePopIndex();
				applyOutcome(doPlaySound,outcome);
			}
		}
		} finally {
			// Release the lock taken above
			PopBubble.lock.unlock();
		}
	}

	/**
	 * Type 3 shows the free-pop image, type 1 a coin matching the credits, and type 2 the prize
	 * bitmap stored for the prize slot. Any other type keeps the current background.
	 */
	private void setOutcomeBitmap(final PopBubbleOutcomes outcome) {
		if (outcome.getType() == 3)
			setBackgroundResId(R.drawable.gm_pb_free_pop);
		else if (outcome.getType() == 1) {
			setBackgroundResId(coinDrawableFor(outcome.getCredits()));
			if (outcome.getCredits() == getCurrentCard().getAwardedCredits())
				setCreditsWin(true);
		} else if (outcome.getType() == 2) {
			setBackgroundBitmap(getPrizeBubbles().get(
				outcome.getPrizeSlot()));
		}
	}

	private void advanceState() {
		if (getState() == 3) {
			PopBubble.freeBubblePending=true;
			setState(2);
		} else
			setState(1);
	}

	/**
	 * Only touch pops count, and only when the outcome is not type 3 and the state is not 2. For
	 * example, 1 pop left becomes 0: events 3 and then 8 are sent.
	 */
	private void applyOutcome(final boolean doPlaySound,final PopBubbleOutcomes outcome) {
		if (doPlaySound
			&& outcome.getType() != 3
			&& getState() != 2) {
			setNumberOfPopsRemaining(getNumberOfPopsRemaining()-1);
			if (getNumberOfPopsRemaining() <= 0) {
				setNumberOfPopsRemaining(0);
				getCallback().onEvent2(3);
			}
			getCallback().onEvent2(8);
		}
	}

	/**
	 * For example, 15 credits match index 3 and give gm_pb_15_coin. Credits with no match give 0.
	 */
	private int coinDrawableFor(final int credits) {
		int coinDrawableId=0;
		for (int coinValueIteration=0;
			coinValueIteration < PopBubble.coinValues.length;
			coinValueIteration++) {
			if (PopBubble.coinValues[coinValueIteration] == credits) {
				coinDrawableId=PopBubble.coinDrawables[coinValueIteration];
				break;
			}
		}
		return coinDrawableId;
	}

	/**
	 * Picks a random direction at full speed, then flips any part heading into the wall that was
	 * hit. For example, hdir 1 with velX 2 becomes -2.
	 */
	private void bounceOff(final int hdir,final int vdir) {
		angle=Math.random()*Math.PI*2;
		velX=Math.cos(angle)*PopBubble.maxSpeed;
		velY=Math.sin(angle)*PopBubble.maxSpeed;
		if ((hdir > 0
			&& velX > 0)
			|| (hdir < 0
				&& velX < 0))
			velX=-velX;
		if ((vdir > 0
			&& velY > 0)
			|| (vdir < 0
				&& velY < 0))
			velY=-velY;
	}

	public void update() {
		// Runs once per bubble and plays the sound at zero volume.
		while (!soundPlayed) {
			soundPlayed=true;
			getPool().play(getPlaySoundID(),0,0,0,0,1);
		}
		if (getState() == 3
			&& PopBubble.freeBubblePending)
			pop(false);
		if (animating)
			animateSettle();
		else if (isReady())
			moveBubble();
	}

	private void animateSettle() {
		animTime++;
		updateCenter();
		// Moves the touch offset back to zero. With touchDx 30, steps 1 to 4 give 30, 20, 10 and
		// 0, while getScale grows from 0.4 to 1.0.
		animOffsetX=(int)(((4.0f-animTime)/3.0f)*touchDx);
		animOffsetY=(int)(((4.0f-animTime)/3.0f)*touchDy);
		if (animTime >= 4f) {
			animTime=4f;
			animating=false;
			getCallback().onEvent2(2);
			if (isLastBubble())
				getCallback().onEvent2(9);
			animOffsetX=0;
			animOffsetY=0;
		}
	}

	private void moveBubble() {
		// With zero speed, bounceOff would give zero velocity every time and the loop below would
		// never end.
		if (PopBubble.maxSpeed <= 0.0)
			return;
		boolean moved=false;
		// Retries until a step lands inside 0 to (size minus bitmap size). The starting zero
		// velocity also forces a first bounceOff.
		while (!moved
			&& (getState() == 0
			|| getState() == 3)) {
			double nextLeft=bubbleX+velX;
			double nextTop=bubbleY+velY;
			int horizontalDirection=0,
				verticalDirection=0;
			if (nextLeft < 0.0)
				horizontalDirection=-1;
			else if (nextLeft > getWidth()-getBackgroundBitmap().getWidth())
				horizontalDirection=1;
			if (nextTop < 0.0)
				verticalDirection=-1;
			else if (nextTop > getHeight()-getBackgroundBitmap().getHeight())
				verticalDirection=1;
			if (horizontalDirection != 0
				|| verticalDirection != 0
				|| (velX == 0.0
				&& velY == 0.0)) {
				bounceOff(horizontalDirection,verticalDirection);
			} else {
				bubbleX=(float)nextLeft;
				bubbleY=(float)nextTop;
				moved=true;
			}
		}
	}

	public void reset() {
		animTime=0;
		setReady(false);
		setState(0);
		PopBubble.popIndex=0;
		// Also resets the shared outcome position, pops count and free-pop flag for all bubbles.
		setNumberOfPopsRemaining(5);
		PopBubble.freeBubblePending=false;
		setCreditsWin(false);
	}

	public void startDrag(final int x,final int y) {
		animating=true;
		setReady(false);
		// Runs before animTime is cleared, so the touch offsets are measured against the image at
		// its previous scale.
		updateCenter();
		setNumberOfPopsRemaining(5);
		animTime=0;
		touchDx=(int)(x-getLeftPos()-bubbleX);
		touchDy=(int)(y-getTopPos()-bubbleY);
	}

	private void acquireLock() {
		try {
			// Waits in one-second tries until the lock is held. An interrupt ends the wait.
			while (!PopBubble.lock.tryLock(1,TimeUnit.SECONDS)) {
			}
		}catch (InterruptedException e) {
		// Nothing to do here
		}
	}

	private boolean hasPopsLeft() {
		return PopBubble.popIndex < getCurrentCard().getPopOutcomes().size()
			&& getNumberOfPopsRemaining() > 0;
	}

	private void advancePopIndex() {
		PopBubble.popIndex++;
	}

	public void startReveal() {
		setState(3);
		updateCenter();
	}

	private float getScale() {
		// animTime 1 to 4 gives 0.4, 0.6, 0.8 and 1.0. At 0 the scale is 0.
		if (animTime != 0)
			return (0.8f*animTime/4.0f)+0.2f;
		return 0;
	}

	private Bitmap ensureBitmap(final Bitmap bitmap,final int resId,final Context context) {
		return BitmapUtils.isUsable(bitmap)
			? bitmap
				: GBApplication.getInstance().getServiceHelper().getResourceBitmap(resId,context);
	}

	/**
	 * Gets the left position of this bubble, offset by its grandparent's left
	 * @return relative position left
	 */
	public int getLeftPos() {
		// Needs a parent and a grandparent that are Views. Only the grandparent's left is added.
		return getLeft()+((View)getParent().getParent()).getLeft();
	}

	/**
	 * Gets the top position of this bubble, offset by its parent's and grandparent's top
	 * @return relative position top
	 */
	public int getTopPos() {
		return ((View)getParent()).getTop()
			+getTop()
			+((View)getParent().getParent()).getTop();
	}

	private Bitmap getBitmapOverlay() {
		Bitmap bitmap=null;
		if (getState() == 1) {
			PopBubble.selectionImage=ensureBitmap(PopBubble.selectionImage,R.drawable.gm_pb_bubble_selection,getContext());
			bitmap=PopBubble.selectionImage;
		}
		return bitmap;
	}

	private Matrix getDrawMatrix() {
		Matrix matrix=new Matrix();
		matrix.setTranslate(animOffsetX+getLeftPos()+bubbleX,animOffsetY+getTopPos()+bubbleY);
		float scale=getScale();
		matrix.preScale(scale,scale);
		return matrix;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// Reports the current size as the minimum, so measuring does not shrink the bubble below
		// it.
		return getWidth();
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return getHeight();
	}

	/**
	 * Sets the color of the bubble to be used with the bubble from PopBubble.bubbleDrawables
	 * @param index - index of the bubble color to use
	 */
	public void setBubble(final int index) {
		// index must be 0 to 3, within bubbleDrawables.
		bubbleIndex=index;
		setBackgroundResId(PopBubble.bubbleDrawables[bubbleIndex]);
	}

	public float getXPos() {
		// Leaves out the settle offset animOffsetX.
		return getLeftPos()+bubbleX;
	}

	public float getYPos() {
		return getTopPos()+bubbleY;
	}

	public static boolean isSoundOn() {
		return PopBubble.soundOn;
	}

	public static void setSoundOn(final boolean soundOn) {
		PopBubble.soundOn=soundOn;
	}

	public SoundPool getPool() {
		return pool;
	}

	public void setPool(final SoundPool pool) {
		this.pool=pool;
	}

	public int getPlaySoundID() {
		return playSoundID;
	}

	public void setPlaySoundID(final int playSoundID) {
		this.playSoundID=playSoundID;
	}

	public EventSink getCallback() {
		return callback;
	}

	public void setCallback(final EventSink callback) {
		this.callback=callback;
	}

	public boolean isLastBubble() {
		return lastBubble;
	}

	public void setLastBubble(final boolean lastBubble) {
		this.lastBubble=lastBubble;
	}

	public static int getNumberOfPopsRemaining() {
		return PopBubble.popsRemaining;
	}

	public static void setNumberOfPopsRemaining(final int popsRemaining) {
		PopBubble.popsRemaining=popsRemaining;
	}

	public GamesPopBubbleCardPayload getCurrentCard() {
		return currentCard;
	}

	public void setCurrentCard(final GamesPopBubbleCardPayload currentCard) {
		this.currentCard=currentCard;
	}

	public SparseArray<Bitmap> getPrizeBubbles() {
		return prizeBubbles;
	}

	public void setPrizeBubbles(final SparseArray<Bitmap> prizeBubbles) {
		this.prizeBubbles=prizeBubbles;
	}

	public int getState() {
		return state;
	}

	public void setState(final int state) {
		this.state=state;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(final boolean ready) {
		this.ready=ready;
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	private void setBackgroundBitmap(final Bitmap bitmap) {
		backgroundBitmap=bitmap;
	}

	private void setBackgroundResId(final int resId) {
		setBackgroundBitmap(GBApplication.getInstance().getServiceHelper().getResourceBitmap(
			resId,
			getContext()));
	}

	public boolean isCreditsWin() {
		return creditsWin;
	}

	public void setCreditsWin(final boolean creditsWin) {
		this.creditsWin=creditsWin;
	}

}
