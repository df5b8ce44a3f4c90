/*
 * Games request giving two pixel widths, one for legend images and one for reel images; both stay
 * 0 unless set.
 */
package com.solbetor.finder.entities.queries.requests;

import android.content.Context;

public class GamesSpinAndWinInitRequest extends GamesRequest {

    private int legendImageWidth;
    private int reelImageWidth;

    public GamesSpinAndWinInitRequest(Context context) {
        super(context);
    }

    public void setLegendImageWidth(int legendImageWidth) {
        this.legendImageWidth = legendImageWidth;
    }

    public void setReelImageWidth(int reelImageWidth) {
        this.reelImageWidth = reelImageWidth;
    }
}
