/*
 * Loads one prize image on its own thread, then posts a PrizeImageAdder to the screen's handler so
 * the views are added there. The adder reads screen and row back through this loader.
 */
package com.solbetor.finder.screens.games;

import android.graphics.drawable.Drawable;

import com.solbetor.finder.entities.games.Prize;
import com.solbetor.finder.ui.PropagatingLayout;
import com.solbetor.finder.util.drawable.ImageLoader;

class PrizeImageLoader extends Thread {
    final PrizesScreen screen;
    final Prize prize;
    final PropagatingLayout row;
    PrizeImageLoader(PrizesScreen _screen, Prize _prize, PropagatingLayout _row) {
        screen = _screen;
        prize = _prize;
        row = _row;
    }

    @Override
    public void run() {
        Drawable image = ImageLoader.loadDrawable(prize.getPrizeImageUrl(), "", screen.activity);
        screen.getHandler().post(new PrizeImageAdder(this, image));
    }
}
