/*
 * Keeps a list of pop bubbles that is handed in from outside and a list of active burst
 * animations, then advances or paints both on a canvas each frame. When it is built, it loads
 * every burst frame from numbered drawables. addBurst centres a new burst over a popped bubble.
 * The burst removes itself from the shared list when it has finished.
 */
package com.solbetor.finder.screens.games.bubblepop.bubbles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.solbetor.finder.callbacks.BitmapFactoryCompat;

import java.util.ArrayList;
import java.util.List;

public class BubbleLayout extends LinearLayout {

	/**
	 * Live bursts. Each BurstAnimation is given this list as its owner, and drawFrame removes the
	 * burst from it once its frames run out.
	 */
	private List<BurstAnimation> bursts;
	private List<Bitmap> burstBitmaps;
	private List<Integer> burstIds;
	private List<PopBubble> bubbles;
	private int burstX,burstY;
	
	public BubbleLayout(final Context context) {
		super(context);
		initLists();
		// ViewGroups skip drawing by default. Clearing the flag lets this layout take part in
		// drawing.
		setWillNotDraw(false);
	}

	private void initLists() {
		bursts=new ArrayList<BurstAnimation>();
		loadBurstBitmaps();
	}
	
	/**
	 * Loads the id's of and the burst bitmaps into memory
	 */
	private void loadBurstBitmaps() {
		loadBurstIds();
		burstBitmaps=new ArrayList<Bitmap>();
		for(Integer id:burstIds){
			// The context must implement BitmapFactoryCompat, or this cast throws.
			burstBitmaps.add(
				((BitmapFactoryCompat)getContext())
					.decodeResource(getResources(),id,true));
		}
	}

	private void loadBurstIds() {
		burstIds=findBurstIds();
	}

	/**
	 * Looks up gm_pb_burst1, gm_pb_burst2 and so on, stopping at the first name getIdentifier
	 * cannot find (it returns 0). A gap in the numbering ends the list there.
	 */
	private List<Integer> findBurstIds() {
		List<Integer> ids=new ArrayList<Integer>();
		int i=1;
		int id=
			getResources().getIdentifier(
				"gm_pb_burst"+i,
				"drawable",
				getContext().getPackageName());
		while (id != 0) {
			ids.add(id);
			i++;
			id=
				getResources().getIdentifier(
					"gm_pb_burst"+i,
					"drawable",
					getContext().getPackageName());
		}
		return ids;
	}

	public void addBurst(final PopBubble bubble) {
		// Centres the first frame on the bubble. For example, left 100, width 80 and frame width
		// 40 give 100+(80-40)/2=120. At least one burst drawable must exist.
		burstX=bubble.getLeftPos()+(bubble.getWidth()-burstBitmaps.get(0).getWidth())/2;
		burstY=bubble.getTopPos()+(bubble.getHeight()-burstBitmaps.get(0).getHeight())/2;
		bursts.add(new BurstAnimation(burstX,burstY,burstBitmaps,bursts));
	}

	public void advanceBubbles() {
		for (int i=0;
			getBubbles() != null
			&& i < getBubbles().size();
			i++) {
			getBubbles().get(i).update();
		}
	}

	public void drawBubbles(final Canvas canvas) {
		for (int i=0;
			getBubbles() != null
			&& i < getBubbles().size();
			i++) {
			PopBubble bubble=getBubbles().get(i);
			if (bubble != null)
				bubble.drawBubble(canvas);
		}
		// Bursts are drawn after the bubbles, so they sit on top. An index loop is used because
		// drawFrame can remove the burst from this list during the loop.
		for (int i=0;
			bursts != null
			&& i < bursts.size();
			i++) {
			BurstAnimation burst=bursts.get(i);
			if (burst != null)
				burst.drawFrame(canvas,null);
		}
	}

	public List<PopBubble> getBubbles() {
		return bubbles;
	}

	public void setBubbles(final List<PopBubble> bubbles) {
		this.bubbles=bubbles;
	}

}
