/*
 * Layout that draws as usual and then draws the screen's background bitmap over itself, stretched
 * to its full width and centred vertically.
 */
package com.solbetor.finder.screens.games.spinandwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solbetor.finder.ui.PropagatingLayout;

class PrizeLabel extends PropagatingLayout {

	final SpinAndWinGameScreen screen;

	PrizeLabel(SpinAndWinGameScreen screen, String text, int textButtonId, Context ctx) {
		super(text, textButtonId, ctx);
		this.screen = screen;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		int offset = getHeight() / 2;
		int topPosition = screen.backgroundDrawable.getIntrinsicHeight();

		// The source is the whole bitmap. The target keeps the bitmap's own height, centred on
		// mid-height: a view 200 high and a bitmap 80 high give rows 60 to 140.
		canvas.drawBitmap(screen.backgroundDrawable.getBitmap(), new Rect(0, 0, screen.backgroundDrawable.getIntrinsicWidth(), topPosition), new Rect(0, offset - topPosition / 2, getWidth(),
				offset + screen.backgroundDrawable.getIntrinsicHeight() / 2), null);
	}

}
